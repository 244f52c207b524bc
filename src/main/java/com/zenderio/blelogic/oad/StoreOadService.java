package com.zenderio.blelogic.oad;

import android.bluetooth.BluetoothGattService;

/**
 * Holds the OAD and connection-control services found by OADFindS.
 */
public class StoreOadService {
    private static StoreOadService instance;
    private BluetoothGattService mOadService;
    private BluetoothGattService mConnControlService;

    public static synchronized StoreOadService getInstance() {
        if (instance == null) {
            instance = new StoreOadService();
        }
        return instance;
    }

    public void setmOadService(BluetoothGattService mOadService) {
        this.mOadService = mOadService;
    }

    public void setmConnControlService(BluetoothGattService mConnControlService) {
        this.mConnControlService = mConnControlService;
    }
}
