package com.zenderio.blelogic.operate;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenderio.blelogic.record.BleWatcher;
import com.zenderio.blelogic.utils.BleLogUtil;

import java.util.List;
import java.util.UUID;

/**
 * 说明: 与绳子的 GATT 连接 (只被绑定, 不被 start)。连接设备, 发现服务, 打开
 * {@link BleGlobal#UUID_NOTIFY_C} 的通知, 向 {@link BleGlobal#UUID_WRITE_C} 写命令; 状态和数据以
 * LocalBroadcastManager 广播, 由 BleLogic 接收。
 */
public class BleExService extends Service {
    private static final String TAG = "BleExService";

    public static final String ACTION_GATT_CONNECTED = "com.zenderio.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.zenderio.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.zenderio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Notifications of the rope's notify characteristic are on: the rope can be talked to.
     */
    public static final String ACTION_GATT_VALID_C_NOTIFY = "com.zenderio.bluetooth.le.ACTION_GATT_VALID_C_NOTIFY";
    public static final String ACTION_DATA_NOTIFY = "ti.android.ble.common.ACTION_DATA_NOTIFY";
    /**
     * String: the characteristic's UUID as UUID.toString() gives it.
     */
    public static final String EXTRA_UUID = "ti.android.ble.common.EXTRA_UUID";
    /**
     * byte[]: the characteristic's value.
     */
    public static final String DATA_EXTRA = "com.zenderio.bluetooth.le.DATA_EXTRA";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * 0 未连接, 1 连接中, 2 已连接
     */
    int mConnectionState = STATE_DISCONNECTED;

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * A characteristic or descriptor write is under way (set when it is started, cleared by its
     * callback); see {@link #waitIdle(int)}.
     */
    private volatile boolean mBusy;
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BleExService getService() {
            return BleExService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The last client has unbound: the link goes with the service. The next screen binds a new
     * one and reconnects to the saved address.
     */
    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * @return false when the phone has no Bluetooth adapter
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                BleLogUtil.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            BleLogUtil.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the device with this MAC address; the same address again reuses the GATT client.
     * The result comes later as broadcasts.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            BleLogUtil.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        mConnectionState = STATE_CONNECTING;
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            BleLogUtil.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (mBluetoothGatt.connect()) {
                return true;
            }
            mConnectionState = STATE_DISCONNECTED;
            return false;
        }
        final BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            BleLogUtil.w(TAG, "Device not found: " + address);
            mConnectionState = STATE_DISCONNECTED;
            return false;
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        BleLogUtil.d(TAG, "Trying to create a new connection: " + address);
        return true;
    }

    public void disconnect() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the GATT client; after it the next connect opens a new one.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mConnectionState = STATE_DISCONNECTED;
    }

    /**
     * Writes one frame to the rope's write characteristic.
     *
     * @return 0 when the write was started, -1 otherwise
     */
    public int writeDataToDevice(byte[] data) {
        BluetoothGattCharacteristic c = getRopeCharacteristic(mBluetoothGatt, BleGlobal.UUID_WRITE_C);
        if (c == null) {
            BleLogUtil.w(TAG, "write characteristic not available");
            return -1;
        }
        c.setValue(data);
        return writeCharacteristic(c) ? 0 : -1;
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        mBusy = true;
        boolean ok = mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
        mBusy = mBusy && ok;
        return ok;
    }

    /**
     * Writes the single byte b to the characteristic.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte b) {
        characteristic.setValue(new byte[]{b});
        return writeCharacteristic(characteristic);
    }

    /**
     * Waits up to timeoutMs for the write under way to be answered.
     *
     * @return false when it is still under way
     */
    public boolean waitIdle(int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (mBusy && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return !mBusy;
    }

    /**
     * @return the GATT client while the device is connected, null once the link is gone
     */
    public BluetoothGatt getBtGatt() {
        return mConnectionState == STATE_CONNECTED ? mBluetoothGatt : null;
    }

    /**
     * Switches notifications of the characteristic on or off, on the phone and (through its CCCD)
     * on the device.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        return setNotification(mBluetoothGatt, characteristic, enable);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    private boolean setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BleGlobal.UUID_CCCD));
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        mBusy = true;
        boolean ok = gatt.writeDescriptor(descriptor);
        mBusy = mBusy && ok;
        return ok;
    }

    private static BluetoothGattCharacteristic getRopeCharacteristic(BluetoothGatt gatt, String uuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(BleGlobal.UUID_SERVICE));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = STATE_CONNECTED;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                BleLogUtil.i(TAG, "Connected; starting service discovery: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnectionState = STATE_DISCONNECTED;
                BleLogUtil.i(TAG, "Disconnected from GATT server.");
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                BleLogUtil.e(TAG, "service discovery failed: " + status);
                BleWatcher.getInstance(getApplication()).recordEService(BleExService.this);
                return;
            }
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            if (gatt.getService(UUID.fromString(BleGlobal.UUID_SERVICE)) == null) {
                BleLogUtil.e(TAG, "rope service not found");
                BleWatcher.getInstance(getApplication()).recordESpecificService(BleExService.this);
                return;
            }
            BluetoothGattCharacteristic notify = getRopeCharacteristic(gatt, BleGlobal.UUID_NOTIFY_C);
            if (notify == null || !setNotification(gatt, notify, true)) {
                BleLogUtil.e(TAG, "notify characteristic not available");
                BleWatcher.getInstance(getApplication()).recordESpecificC(BleExService.this);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mBusy = false;
            if (status == BluetoothGatt.GATT_SUCCESS
                    && BleGlobal.UUID_NOTIFY_C.equals(descriptor.getCharacteristic().getUuid().toString())
                    && BleGlobal.UUID_CCCD.equals(descriptor.getUuid().toString())) {
                broadcastUpdate(ACTION_GATT_VALID_C_NOTIFY);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mBusy = false;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            broadcastUpdate(characteristic, value);
        }
    };

    private void broadcastUpdate(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    private void broadcastUpdate(BluetoothGattCharacteristic characteristic, byte[] value) {
        Intent intent = new Intent(ACTION_DATA_NOTIFY);
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        intent.putExtra(DATA_EXTRA, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
