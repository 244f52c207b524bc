package com.zenderio.blelogic.operate;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * 说明: BleLogic 的回调: 扫描结果和连接、数据的回调
 */
public interface BleContract {

    interface OnScanListener {
        /**
         * Every scan result, before the name filter.
         */
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        /**
         * The list of accepted devices changed; isOnlyRssiChange is true when a known device was
         * seen again.
         */
        void onListChange(boolean isOnlyRssiChange, List<BleDeviceEx> list);
    }

    interface OnparceDatalistener {
        /**
         * 0 disconnected, 2 connected (services discovered).
         */
        void onConnectChange(int state);

        void onServicesDiscovered();

        /**
         * A notification of {@link BleGlobal#UUID_NOTIFY_C}.
         */
        void onParceData(byte[] data);

        /**
         * A notification of any other characteristic.
         */
        void onParceOthersData(String uuid, byte[] data);

        /**
         * Notifications of {@link BleGlobal#UUID_NOTIFY_C} are enabled.
         */
        void onValidCDiscovered();
    }
}
