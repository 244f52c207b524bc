package com.zenderio.blelogic.operate;

import android.bluetooth.BluetoothDevice;

/**
 * 说明: 扫描到的设备和它最近一次的信号强度
 */
public class BleDeviceEx {
    public BluetoothDevice device;
    public int rssi;

    public BleDeviceEx(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }
}
