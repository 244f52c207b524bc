/*
 * Scans the services of a connected device for the OAD service and the connection-control service,
 * and keeps their characteristics for the update presenter. selectServices must run after service
 * discovery: it fetches the list from BleExService, and checkOad then rebuilds every field from
 * scratch and passes both services to the StoreOadService singleton. OADP copies the
 * characteristics in its constructor, so a later rescan does not reach an OADP that already
 * exists.
 */
package com.zenderio.blelogic.oad;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.operate.BleGlobal;
import com.zenderio.blelogic.utils.BleLogUtil;

import java.util.List;

public class OADFindS {
    private String TAG = OADFindS.class.getSimpleName();

    /**
     * Both characteristics stay null until checkOad finds an OAD service that has exactly two
     * characteristics.
     */
    private BluetoothGattCharacteristic charIdentify = null;
    private BluetoothGattCharacteristic charBlock = null;
    private BluetoothGattCharacteristic charConnReq = null;

    BluetoothGattService oadService;
    BluetoothGattService connControlService;

    public List<BluetoothGattService> mServiceList = null;

    public void selectServices(final BleExService mLeService) {
        // An exception is only printed; one thrown before checkOad leaves the fields from an
        // earlier scan.
        try {
            mServiceList = mLeService.getSupportedGattServices();

            checkOad();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five fields are cleared first, so a device without the OAD service ends with isOADValid
     * false instead of keeping characteristics from an earlier device.
     */
    private void checkOad() {
        oadService = null;
        connControlService = null;
        charIdentify = null;
        charBlock = null;
        charConnReq = null;
        // Each match overwrites the field, so if a service UUID appears twice, the later match
        // wins.
        for (int i = 0; i < mServiceList.size(); i++) {
            BluetoothGattService serv = mServiceList.get(i);
            if (serv.getUuid().equals(BleGlobal.OAD_SERVICE_UUID)) {
                oadService = serv;
                BleLogUtil.i(TAG, "" + BleGlobal.OAD_SERVICE_UUID);

                StoreOadService.getInstance().setmOadService(oadService);
                List<BluetoothGattCharacteristic> chars = oadService.getCharacteristics();

                // Identify and block are taken by position (first, second); any other count leaves
                // both null.
                if (chars.size() == 2) {
                    charIdentify = chars.get(0);
                    charBlock = chars.get(1);

                    BleLogUtil.i(TAG, "charIdentify  " + charIdentify.getUuid().toString());
                    BleLogUtil.i(TAG, "charBlock     " + charBlock.getUuid().toString());
                }
            }

            if (serv.getUuid().equals(BleGlobal.CC_SERVICE_UUID)) {
                connControlService = serv;

                android.util.Log.w(TAG, "" + BleGlobal.CC_SERVICE_UUID);
                StoreOadService.getInstance().setmConnControlService(connControlService);
                // The connection request characteristic is the second one of the CC service; with
                // fewer than two it stays null.
                if (serv.getCharacteristics() != null && serv.getCharacteristics().size() >= 2) {
                    charConnReq = serv.getCharacteristics().get(1);
                }
            }
            Log.d(TAG, "" + serv.getUuid());
        }
    }

    /**
     * Only the OAD side is required: a missing connection-control service still counts as valid,
     * and OADP's setConnectionParameters then returns false.
     */
    public boolean isOADValid() {
        if (oadService != null && charBlock != null && charIdentify != null) {
            return true;
        } else {
            return false;
        }
    }

    public BluetoothGattService getOadService() {
        return oadService;
    }

    public BluetoothGattService getConnControlService() {
        return connControlService;
    }

    public BluetoothGattCharacteristic getCharConnReq() {
        return charConnReq;
    }


    public BluetoothGattCharacteristic getCharIdentify() {
        return charIdentify;
    }

    /**
     * The setters let a caller replace a characteristic that checkOad picked by position; the
     * change affects isOADValid and any OADP built afterwards.
     */
    public void setCharIdentify(BluetoothGattCharacteristic charIdentify) {
        this.charIdentify = charIdentify;
    }

    public BluetoothGattCharacteristic getCharBlock() {
        return charBlock;
    }

    public void setCharBlock(BluetoothGattCharacteristic charBlock) {
        this.charBlock = charBlock;
    }

}
