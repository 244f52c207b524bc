/*
 * Callbacks through which BleSuperManager reports service binding, scan results, connection
 * changes and received data to its owner.
 */
package com.zenderio.task.manager;

import android.bluetooth.BluetoothDevice;

import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;

import java.util.List;

public interface BleSuperManagerListener {
    /**
     * False when the service failed to initialize; no scan or data logic exists then.
     */
    void onServiceConnected(boolean result);

    void onServiceDisconnected();

    void onServiceError();

    /**
     * state 2 means connected, matching isConnected.
     */
    void onDeviceConnectChange(int state);

    /**
     * Fires before onDeviceConnectChange when a connect brings a new firmware name or no proxy
     * exists yet.
     */
    void onChangeDevice();

    /**
     * Posted to the UI thread; the other callbacks are called directly on the calling thread.
     */
    void onDeviceParceData(byte[] bytes);

    void onDeviceParceOtherData(String uuid, byte[] data);

    void onDeviceServicesDiscovered();

    void onDeviceValidCDiscovered();

    void onScanListChange(boolean isOnlyRssiChange, List<BleDeviceEx> deviceList);

    void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onOADDiscovered(BleExService bleExService, OADFindS oadFind);
}
