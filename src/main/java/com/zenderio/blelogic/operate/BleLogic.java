/*
 * Glues a BLE scanner and a connection service to two listener callbacks. scan() starts a legacy
 * LE scan with scanBle18, and each result is first passed raw to the scan listener. It is then
 * filtered by device-name prefix, logged as advertising structures, and merged into mDevices by
 * MAC address; onListChange reports whether an existing entry was refreshed or a new one was
 * added. Connection calls go to BleExService, and GATT events arriving as local broadcasts are
 * turned by mGattUpdateReceiver into onparceDatalistener calls, so registerParceData must run
 * before connecting for those events to be seen.
 */
package com.zenderio.blelogic.operate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.zenderio.blelogic.factory.manager.BleIManager;
import com.zenderio.blelogic.utils.BleLogUtil;
import com.zenderio.blelogic.utils.Conversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明: BLE 操作逻辑的处理类
 */
public class BleLogic implements BleIManager {
    private String TAG = "BleIManager";
    /**
     * Matched with startsWith, so it is case-sensitive. The devices list copies this value when
     * each BleLogic is built, so reassigning it later only affects instances created afterwards.
     */
    public static String DEVICE_NAME_LOOP = "loop"; //设备名称必须以loop开头的
    private Context context;
    private BleExService bleExService;
    /**
     * 设备的名字前缀
     */
    final List<String> devices = new ArrayList<>(Arrays.asList(
            DEVICE_NAME_LOOP,
            "DYL"
    ));

    /**
     * One entry per MAC address, in order of first sighting. This same list object is handed to
     * onListChange, so the listener sees the live list rather than a snapshot.
     */
    private List<BleDeviceEx> mDevices = new ArrayList<>();
    BleScanUtil bleScanUtil;
    private BleContract.OnScanListener bleScanUser;
    private BleContract.OnparceDatalistener onparceDatalistener;
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param context            应用上下文
     * @param bleExService       BLE服务
     * @param bleScanUtil        扫描BLE的工具类
     * @param onScanListener     对BLE 扫描进行监听
     * @param onparceDatalistener 对BLE服务监听
     */
    public BleLogic(Context context, BleExService bleExService, BleScanUtil bleScanUtil,
                    BleContract.OnScanListener onScanListener, BleContract.OnparceDatalistener onparceDatalistener) {
        this.context = context;
        this.bleScanUtil = bleScanUtil;
        this.bleExService = bleExService;
        this.bleScanUser = onScanListener;
        this.onparceDatalistener = onparceDatalistener;
    }

    /**
     * 自动扫描、连接的设备的名字前缀
     */
    public void addScanList(String name) {
        // Appends without checking for duplicates; a repeated prefix is harmless because
        // isContainName stops at the first match.
        devices.add(name);
    }

