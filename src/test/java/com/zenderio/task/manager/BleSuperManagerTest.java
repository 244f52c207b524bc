/*
 * Tests the rope link end to end: scanning, connecting and saving the rope, count frames, the
 * history upload with its acknowledgements, refused history records and malformed frames. Each
 * test runs in GMT+08:00, so the calendar dates built here match the expected date texts on any
 * machine; tearDown restores the zone. Frames from the rope reach the Listener, which collects
 * every non-null parse result into events, and rope.written() shows what the phone wrote back.
 * Every parser sees every frame, so the exact event counts also check that each frame is claimed
 * by one parser only.
 */
package com.zenderio.task.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.zenderio.blelogic.Event.BleCountLastEvent;
import com.zenderio.blelogic.Event.BleCountNormalEvent;
import com.zenderio.blelogic.Event.BleCountReadyEvent;
import com.zenderio.blelogic.Event.BleHareInfoEvent;
import com.zenderio.blelogic.Event.BleHistoryEndEvent;
import com.zenderio.blelogic.Event.BleHistoryJumpEvent;
import com.zenderio.blelogic.oad.OADFindS;
import com.zenderio.blelogic.operate.BleDeviceEx;
import com.zenderio.blelogic.operate.BleExService;
import com.zenderio.blelogic.utils.BleDevicesMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rope.StandInRope;

