/*
 * Wraps the Android Bluetooth adapter for LE scanning on two API levels. The constructor fetches
 * the adapter on API 18 and up, plus the BluetoothLeScanner on 21 and up, leaving either one null
 * when unavailable. Every start and stop method checks for null and does nothing if the object is
 * absent. isDeviceScanning is set by the start methods and cleared by the stop methods, but only
 * when the call actually reached the adapter or scanner. A scan must be stopped with the same
 * callback object that started it.
 */
package com.zenderio.blelogic.operate;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 说明: BLE 扫描辅助工具
 */
public class BleScanUtil {
    private static final String TAG = "BleScanUtil";
    static BleScanUtil bleScanUtil;
    /**
     * Tracks only start and stop calls made through this object, not the adapter's own scanning
     * state.
     */
    public boolean isDeviceScanning = false;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    //For >= 21
    private BluetoothLeScanner mBluetoothLeScanner;
    private BluetoothGatt mBluetoothGatt;

    public BleScanUtil(Context context) {
        // Below API 18 no manager is fetched, so the adapter stays null: isBleOpen returns false
        // and the 18 scan methods do nothing.
        if (isBle18()) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // getAdapter can return null on hardware without Bluetooth; every later use checks for
            // this.
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (isBle21()) {
                if (mBluetoothAdapter != null) {
                    // Captured only once here. getBluetoothLeScanner returns null while Bluetooth
                    // is off, in which case scanLeDevice21 and stopScan21 remain no-ops for this
                    // object.
                    mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
            }
        }
    }

    /**
     * 当前设备是否支持BLE
     *
     * @param context 调用方上下文{@link Context 可用Application}
     * @return true:  支持，false: 不支持
     */
    public boolean isSupportBle(Context context) {
        // Checks only the system feature flag; unlike isBleSupport it ignores the API level.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }

        return true;
    }//end

    /**
     * 当前手机的蓝牙是否打开
     *
     * @return true:  打开，false: 关闭
     */
    public boolean isBleOpen() {
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    } //end

    /**
     * 是否支持BLE4.0
     *
     * @param context 调用方上下文{@link Context 可用Application}
     * @return true: 支持, false: 不支持
     */
    public static boolean isBleSupport(Context context) {
        boolean ret = false;
        // Requires both the LE feature and API 18 or higher, because the scan methods here need
        // that level.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ret = isBle18();
        }
        return ret;
    }

    /**
     * 是否是4.3以上，支持>=18 扫描：{@link BluetoothAdapter#startLeScan} <br/>
     * 而 >=21，有更新的API 扫描
     *
     * @return true: 现在的设备BuildVersion.SDK_INT> = 18, false: 现在的设备BuildVersion.SDK_INT< 18
     */
    public static boolean isBle18() {
        // JELLY_BEAN_MR2 is API 18, the first level with startLeScan.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * 是否是5.0以上，支持>=21，扫描BLE设备的API 发生了变化<br/>
     *
     * @return true: 现在的设备BuildVersion.SDK_INT >= 21, false: 现在的设备BuildVersion.SDK_INT< 21
     */
    public static boolean isBle21() {
        // LOLLIPOP is API 21, where BluetoothLeScanner appears.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 建议使用这个
     */
    public void scanLeDevice18(BluetoothAdapter.LeScanCallback callback) {
        // With no adapter this does nothing and leaves isDeviceScanning unchanged.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(callback);
            isDeviceScanning = true;
        }
    }

    /**
     * 在 {@link Build.VERSION_CODES#LOLLIPOP} 以上使用的扫描接口
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void scanLeDevice21(ScanCallback callback) {
        // The runtime check backs up @TargetApi, which only quiets lint; older devices skip the
        // call instead of failing on the missing class.
        if (isBle21()) {
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.startScan(callback);
                isDeviceScanning = true;
            }
        }
    }

    public void stopScan18(BluetoothAdapter.LeScanCallback callback) {
        // The flag is cleared only when the stop call actually reached the adapter.
        if (isBle18() && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(callback);
            isDeviceScanning = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopScan21(ScanCallback callback) {
        if (isBle21()) {
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.stopScan(callback);
                isDeviceScanning = false;
            }
        }
    }

}