    /**
     * 注册解析数据接收广播
     */
    public void registerParceData() {
        // Uses LocalBroadcastManager, so only broadcasts sent in-process through the same manager
        // reach mGattUpdateReceiver.
        if (context != null && mGattUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
    }

    /**
     * 注销解析数据接收广播
     */
    public void destroyParceData() {
        if (context != null && mGattUpdateReceiver != null) {
            // Pairs with registerParceData; after this no GATT event reaches onparceDatalistener.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mGattUpdateReceiver);
        }
    }

    /**
     * 解析数据接收广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so every onparceDatalistener
            // callback below runs there.
            final String action = intent.getAction();
            // The bare connected event is ignored. STATE_CONNECTED is reported only once services
            // are discovered, that is, when the GATT services can actually be used.
            if ("com.zenderio.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            } else if ("com.zenderio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Order matters: listeners get the state change first, then onServicesDiscovered,
                // so service setup can rely on the connected state.
                onparceDatalistener.onConnectChange(BleExService.STATE_CONNECTED);
                onparceDatalistener.onServicesDiscovered();
            } else if ("com.zenderio.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {

                onparceDatalistener.onConnectChange(BleExService.STATE_DISCONNECTED);
            } else if ("com.zenderio.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action) || "ti.android.ble.common.ACTION_DATA_READ".equals(action)) {
            } else if ("ti.android.ble.common.ACTION_DATA_NOTIFY".equals(action)) {
                Bundle bd = intent.getExtras();
                String uuid = bd.getString("ti.android.ble.common.EXTRA_UUID");

                byte[] datas = intent.getByteArrayExtra("com.zenderio.bluetooth.le.DATA_EXTRA");
                BleLogUtil.d(TAG, "notify: uuid= " + uuid + "  " + Conversion.BytetohexString(datas));
                // Exact, case-sensitive string comparison of the UUID; any other characteristic's
                // notification goes to onParceOthersData together with its UUID.
                if (BleGlobal.UUID_NOTIFY_C.equals(uuid)) {
                    onparceDatalistener.onParceData(datas);
                } else { //不在你约定的UUID 中的所有数据，回调。方便拓展
                    onparceDatalistener.onParceOthersData(uuid, datas);
                }
            } else if ("ti.android.ble.common.ACTION_DATA_WRITE".equals(action)) {

            } else if ("com.zenderio.bluetooth.le.ACTION_GATT_VALID_C_NOTIFY".equals(action)) {
                // Signals that the characteristic the service looks for was found, separately from
                // general service discovery.
                onparceDatalistener.onValidCDiscovered();
            }
        }
    };

    /**
     * Static because it reads no instance state; a fresh filter is built on each registration.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenderio.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.zenderio.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.zenderio.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.zenderio.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("ti.android.ble.common.ACTION_DATA_NOTIFY");
        intentFilter.addAction("ti.android.ble.common.ACTION_DATA_READ");
        intentFilter.addAction("com.zenderio.bluetooth.le.ACTION_GATT_VALID_C_NOTIFY");
        return intentFilter;
    }

    /**
     * 管理服务的断开、连接，需要和开始连接，保持配对
     *
     */
    public void disconnect() {
        if (bleExService != null) {
            bleExService.disconnect();
        }
    }

    public void scan() {
        BleLogUtil.d(TAG, "scan");
        // Always uses the pre-21 callback, whatever the API level. stopscan must pass this same
        // scanBle18 object, because Android matches the scan to stop by callback identity.
        bleScanUtil.scanLeDevice18(scanBle18);
    }

    public void stopscan() {
        BleLogUtil.d(TAG, "stopscan");
        // Same callback instance as in scan(), so the running scan is the one stopped.
        bleScanUtil.stopScan18(scanBle18);
    }

    public void connect(String address) {
        if (bleExService != null) {
            bleExService.connect(address);
        }
    }

    /**
     * 先断开连接，再重新连接
     *
     * @param address 设备的MAC地址
     */
    public void forceConnect(String address) {
        if (bleExService != null) {
            // connect follows immediately without waiting for the disconnected broadcast, so a
            // listener may see the disconnect event after the new connection has been requested.
            bleExService.disconnect();
            bleExService.connect(address);
        }
    }

    /**
     * 获取连接状态
     */
    public Integer getConnectStatus() {
        // With no service, this returns STATE_DISCONNECTED, the same value onConnectChange reports
        // for a disconnect.
        if (bleExService == null) {
            BleLogUtil.e(TAG, "bleExService == null");
            return BleExService.STATE_DISCONNECTED;
        }
        // Reads the service's field directly and boxes it; the value is whatever state constant
        // BleExService last stored.
        return Integer.valueOf(bleExService.mConnectionState);
    }

    public void connect(BluetoothDevice device) {

    }

    /**
     * Build >= 21的扫描回调
     */
    private ScanCallback scanBle21 = null;
    /**
     * Build < 21的扫描回调
     */
    BluetoothAdapter.LeScanCallback scanBle18 = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BleLogUtil.d(TAG, "scanBle18 onScanResult: " + device.getName() + "  " + device.getAddress());

            // Forwarded before the name filter, so the scan listener sees every device, including
            // unnamed and non-matching ones; the list callbacks below cover only matching devices.
            if (bleScanUser != null) {
                bleScanUser.onScanResult(device, rssi, scanRecord);
            }

            final String address = device.getAddress();
            final String name = device.getName();
            // Example: "loop-A1" passes via prefix "loop", "DYL02" via "DYL", while "Loop-A1" and
            // an unnamed device are dropped.
            if (!isContainName(name)) {
                return;
            }

            // The parsed structures are only logged; nothing from them is stored in BleDeviceEx.
            List<ADStructure> structures =
                    ADPayloadParser.getInstance().parse(scanRecord);
            for (ADStructure structure : structures) {
                BleLogUtil.i(TAG, "structures = " + structure.toString() + Conversion.BytetohexString(structure.getData()));
            }

            BleDeviceEx bleDeviceEx;
            //duplicate judge
            for (int i = 0; i < mDevices.size(); ++i) {
                bleDeviceEx = mDevices.get(i);
                if (address.equals(bleDeviceEx.device.getAddress())) {
                    // Only the RSSI is refreshed; the stored BluetoothDevice stays the one from
                    // the first sighting.
                    bleDeviceEx.rssi = rssi;
                    if (bleScanUser != null) {
                        // true means an existing entry changed; the false call below means a
                        // device was appended.
                        bleScanUser.onListChange(true, mDevices);
                    }
                    return;
                }
            }//end for
            mDevices.add(new BleDeviceEx(device, rssi));
            if (bleScanUser != null) {
                bleScanUser.onListChange(false, mDevices);
            }
        }
    };

    /**
     * device name in device list.
     */
    private boolean isContainName(String name) {
        // TextUtils.isEmpty covers both a null name (common for devices that advertise none) and
        // an empty one.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (devices == null || devices.isEmpty()) {
            return false;
        }

        boolean isContain = false;
        // Returns true on the first prefix that matches, so the order of entries in devices does
        // not change the result.
        for (String devicename : devices) {
            if (name.startsWith(devicename)) {
                isContain = true;
                break;
            }
        }

        return isContain;
    }

    /**
     * 当前手机的蓝牙是否打开
     *
     * @return true:  打开，false: 关闭
     */
    public boolean isBleOpen() {
        // Returns false when there is no adapter, such as below API 18 or on hardware without
        // Bluetooth.
        return bleScanUtil.isBleOpen();
    }

    /**
     * 当前设备是否支持BLE
     *
     * @param context 调用方上下文{@link Context 可用Application}
     * @return true:  支持，false: 不支持
     */
    public boolean isSupportBle(Context context) {
        return bleScanUtil.isSupportBle(context);
    }
}
