package com.zenderio.blelogic.Event;

/**
 * End of the offline history: the rope has sent all its records. itemCount is the number of
 * records the rope reports in the end frame.
 */
public class BleHistoryEndEvent {
    public int itemCount;

    @Override
    public String toString() {
        return "BleHistoryEndEvent{" +
                "itemCount=" + itemCount +
                '}';
    }
}
