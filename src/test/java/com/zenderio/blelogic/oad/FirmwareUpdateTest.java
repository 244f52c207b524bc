/*
 * Runs both firmware update paths against StandInRope through one BleSuperManager per test, then
 * checks what the rope received and what the dialogs show. setUp builds an activity, puts the rope
 * near the phone and starts the manager's service. Each test sets its rope options before
 * connect(). The rope's own update is judged by pagesWritten and otaText. The OAD update starts
 * from the OADDialog that the listener builds on onOADDiscovered and feeds with every
 * onDeviceParceOtherData frame. Results are checked only after idle() or runUntil() has run the
 * main looper's queued work.
 */
package com.zenderio.blelogic.oad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleDevicesMode;
import com.zenderio.task.manager.BleSuperManager;
import com.zenderio.task.manager.BleSuperManagerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import rope.StandInRope;

/**
 * Both firmware updates against the stand-in rope, through BleSuperManager: the rope's own one
 * (BleOtaDYL, started by the rope, page by page from assets/data.dat) and TI OAD (OADDialog driving
 * OADP, block by block from assets/oad), the listener doing what a screen does with
 * onOADDiscovered and onDeviceParceOtherData.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private Activity activity;
    private StandInRope rope;
    private BleSuperManager manager;
    /**
     * Null until the listener's onOADDiscovered builds the dialog; onDeviceParceOtherData hands
     * every frame to it.
     */
    private OADDialog oad;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rope = StandInRope.nearPhone(activity.getApplication());
        // startService() returns the manager, so it can be kept in one expression; the idle()
        // after it runs the queued work of starting the service before any test connects.
        manager = new BleSuperManager(activity, new Listener()).startService();
        idle();
    }

    @After
    public void tearDown() {
        manager.release();
        // System properties are JVM-wide, so clearing this one keeps it from reaching later tests.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void ropeUpdateRunsPageByPageToSuccess() throws Exception {
        connect();
        assertNull(oad);
        // The assertions follow a single idle(), so the whole page exchange has to finish within
        // the queued main-looper work.
        rope.send(new byte[]{'=', 0, 0, 0, 0});
        idle();
        // '<', pages 0 to 2 of the 40-byte image, then FFFF (no data left)
        assertEquals(Arrays.asList(-1, 0, 1, 2, 0xFFFF), pagesWritten());
        // Only the first 40 bytes of what the rope stored are compared, so anything written after
        // them in the last page goes unchecked.
        byte[] image = Arrays.copyOfRange(asset("data.dat"), 0x9000, 0x9000 + 40);
        assertArrayEquals(image, Arrays.copyOf(rope.otaImage.toByteArray(), 40));
        assertEquals("跳绳升级成功", otaText());
    }

    @Test
    public void ropeUpdatePageWithWrongSumIsSentAgain() {
        // With page 1 marked noisy, the expected sequence has page 1 twice, and the update must
        // still end with the success text.
        rope.otaNoisyPage = 1;
        connect();
        rope.send(new byte[]{'=', 0, 0, 0, 0});
        idle();
        assertEquals(Arrays.asList(-1, 0, 1, 1, 2, 0xFFFF), pagesWritten());
        assertEquals("跳绳升级成功", otaText());
    }

    @Test
    public void ropeUpdateEndingShortReportsFailure() {
        // With otaQuitAfter at 1, only '<' and page 0 are written; startsWith leaves any detail
        // after the failure message unchecked.
        rope.otaQuitAfter = 1;
        connect();
        rope.send(new byte[]{'=', 0, 0, 0, 0});
        idle();
        assertEquals(Arrays.asList(-1, 0), pagesWritten());
        assertTrue(otaText().startsWith("跳绳升级失败"));
    }

    @Test
    public void oadUpdateRunsBlockByBlockToSuccess() throws Exception {
        // On version 0x0002 the dialog reports image A running with 0 B, and offers image B at
        // 0x0003 with 32 B from assets/oad.
        rope.oadVer = 0x0002;
        connect();
        assertEquals("跳绳固件: A  ver 0x0002  0 B\n新固件: B  ver 0x0003  32 B", oadText(0));
        // Child 4 is the start button in the order listed for oadView.
        oadView().getChildAt(4).performClick();
        // Child 3 is the log, which must show the completion text within runUntil's time limit.
        runUntil(3, "Programming complete!");
        assertEquals(0x0003, rope.oadVer);
        // The rope must end up on the new version and hold all of ImgB.bin, byte for byte.
        assertArrayEquals(asset("oad/ImgB.bin"), rope.oadImage);
    }

    @Test
    public void oadRopeRunningImageBIsOfferedImageA() {
        // This is the reverse of the first OAD test: running 0x0003 makes the dialog offer image A
        // at 0x0002.
        rope.oadVer = 0x0003;
        connect();
        assertTrue(oadText(0).endsWith("新固件: A  ver 0x0002  32 B"));
    }

    @Test
    public void oadUpdateCutOffReportsCancelled() {
        rope.oadVer = 0x0002;
        // oadDropAfter = 1 cuts the transfer after one block, so the log must read the cancelled
        // text and the version must stay 0x0002.
        rope.oadDropAfter = 1;
        connect();
        oadView().getChildAt(4).performClick();
        runUntil(3, "Programming cancelled");
        assertEquals(0x0002, rope.oadVer);
    }

    private void connect() {
        // The firmware name is saved before connecting, and isConnected is checked after one
        // idle(), so the link has to come up from queued work alone.
        BleDevicesMode.setFirmwareName(activity, StandInRope.NAME);
        manager.connect(StandInRope.ADDRESS);
        idle();
        assertTrue(manager.isConnected());
    }

    /** The page numbers of the update frames the phone wrote; -1 for its "<". */
    private List<Integer> pagesWritten() {
        // A one-byte frame is the phone's '<' and maps to -1. Any other frame gives its first two
        // bytes as a big-endian page number: 0x00 0x02 gives 2, and 0xFF 0xFF gives 0xFFFF
        // (65535). The & 0xFF masks keep a byte such as 0xFF from turning negative.
        return rope.written().stream().map(f -> f.length == 1 ? -1 : (f[0] & 0xFF) << 8 | f[1] & 0xFF)
                .collect(java.util.stream.Collectors.toList());
    }

    private static String otaText() {
        // Takes the latest AlertDialog shown as the update's result dialog and expects its view to
        // be a single TextView.
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    /** OADDialog's view: running and new image, progress bar, progress, log, start button. */
    private static ViewGroup oadView() {
        return (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static String oadText(int child) {
        return ((TextView) oadView().getChildAt(child)).getText().toString();
    }

    /** OADP sends from its own timer thread and reports on the main looper. */
    private static void runUntil(int child, String text) {
        // At most 500 rounds of a 10 ms sleep plus an idle, about 5 s, before the final assert
        // reports the text actually shown.
        for (int i = 0; i < 500 && !oadText(child).equals(text); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(text, oadText(child));
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name)) {
            // readAllBytes needs Java 9 or later.
            return in.readAllBytes();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Listener implements BleSuperManagerListener {
        @Override
        public void onOADDiscovered(BleExService bleExService, OADFindS oadFind) {
            // A new dialog is built on each discovery; the tests reach its view through
            // ShadowAlertDialog rather than through this field.
            oad = new OADDialog(activity, bleExService, oadFind);
        }

        @Override
        public void onDeviceParceOtherData(String uuid, byte[] data) {
            oad.parceData(uuid, data);
        }

        @Override public void onServiceConnected(boolean result) { }
        @Override public void onServiceDisconnected() { }
        @Override public void onServiceError() { }
        @Override public void onDeviceConnectChange(int state) { }
        @Override public void onChangeDevice() { }
        @Override public void onDeviceParceData(byte[] bytes) { }
        @Override public void onDeviceServicesDiscovered() { }
        @Override public void onDeviceValidCDiscovered() { }
        @Override public void onScanListChange(boolean isOnlyRssiChange, List<BleDeviceEx> deviceList) { }
        @Override public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) { }
    }
}
