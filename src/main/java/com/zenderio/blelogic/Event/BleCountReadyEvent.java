/*
 * Wraps one boolean fixed at construction, readable from outside the package only through
 * toString.
 */
package com.zenderio.blelogic.Event;

public class BleCountReadyEvent {
    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    boolean isVal = false;

    public BleCountReadyEvent(boolean isVal) {
        this.isVal = isVal;
    }

    @Override
    public String toString() {
        return "BleCountReadyEvent{" +
                "isVal=" + isVal +
                '}';
    }
}
