/*
 * Wraps a bound BLE service so one activity can scan for, connect to and exchange data with a
 * device through a single object. startService binds the service. When the binding arrives, the
 * service is initialized, a protocol proxy may be chosen from the stored firmware name, and
 * initBleLogic builds the scan and parse logic and registers it. Scan, connection and data
 * callbacks from that logic are forwarded to the BleSuperManagerListener. Every command-building
 * and frame-parsing call is delegated to the protocol proxy, and each returns null or does nothing
 * until a proxy exists. release or releaseForce ends the binding.
 */
package com.zenderio.task.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;
import com.zenderio.blelogic.Event.BleCountReadyEvent;
import com.zenderio.blelogic.Event.BleForceReadyEvent;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.Event.BleHistoryEndEvent;
import com.zenderio.blelogic.Event.BleHistoryJumpEvent;
import com.zenderio.blelogic.Event.BleHistoryStepEvent;
import com.zenderio.blelogic.factory.deyulong.BleOtaDYL;
import com.zenderio.blelogic.factory.manager.BleIProtocolManager;
import com.zenderio.blelogic.factory.manager.BleProtocolManagerDYL;
import com.zenderio.blelogic.factory.manager.BleProtocolManagerProxy;
import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleContract;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.operate.BleLogic;
import com.zenderio.blelogic.operate.BleScanUtil;
import com.zenderio.blelogic.utils.BleDevicesMode;
import com.zenderio.blelogic.utils.BleLogUtil;
import com.zenderio.blelogic.utils.Conversion;

import java.util.List;

public class BleSuperManager implements BleIProtocolManager {
    /**
     * Created in the constructor, so the support and on/off checks work before any service is
     * bound.
     */
    public BleScanUtil bleScanUtil;
    private BleLogic bleLogic;
    private String TAG = "BleSuperManager";
    /**
     * Firmware name cached from BleDevicesMode; onConnectChange compares a freshly read name
     * against it to tell whether a different device was connected.
     */
    private String deviceName;

    private BleSuperManagerListener managerListener;
    private Activity activity;
    private BleExService bleExService;
    /**
     * Created in initBleLogic before bleLogic, because the data callback calls bleOta.ota for
     * every frame it receives.
     */
    private BleOtaDYL bleOta;

    public BleSuperManager(final Activity activity, BleSuperManagerListener managerListener) {
        this.activity = activity;
        this.managerListener = managerListener;
        this.bleScanUtil = new BleScanUtil(activity);
    }

