package com.zenderio.blelogic.operate;

/**
 * 说明: 解析连接回传的数据
 */
public interface BleParceListener {
    /**
     * Receives the raw notification bytes unchanged.
     */
    public void parceData(byte[] data);

    /**
     *
     * @param state  {@link android.bluetooth.BluetoothGatt#STATE_CONNECTED}
     */
    public void onConnectChange(int state);
}