/**
 * The rope link through BleSuperManager, BleLogic and the bound BleExService against the
 * stand-in rope. The listener offers each frame to every parser, as the training screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class BleSuperManagerTest {
    /** The worked example of a history record: 2024-01-15 08:30:00 to 08:35:00, 123 jumps. */
    private static final byte[] RECORD = {0x0B, 0x24, 0x01, 0x15, 0x08, 0x30, 0x00, 0x36, 0x50, 0x01, 0x23,
            0x24, 0x01, 0x15, 0x08, 0x35, 0x00, 0x4A, 0x00};
    /**
     * These are saved defaults; the zone is restored in tearDown and the locale right after the
     * clock frame is built.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    /**
     * Every non-null parser result, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Replaced on every scan list change, so it holds only the latest list.
     */
    private final List<BleDeviceEx> found = new ArrayList<>();
    /**
     * Starts at -1, so a missing connection-state report fails the check for 2.
     */
    private int status = -1;
    /**
     * Set once the listener hears onDeviceValidCDiscovered; connect() requires it together with
     * isConnected.
     */
    private boolean notifyOn;
    private Activity activity;
    private StandInRope rope;
    private BleSuperManager manager;

    @Before
    public void setUp() {
        // The zone is set before the rope and manager are built, so everything they create already
        // sees GMT+08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rope = StandInRope.nearPhone(activity.getApplication());
        manager = new BleSuperManager(activity, new Listener()).startService();
        idle();
    }

    @After
    public void tearDown() {
        manager.release();
        System.clearProperty("robolectric.bindRealServices");
        TimeZone.setDefault(zone);
    }

    @Test
    public void scanListsTheRopeAndConnectSavesIt() {
        manager.scan();
        // Runs 500 ms of main-looper time so that scan results arrive before stopScan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        manager.stopScan();
        assertEquals(1, found.size());
        BluetoothDevice device = found.get(0).device;
        assertEquals(StandInRope.NAME, device.getName());

        // what the scan screen does on a tap (BleScanP.connect)
        manager.connect(device.getAddress());
        BleDevicesMode.setBleAddress(activity, device.getAddress());
        BleDevicesMode.setFirmwareName(activity, device.getName());
        idle();
        // The last connection state reported must be 2, and the saved name must give the
        // manufacturer DYL.
        assertEquals(2, status);
        assertTrue(manager.isConnected() && notifyOn);
        assertEquals(StandInRope.ADDRESS, BleDevicesMode.getBleAddress(activity));
        assertEquals("DYL", BleDevicesMode.getFirmwareManuf(activity));
        assertEquals("loop1", manager.getLoopVersion());
    }

    @Test
    public void countFramesReachTheListenerAsCounts() {
        connect();
        manager.reqReadyCount();
        idle();
        // Asking for readiness must yield a ready event before any count.
        assertTrue(last() instanceof BleCountReadyEvent);
        manager.reqUpdateCount();
        idle();
        manager.reqUpdateCount();
        idle();
        assertEquals(2, ((BleCountNormalEvent) last()).count);
        assertEquals(365, ((BleCountNormalEvent) last()).temperature);
        // A pause must not add a jump: the last event still carries the count of 2 from the two
        // updates.
        manager.reqPause();
        idle();
        assertEquals(2, ((BleCountNormalEvent) last()).count);
        manager.reqUpdateCount();
        idle();
        manager.reqEndCount();
        idle();
        // One more update followed by ending the count gives a last-count event of 3.
        assertEquals(3, ((BleCountLastEvent) last()).count);
    }

    @Test
    public void historyIsAcknowledgedRecordByRecordThenEndedWithDeviceInfo() {
        Date start = new GregorianCalendar(2024, 0, 15, 8, 30, 0).getTime();
        // Two records an hour apart: the first matches the RECORD example, and the second has 95 s
        // and 210 jumps.
        rope.addHistory(start, 300, 123).addHistory(new Date(start.getTime() + 3600_000), 95, 210);
        connect();
        // a phone in Arabic writes its dates in Arabic-Indic digits; the rope reads ASCII
        Locale.setDefault(new Locale("ar", "EG"));
        // Only the building of the clock frame runs under the Arabic locale; the default is back
        // before idle() lets the rope answer.
        byte[] clock = manager.reqSendClockGetHistory();
        Locale.setDefault(locale);
        idle();
        assertEquals('s', clock[0]);
        assertEquals(19, clock.length);

        // The device info event comes before the records.
        BleHareInfoEvent info = (BleHareInfoEvent) events.get(0);
        assertEquals("4.00", info.battery);
        assertEquals(6, info.batteryLevel);
        assertEquals("V1.6", info.firmwareVersion);

        BleHistoryJumpEvent first = (BleHistoryJumpEvent) events.get(1);
        assertEquals("2024-01-15 08:30:00", first.startTimeFormat);
        assertEquals(start.getTime() / 1000, first.startTime);
        assertEquals(123, first.jumpCount);
        assertEquals(300, first.runTimeSec);
        assertEquals(365f, first.temperature, 0f);
        BleHistoryJumpEvent second = (BleHistoryJumpEvent) events.get(2);
        assertEquals(210, second.jumpCount);
        assertEquals(95, second.runTimeSec);
        // The end event counts both records, and exactly four events means no frame was parsed
        // twice.
        assertEquals(2, ((BleHistoryEndEvent) events.get(3)).itemCount);
        assertEquals(4, events.size());

        // Three writes in all. The second acknowledges the first record with 'e' and 0x4A, the
        // last byte but one of RECORD, and the third acknowledges the second record.
        List<byte[]> w = rope.written();
        assertEquals(3, w.size());
        assertArrayEquals(new byte[]{'e', 0x4A}, w.get(1));
        assertEquals('e', w.get(2)[0]);
    }

    @Test
    public void historyRecordWithBadParityOrCutShortIsAskedForAgain() {
        connect();
        // Flipping the low bit of RECORD[17], the byte that the acknowledgement carries, gives a
        // record that must be refused; copyOf(RECORD, 18) is the same record one byte short.
        byte[] bad = RECORD.clone();
        bad[17] ^= 1;
        rope.send(bad);
        rope.send(Arrays.copyOf(RECORD, 18));
        idle();
        // Neither bad record may produce an event; each must get the request 'f', 0 to send it
        // again.
        assertTrue(events.isEmpty());
        assertArrayEquals(new byte[]{'f', 0}, rope.written().get(0));
        assertArrayEquals(new byte[]{'f', 0}, rope.written().get(1));

        // The good record sent afterwards is taken and acknowledged as usual, so a refused record
        // leaves nothing that blocks the next one.
        rope.send(RECORD);
        idle();
        assertEquals(123, ((BleHistoryJumpEvent) last()).jumpCount);
        assertArrayEquals(new byte[]{'e', 0x4A}, rope.written().get(2));
    }

    @Test
    public void shortFramesAreIgnored() {
        connect();
        // Each frame is malformed for the parser it resembles; none of them may yield an event or
        // a reply.
        rope.send("ns0001236".getBytes());
        rope.send("ne00012365\r".getBytes());
        rope.send("nk\r".getBytes());
        rope.send(new byte[]{0x0E, 0, 8, 5});
        rope.send(new byte[]{'d', 'd', '0', '2'});
        rope.send("longke".getBytes());
        idle();
        assertTrue(events.isEmpty());
        assertTrue(rope.written().isEmpty());
    }

    /** A later screen: the rope is saved, the app connects to its address. */
    private void connect() {
        BleDevicesMode.setFirmwareName(activity, StandInRope.NAME);
        manager.connect(StandInRope.ADDRESS);
        idle();
        assertTrue(manager.isConnected() && notifyOn);
    }

    private Object last() {
        // Throws on an empty list, so it is called only where an event is expected.
        return events.get(events.size() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Listener implements BleSuperManagerListener {
        @Override
        public void onDeviceParceData(byte[] b) {
            for (Object e : new Object[]{manager.parceCountNormalEvent(b), manager.parceCountLastEvent(b),
                    manager.parceHareInfEvent(b), manager.parceHistoryJumpEvent(b), manager.parceHistoryEndEvent(b),
                    manager.parceCountReadyEvent(b), manager.parceForceReadyEvent(b)}) {
                if (e != null) {
                    events.add(e);
                }
            }
        }

        @Override
        public void onScanListChange(boolean isOnlyRssiChange, List<BleDeviceEx> list) {
            // Clearing and refilling keeps the same list object while replacing its contents with
            // the latest scan list.
            found.clear();
            found.addAll(list);
        }

        @Override
        public void onDeviceConnectChange(int state) {
            status = state;
        }

        @Override
        public void onDeviceValidCDiscovered() {
            notifyOn = true;
        }

        @Override public void onServiceConnected(boolean result) { }
        @Override public void onServiceDisconnected() { }
        @Override public void onServiceError() { }
        @Override public void onChangeDevice() { }
        @Override public void onDeviceParceOtherData(String uuid, byte[] data) { }
        @Override public void onDeviceServicesDiscovered() { }
        @Override public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) { }
        @Override public void onOADDiscovered(BleExService bleExService, OADFindS oadFind) { }
    }
}
