package com.zenderio.task.manager;

import android.bluetooth.BluetoothDevice;

import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;

import java.util.List;

/**
 * onDeviceParceData is called on the UI thread. Other callbacks run on whatever thread BleLogic or
 * the service connection uses.
 */
public interface BleSuperManagerListener {
    void onServiceConnected(boolean result);

    void onServiceDisconnected();

    void onServiceError();

    /**
     * result 2 means connected, matching isConnected.
     */
    void onDeviceConnectChange(int result);

    void onChangeDevice();

    void onDeviceParceData(byte[] bytes);

    void onDeviceParceOtherData(String action, byte[] data);

    void onDeviceServicesDiscovered();

    void onDeviceValidCDiscovered();

    void onScanListChange(boolean isClear, List<BleDeviceEx> deviceList);

    void onScanResult(BluetoothDevice result, int rssi, byte[] scanRecord);

    void onOADDiscovered(BleExService bleExService, OADFindS oadFind);
}
