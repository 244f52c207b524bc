/*
 * Carries a single connected-or-not flag, fixed when the event is built.
 */
package com.de.jump.event;

public class BleConnectEvent {
    public boolean isConnect;

    public BleConnectEvent(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