    /**
     * Stops data delivery and unbinds, but unlike releaseForce does not call disconnect or close
     * on the service. Any exception from unbindService, such as when the connection was never
     * bound, is swallowed.
     */
    public void release() {
        if (bleLogic != null) {
            bleLogic.destroyParceData();
        }
        try {
            activity.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Also disconnects and closes the bound service before unbinding. Each step is skipped when
     * its object was never created, or its exception is swallowed.
     */
    public void releaseForce() {
        if (bleLogic != null) {
            bleLogic.destroyParceData();
        }
        if (bleExService != null) {
            bleExService.disconnect();
            bleExService.close();
        }
        try {
            activity.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null without binding when BLE is unsupported or switched off, so a caller chaining
     * register() must check the result. Binding is asynchronous, and bleLogic is only built later
     * in onServiceConnected, so scan, connect and register do nothing until
     * onServiceConnected(true) reaches the listener.
     */
    public BleSuperManager startService() {
        //检查当前手机是否支持ble 蓝牙,不支持则返回null
        if (!bleScanUtil.isSupportBle(activity)) {
            return null;
        }
        //检查手机蓝牙开关，未打开则返回null
        if (!bleScanUtil.isBleOpen()) {
            return null;
        }
        Intent gattServiceIntent = new Intent(activity, BleExService.class);
        activity.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        return this;
    }

    /**
     * Has no effect before the service is connected; initBleLogic already calls it once the logic
     * exists.
     */
    public BleSuperManager register() {
        if (bleLogic != null) {
            bleLogic.registerParceData();
        }
        return this;
    }

    public BleSuperManager unRegister() {
        if (bleLogic != null) {
            bleLogic.destroyParceData();
        }
        return this;
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to the service's local binder, so the service has to run in this
            // process.
            bleExService = ((BleExService.LocalBinder) service).getService();
            // On a failed initialization bleLogic and bleOta are never built, so every scan,
            // connect and data call stays a no-op.
            if (!bleExService.initialize()) {
                managerListener.onServiceConnected(false);
                return;
            }
            deviceName = BleDevicesMode.getFirmwareName(activity);
            // The proxy is only created when the stored name contains DEVICE_NAME_LOOP; otherwise
            // bleManager stays null here, and onConnectChange tries again on the next connection.
            if ((deviceName != null && deviceName.contains(BleLogic.DEVICE_NAME_LOOP))) {
                bleManager = new BleProtocolManagerProxy(new BleProtocolManagerDYL(bleExService));
            }
            initBleLogic();
            BleLogUtil.d(TAG, "onServiceConnected");
            managerListener.onServiceConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is dropped; bleLogic, bleOta and bleManager keep the
            // instances built from it.
            bleExService = null;
            BleLogUtil.d(TAG, "onServiceDisconnected");
            managerListener.onServiceDisconnected();
        }
    };

    /**
     * Builds the OTA helper and the scan and parse logic against the current bleExService and
     * wires their callbacks to the listener. Called only from onServiceConnected after initialize
     * succeeded.
     */
    void initBleLogic() {
        bleOta = new BleOtaDYL(activity, bleExService);
        bleOta.loadHandleFile();
        bleLogic = new BleLogic(activity, bleExService, bleScanUtil, new BleContract.OnScanListener() {
            @Override
            public void onScanResult(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
                BleLogUtil.d(TAG, "onListChange --- " + bluetoothDevice);
                managerListener.onScanResult(bluetoothDevice, rssi, bytes);
            }

            @Override
            public void onListChange(boolean isOnlyRssiChange, List<BleDeviceEx> list) {
                managerListener.onScanListChange(isOnlyRssiChange, list);
            }
        }, new BleContract.OnparceDatalistener() {
            @Override
            public void onConnectChange(int state) {
                BleLogUtil.d(TAG, "onConnectChange --- " + state);
                // 2 = connected
                if (state == BleExService.STATE_CONNECTED) {
                    String firmwareName = BleDevicesMode.getFirmwareName(activity);
                    // True when no proxy exists yet, or when a non-empty firmware name differs
                    // from the cached one. Example: cached "A" and read "B" gives true and caches
                    // "B"; read "" with a proxy present gives false and keeps "A".
                    boolean isChange = bleManager == null || (!TextUtils.isEmpty(firmwareName) && !firmwareName.equals(deviceName));
                    if (isChange) {
                        deviceName = firmwareName;
                        // If the new name lacks DEVICE_NAME_LOOP, any earlier proxy is kept as it
                        // is.
                        if ((deviceName != null && deviceName.contains(BleLogic.DEVICE_NAME_LOOP))) {
                            bleManager = new BleProtocolManagerProxy(new BleProtocolManagerDYL(bleExService));
                        }
                        // For the same event the listener gets onChangeDevice before
                        // onDeviceConnectChange.
                        managerListener.onChangeDevice();
                    }
                }
                // Reached for every state, not only for connected.
                managerListener.onDeviceConnectChange(state);
            }

            @Override
            public void onParceData(final byte[] bytes) {
                BleLogUtil.i(TAG, "onParceData status = " + Conversion.BytetohexString(bytes));
                // An update frame of the rope is answered here; ota() clears its first byte.
                bleOta.ota(bytes);
                // bleOta.ota runs first on the callback thread, and only the listener call is
                // posted to the UI thread. Both get the same array, so any change ota makes to it
                // is seen by the listener. The other callbacks here are not posted.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        managerListener.onDeviceParceData(bytes);
                    }
                });
            }

            @Override
            public void onServicesDiscovered() {
                BleLogUtil.d(TAG, "onServicesDiscovered");
                if (managerListener != null) {
                    managerListener.onDeviceServicesDiscovered();
                    // The OAD lookup runs on each discovery, and onOADDiscovered fires only when
                    // isOADValid returns true.
                    OADFindS oadFindS = new OADFindS();
                    oadFindS.selectServices(bleExService);
                    if (oadFindS.isOADValid()) {
                        managerListener.onOADDiscovered(bleExService, oadFindS);
                    }
                }
            }

            @Override
            public void onValidCDiscovered() {
                BleLogUtil.d(TAG, "onValidCDiscovered");
                if (managerListener != null) {
                    managerListener.onDeviceValidCDiscovered();
                }
            }

            @Override
            public void onParceOthersData(String uuid, byte[] data) {
                BleLogUtil.d(TAG, "onValidCDiscovered");
                if (managerListener != null) {
                    managerListener.onDeviceParceOtherData(uuid, data);
                }
            }
        });
        // Registering here means callers need not call register themselves after the service
        // connects.
        register();
    }

    //push rep control
    private BleProtocolManagerProxy bleManager;

    @Override
    public byte[] reqSendClockGetHistory() {
        // Returns null rather than an empty array when no proxy is set, so callers that send the
        // result must check for null.
        return bleManager != null ? bleManager.reqSendClockGetHistory() : null;
    }

    @Override
    public byte[] reqUpdateCount() {
        return bleManager != null ? bleManager.reqUpdateCount() : null;
    }

    @Override
    public byte[] reqUpdateCountWidthShake(int second) {
        return bleManager != null ? bleManager.reqUpdateCountWidthShake(second) : null;
    }

    @Override
    public byte[] reqReadyCount() {
        return bleManager != null ? bleManager.reqReadyCount() : null;
    }

