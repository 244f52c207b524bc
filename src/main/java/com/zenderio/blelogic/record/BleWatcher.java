/*
 * A process-wide singleton that builds, stores and hands off BLE exception records, using a static
 * BleExpRecorder for file storage. getInstance creates both objects lazily, so it must be called
 * before any record or report method. getSimpleBleE fills an entity with time, device id, app,
 * firmware and phone details; each recordE* method stamps a code and tip on it and appends it.
 * reportBleException reads every stored record and passes it to the listener only while the
 * network is up; clearing is a separate call.
 */
package com.zenderio.blelogic.record;

import android.app.Application;
import android.content.Context;

import com.justjump.bleapplication.R;
import com.zenderio.blelogic.utils.BleAppUtils;
import com.zenderio.blelogic.utils.BleDeviceUtil;
import com.zenderio.blelogic.utils.BleDevicesMode;
import com.zenderio.blelogic.utils.BleLogUtil;
import com.zenderio.blelogic.utils.BleNetUtils;

import java.util.List;

/**
 * 类描述:   监控一些BLE异常，便于app维护
 */
public class BleWatcher {

    private static final String TAG = "BleWatcher";
    private static BleWatcher instance;
    /**
     * Static and built from the first Application passed in; the context given to later
     * getInstance calls is not used.
     */
    private static BleExpRecorder bleExpRecorder;

    private BleWatcher() {
    }

    public static BleWatcher getInstance(Application context) {
        if (instance == null) {
            instance = new BleWatcher();
        }
        if (bleExpRecorder == null) {
            bleExpRecorder = new BleExpRecorder(context);
        }
        return instance;
    }

    public void recordBleException(BleExceptionEntity entity) {
        // Depends on getInstance having created the recorder.
        bleExpRecorder.recordException(entity);
    }

    public void reportBleException(Context context, OnUploadListener listener) {
        // Checked first, so nothing is read from the file while offline.
        if (!BleNetUtils.isConnected(context)) {
            BleLogUtil.w(TAG, "net disconnect jump");
            return;
        }
        List<BleExceptionEntity> recordExceptionList = bleExpRecorder.getRecordExceptionList();
        if (recordExceptionList == null) {
            return;
        }
        if (listener != null) {
            // Records are not removed here. A caller that wants them gone after a successful
            // upload must call clearBleExceptionRecord, or the next report sends them again.
            listener.onHttpUpload(recordExceptionList);
        }
    }

    public void clearBleExceptionRecord() {
        if (bleExpRecorder != null) {
            bleExpRecorder.clearRecord();
        }
    }

    /*------------公用异常类包装------------------*/

    /**
     * 获取一个单薄而通用的BleExceptionEntity对象
     */
    public BleExceptionEntity getSimpleBleE(Context context) {
        final BleExceptionEntity entity = new BleExceptionEntity();
        // Seconds since the epoch as text, using integer division: 1234567 ms becomes "1234".
        entity.setTime("" + System.currentTimeMillis() / 1000);
        entity.setDeviceId(BleDeviceUtil.getDeviceId(context));

        BleExceptionEntity.AppBean appBean = new BleExceptionEntity.AppBean();
        appBean.setCode(BleAppUtils.getVersionCode(context) + "");
        appBean.setType("android");
        appBean.setVersion(BleAppUtils.getVersionName(context));
        entity.setApp(appBean);

        BleExceptionEntity.FirmwareBean firmwareBean = new BleExceptionEntity.FirmwareBean();
        firmwareBean.setVersion(BleDevicesMode.getFirmwareVersion(context));
        // The manufacturer comes from a string resource, not from the connected device.
        firmwareBean.setManufacturer(context.getString(R.string.ble_manufacturer));
        firmwareBean.setName(BleDevicesMode.getFirmwareName(context));
        firmwareBean.setMac(BleDevicesMode.getBleAddress(context));
        entity.setFirmware(firmwareBean);

        BleExceptionEntity.MobileBean mobileBean = new BleExceptionEntity.MobileBean();
        mobileBean.setType("android");
        mobileBean.setManufacturer(BleDeviceUtil.getManufacturer());
        mobileBean.setSystemVersion("" + BleDeviceUtil.getMobileVersion());
        mobileBean.setModel(BleDeviceUtil.getModel());
        entity.setMobile(mobileBean);
        return entity;
    }

    /**
     * -9001 指定服务异常
     */
    public void recordESpecificService(Context context) {
        BleExceptionEntity e = getSimpleBleE(context);
        // Codes -9001 through -9004 identify which check failed; each entry otherwise shares the
        // common fields from getSimpleBleE.
        e.setCode("-9001");
        e.setTip(context.getString(R.string.ble_e_specific_service));
        bleExpRecorder.recordException(e);
    }

    /**
     * -9002 指定特征值异常
     */
    public void recordESpecificC(Context context) {
        BleExceptionEntity e = getSimpleBleE(context);
        e.setCode("-9002");
        e.setTip(context.getString(R.string.ble_e_specific_c));
        bleExpRecorder.recordException(e);
    }

    public void recordEService(Context context) {
        BleExceptionEntity e = getSimpleBleE(context);
        e.setCode("-9003");
        e.setTip(context.getString(R.string.ble_e_service));
        bleExpRecorder.recordException(e);
    }

    public void recordDeviceInfoGetError(Context context) {
        BleExceptionEntity e = getSimpleBleE(context);
        e.setCode("-9004");
        // Uses the same tip text as recordEService; only the code -9004 tells the two apart.
        e.setTip(context.getString(R.string.ble_e_service));
        bleExpRecorder.recordException(e);
    }

    /**
     * Receives the full stored list; how and where it is uploaded is left to the implementer.
     */
    public interface OnUploadListener {
        void onHttpUpload(List<BleExceptionEntity> list);
    }

}
