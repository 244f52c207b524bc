/*
 * Holds two raw bytes; toString prints them as signed decimals, e.g. 0xFF as -1.
 */
package com.zenderio.blelogic.Event;

public class BleSpaceEvent {
    public byte cmd1;
    public byte cmd2;

    @Override
    public String toString() {
        return "BleSpaceEvent{" +
                "cmd1=" + cmd1 +
                ", cmd2=" + cmd2 +
                '}';
    }
}