    @Override
    public byte[] reqEndCount() {
        return bleManager != null ? bleManager.reqEndCount() : null;
    }

    @Override
    public byte[] reqSendCmdData(byte[] dataValues) {
        return bleManager != null ? bleManager.reqSendCmdData(dataValues) : null;
    }

    @Override
    public byte[] reqPause() {
        return bleManager != null ? bleManager.reqPause() : null;
    }

    @Override
    public byte[] reqEffectShake(int deviation) {
        return bleManager != null ? bleManager.reqEffectShake(deviation) : null;
    }

    @Override
    public byte[] reqEffectNoShake() {
        return bleManager != null ? bleManager.reqEffectNoShake() : null;
    }

    @Override
    public byte[] reqSpace() {
        return bleManager != null ? bleManager.reqSpace() : null;
    }

    @Override
    public byte[] reqAckOk(byte[] data) {
        return bleManager != null ? bleManager.reqAckOk(data) : null;
    }

    @Override
    public byte[] reqAckError() {
        return bleManager != null ? bleManager.reqAckError() : null;
    }

    @Override
    public BleHareInfoEvent parceHareInfEvent(byte[] data) {
        return bleManager != null ? bleManager.parceHareInfEvent(data) : null;
    }

    @Override
    public BleHistoryJumpEvent parceHistoryJumpEvent(byte[] data) {
        return bleManager != null ? bleManager.parceHistoryJumpEvent(data) : null;
    }

    @Override
    public BleHistoryStepEvent parceHistoryStepEvent(byte[] data) {
        return bleManager != null ? bleManager.parceHistoryStepEvent(data) : null;
    }

    @Override
    public BleHistoryEndEvent parceHistoryEndEvent(byte[] data) {
        return bleManager != null ? bleManager.parceHistoryEndEvent(data) : null;
    }

    @Override
    public BleCountNormalEvent parceCountNormalEvent(byte[] data) {
        return bleManager != null ? bleManager.parceCountNormalEvent(data) : null;
    }

    @Override
    public BleCountLastEvent parceCountLastEvent(byte[] data) {
        return bleManager != null ? bleManager.parceCountLastEvent(data) : null;
    }

    @Override
    public BleCountReadyEvent parceCountReadyEvent(byte[] data) {
        return bleManager != null ? bleManager.parceCountReadyEvent(data) : null;
    }

    @Override
    public BleForceReadyEvent parceForceReadyEvent(byte[] data) {
        return bleManager != null ? bleManager.parceForceReadyEvent(data) : null;
    }

    @Override
    public List<BleHistoryJumpEvent> getJumpHistoryList() {
        // Null rather than an empty list when no proxy exists.
        return bleManager != null ? bleManager.getJumpHistoryList() : null;
    }

    @Override
    public void respClearJumpHistoryList() {
        if (bleManager != null) {
            bleManager.respClearJumpHistoryList();
        }
    }

    @Override
    public String getLoopVersion() {
        return bleManager != null ? bleManager.getLoopVersion() : null;
    }

    public boolean isLoop2() {
        if (bleManager != null) {
            String version = bleManager.getLoopVersion();
            // Exact, case-sensitive match: "loop2" gives true, while "Loop2" or "loop2.1" gives
            // false. A null or empty version gives false through isEmpty.
            return !TextUtils.isEmpty(version) && version.equals("loop2");
        }
        return false;
    }

    @Override
    public byte[] reqLed(byte type) {
        return bleManager != null ? bleManager.reqLed(type) : null;
    }

    @Override
    public byte[] reqNumLed(byte type) {
        return bleManager != null ? bleManager.reqNumLed(type) : null;
    }

    //extra method
    public boolean isBleOpen() {
        return bleScanUtil.isBleOpen();
    }

    public boolean isBleSupport(Context context) {
        return bleScanUtil.isSupportBle(context);
    }

    /**
     * Scan, stop, connect and disconnect are all no-ops until the service connection has built
     * bleLogic.
     */
    public void stopScan() {
        if (bleLogic != null)
            bleLogic.stopscan();
    }

    public void scan() {
        if (bleLogic != null)
            bleLogic.scan();
    }

    public void connect(String address) {
        if (bleLogic != null)
            bleLogic.connect(address);
    }

    public void disconnect() {
        if (bleLogic != null)
            bleLogic.disconnect();
    }

    public int connectStatus() {
        // Reports disconnected before the service is bound, so isConnected is false then.
        return bleLogic == null ? BleExService.STATE_DISCONNECTED : bleLogic.getConnectStatus();
    }

    public boolean isConnected() {
        return connectStatus() == BleExService.STATE_CONNECTED;
    }

    /**
     * Uses the passed activity, not the one given to the constructor. The user's answer comes back
     * to that activity's onActivityResult with request code 100.
     */
    public void showOpenBle(Activity context) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivityForResult(enableBtIntent, 100);
    }
}
