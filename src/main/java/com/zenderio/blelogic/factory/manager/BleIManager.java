/*
 * Lists what a Bluetooth LE connection manager must offer: support checks, scanning, connecting by
 * MAC address or device, disconnecting and status.
 */
package com.zenderio.blelogic.factory.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public interface BleIManager {
    boolean isSupportBle(Context context);
    boolean isBleOpen();
    void scan();
    void stopscan();
    void forceConnect(String macAddress);
    void connect(String macAddress);
    void disconnect();

    void connect(BluetoothDevice device);

    Integer getConnectStatus();
}
