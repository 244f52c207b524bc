/*
 * Holds a count and temperature; toString reports only the count, omitting temperature.
 */
package com.zenderio.blelogic.Event;

public class BleCountLastEvent {

    public int temperature;
    public int count;

    @Override
    public String toString() {
        return "BleCountLastEvent{" +
                "count=" + count +
                '}';
    }
}
