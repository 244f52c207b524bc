/*
 * Holds a count, a time string and a temperature; toString omits temperature entirely.
 */
package com.zenderio.blelogic.Event;

public class BleCountNormalEvent {
    public int temperature;
    public String time;
    public int count;

    @Override
    public String toString() {
        return "BleCountNormalEvent{" +
                "count=" + count +
                " time=" + time+
                '}';
    }
}
