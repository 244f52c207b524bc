/*
 * Checks that connecting to a rope without its service leaves an exception record that BleWatcher
 * reads back and clears. The record must survive a half-written entry appended after it in
 * bleException.txt. The test connects through BleSuperManager, appends the fragment, collects
 * records through reportBleException, and then checks the code, the tip and the firmware, phone
 * and app details of the single record.
 */
package com.zenderio.blelogic.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Looper;

import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleDevicesMode;
import com.zenderio.task.manager.BleSuperManager;
import com.zenderio.task.manager.BleSuperManagerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rope.StandInRope;

@RunWith(RobolectricTestRunner.class)
public class BleWatcherTest {

    /**
     * A rope without its service: BleExService records -9001; the record reads back for upload,
     * also when the app was killed while appending the next one.
     */
    @Test
    public void missingRopeServiceIsRecordedWithItsCode() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandInRope rope = StandInRope.nearPhone(activity.getApplication());
        // This is set before connecting, so the rope already lacks the service when the phone
        // looks for it.
        rope.ropeService = false;
        // The address is saved before the service starts; the record's firmware MAC is later
        // expected to equal it.
        BleDevicesMode.setBleAddress(activity, StandInRope.ADDRESS);
        BleSuperManager manager = new BleSuperManager(activity, new Listener()).startService();
        shadowOf(Looper.getMainLooper()).idle();
        manager.connect(StandInRope.ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Append mode leaves the real record in place and adds an unterminated JSON fragment after
        // it, as an app killed mid-write would.
        try (FileWriter cut = new FileWriter(new File(activity.getFilesDir(), "bleException.txt"), true)) {
            cut.write("{\"code\":\"-90");
        }

        List<BleExceptionEntity> records = new ArrayList<>();
        BleWatcher watcher = BleWatcher.getInstance(activity.getApplication());
        // No idle() follows, so the assertions expect the callback to have run before
        // reportBleException returns.
        watcher.reportBleException(activity, records::addAll);
        // Cleanup runs before the assertions because there is no @After; otherwise a failing
        // assert would leave the record file, the service and the JVM-wide property behind.
        watcher.clearBleExceptionRecord();
        manager.release();
        System.clearProperty("robolectric.bindRealServices");

        // Exactly one record means the trailing fragment was dropped instead of being read as a
        // second record or breaking the read.
        assertEquals(1, records.size());
        BleExceptionEntity e = records.get(0);
        assertEquals("-9001", e.getCode());
        assertEquals("指定服务异常", e.getTip());
        assertEquals(StandInRope.ADDRESS, e.getFirmware().getMac());
        assertEquals("DYL", e.getFirmware().getManufacturer());
        assertEquals(Build.MODEL, e.getMobile().getModel());
        assertEquals("android", e.getApp().getType());
    }

    private static class Listener implements BleSuperManagerListener {
        @Override public void onServiceConnected(boolean result) { }
        @Override public void onServiceDisconnected() { }
        @Override public void onServiceError() { }
        @Override public void onDeviceConnectChange(int state) { }
        @Override public void onChangeDevice() { }
        @Override public void onDeviceParceData(byte[] bytes) { }
        @Override public void onDeviceParceOtherData(String uuid, byte[] data) { }
        @Override public void onDeviceServicesDiscovered() { }
        @Override public void onDeviceValidCDiscovered() { }
        @Override public void onScanListChange(boolean isOnlyRssiChange, List<BleDeviceEx> deviceList) { }
        @Override public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) { }
        @Override public void onOADDiscovered(BleExService bleExService, OADFindS oadFind) { }
    }
}
