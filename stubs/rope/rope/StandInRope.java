package rope;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zenderio.blelogic.operate.BleGlobal;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the jump rope, a Bluetooth LE device, on Robolectric's Bluetooth shadows (not the
 * rope's firmware). It advertises as {@link #NAME}, offers the service, notify and write
 * characteristics of {@link BleGlobal}, and answers the frames the app writes as the app's
 * protocol classes (com.zenderio.blelogic.factory.deyulong) build and parse them:
 * ready "ok0060" -> "nk\r\n"; "oe0060" (counting) -> one more jump, "ns" count frame;
 * "oe1060" (paused) -> the same count; "oe0000" (end) -> "ne" last count;
 * clock "s..." -> device info (0E), then the stored history records one at a time ("e"+parity
 * moves on, "f" asks again), then the end frame "dd" with the number of records, after which it
 * holds none.
 * Firmware update (BleOtaDYL), started by the rope's "=": "<" -> "!" asking for page 0; each page
 * "[page][16 bytes][sum]" whose sum is right is kept and answered "!" with the next page and that
 * sum, a wrong one is answered with the same page; page FFFF -> "e" with the 16-bit sum of what
 * it kept. With {@link #oadVer} set it also offers a TI OAD service (identify, block): a one-byte
 * request for the image it runs is answered with that image's header, a header of the other image
 * is taken and its blocks kept in order; after the last one it runs the new image.
 */
public class StandInRope {
    public static final String NAME = "loop_0001";
    public static final String ADDRESS = "C8:FD:19:00:00:01";

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> history = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyC;
    private BluetoothGattCharacteristic identifyC;
    private BluetoothGattCharacteristic blockC;
    private final Set<BluetoothGattCharacteristic> notifying = new HashSet<>();
    private boolean connected;
    private boolean updating;
    private int oadNewVer;
    private int oadNext;
    private int count;
    private int next;
    private boolean syncing;
    public int rssi = -60;
    /** Battery digits: volts = raw * 3 / 255, 340 is 4.00 V. */
    public int batteryRaw = 340;
    /** Firmware version times ten: 16 is V1.6. */
    public int firmware = 16;
    /** Temperature digits, 365 is 36.5. */
    public int temperature = 365;
    /** False: the rope offers no service of its own (only the OAD service when set). */
    public boolean ropeService = true;
    /** Firmware update: the first copy of this page arrives damaged (-1: none). */
    public int otaNoisyPage = -1;
    /** Firmware update: the rope gives up after this many pages and reports what it kept. */
    public int otaQuitAfter = -1;
    /** Firmware update: the pages kept. */
    public final ByteArrayOutputStream otaImage = new ByteArrayOutputStream();
    /** OAD: ver of the running image (bit 0: image A or B); -1, the default, offers no OAD service. */
    public int oadVer = -1;
    /** OAD: the link drops after this many blocks (-1: never). */
    public int oadDropAfter = -1;
    /** OAD: the image being received, len * 4 bytes of the header taken. */
    public byte[] oadImage;

    /**
     * Readies the phone's Bluetooth for the app as a device would have it (BLE present, adapter
     * on, Bluetooth permissions granted, bound services created from the manifest) and switches on
     * a rope next to it.
     */
    public static StandInRope nearPhone(Application application) {
        System.setProperty("robolectric.bindRealServices", "true");
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return new StandInRope();
    }

    private StandInRope() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(advertise);
    }

    /** Stores a session jumped without the phone; it is sent with the history. */
    public StandInRope addHistory(Date start, int seconds, int jumps) {
        byte[] r = new byte[19];
        r[0] = 0x0B;
        putTime(r, 1, start);
        r[7] = (byte) bcd(temperature / 10);
        r[8] = (byte) ((temperature % 10) << 4 | jumps / 10000 % 10);
        r[9] = (byte) bcd(jumps / 100 % 100);
        r[10] = (byte) bcd(jumps % 100);
        putTime(r, 11, new Date(start.getTime() + seconds * 1000L));
        r[17] = xor(r, 17);
        history.add(r);
        return this;
    }

    /** The frames the app wrote, oldest first. */
    public List<byte[]> written() {
        return written;
    }

    /** Notifies the app with one frame, as the rope's notify characteristic does. */
    public void send(byte[] frame) {
        send(notifyC, frame);
    }

    private void send(BluetoothGattCharacteristic c, byte[] frame) {
        if (notifying.contains(c)) {
            c.setValue(frame);
            app.onCharacteristicChanged(gatt, c, frame.clone());
        }
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                for (BluetoothAdapter.LeScanCallback callback
                        : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                    callback.onLeScan(device, rssi, advertisement());
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    private byte[] advertisement() {
        byte[] name = NAME.getBytes();
        byte[] ad = new byte[62];
        ad[0] = 2;
        ad[1] = 0x01; // flags
        ad[2] = 0x06;
        ad[3] = (byte) (name.length + 1);
        ad[4] = 0x09; // complete local name
        System.arraycopy(name, 0, ad, 5, name.length);
        return ad;
    }

    /** The app opened a GATT client to this rope: offer the service and accept the connection. */
    private void accept(BluetoothGatt g) {
        gatt = g;
        final ShadowBluetoothGatt shadow = shadowOf(g);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleGlobal.UUID_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notifyC = new BluetoothGattCharacteristic(UUID.fromString(BleGlobal.UUID_NOTIFY_C),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyC.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleGlobal.UUID_CCCD),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyC);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleGlobal.UUID_WRITE_C),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Generic Access, which every LE device offers
        shadow.addDiscoverableService(new BluetoothGattService(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY));
        if (ropeService) {
            shadow.addDiscoverableService(service);
        }
        shadow.allowCharacteristicNotification(notifyC);
        if (oadVer >= 0) {
            BluetoothGattService oad = new BluetoothGattService(BleGlobal.OAD_SERVICE_UUID,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            identifyC = new BluetoothGattCharacteristic(UUID.fromString("f000ffc1-0451-4000-b000-000000000000"),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            identifyC.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleGlobal.UUID_CCCD),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            blockC = new BluetoothGattCharacteristic(UUID.fromString("f000ffc2-0451-4000-b000-000000000000"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            oad.addCharacteristic(identifyC);
            oad.addCharacteristic(blockC);
            shadow.addDiscoverableService(oad);
            shadow.allowCharacteristicNotification(identifyC);
        }
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                if (!connected) {
                    notifying.clear();
                }
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(descriptor.getCharacteristic());
                } else {
                    notifying.remove(descriptor.getCharacteristic());
                }
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                final byte[] frame = c.getValue().clone();
                written.add(frame);
                app.onCharacteristicWrite(gatt, c, status);
                if (c == identifyC || c == blockC) {
                    oad(c, frame); // at once: blocks come from the app's timer thread
                } else {
                    handler.post(() -> answer(frame));
                }
            }
        });
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void answer(byte[] f) {
        if (f.length == 1 && f[0] == '<') {
            updating = true;
            otaImage.reset();
            send(new byte[]{'!', 0, 0, 0, 0});
        } else if (updating && f.length == 20) {
            int page = (f[0] & 0xFF) << 8 | f[1] & 0xFF;
            int pages = otaImage.size() / 16;
            int sum = 0xAA;
            for (int i = 0; i < 18; i++) {
                sum += f[i] & 0xFF;
            }
            if (page == otaNoisyPage) {
                otaNoisyPage = -1;
                sum += 1; // a damaged data byte
            }
            if (page != 0xFFFF && page == pages && sum == ((f[18] & 0xFF) << 8 | f[19] & 0xFF)) {
                otaImage.write(f, 2, 16);
                pages++;
            }
            if (page == 0xFFFF || pages == otaQuitAfter) {
                updating = false;
                int kept = 0;
                for (byte b : otaImage.toByteArray()) {
                    kept += b & 0xFF;
                }
                send(new byte[]{'e', (byte) (kept >> 8), (byte) kept, 0, 0});
            } else {
                send(new byte[]{'!', (byte) (pages >> 8), (byte) pages, (byte) (sum >> 8), (byte) sum});
            }
        } else if (f.length >= 6 && f[0] == 'o' && f[1] == 'k') {
            count = 0;
            send("nk\r\n".getBytes());
        } else if (f.length >= 6 && f[0] == 'o' && f[1] == 'e') {
            boolean paused = f[2] == '1';
            if (!paused && f[4] == '0' && f[5] == '0') {
                send(countFrame('e'));
                return;
            }
            if (!paused) {
                count++;
            }
            send(countFrame('s'));
        } else if (f.length >= 17 && f[0] == 's') {
            next = 0;
            syncing = true;
            send(new byte[]{0x0E, (byte) (batteryRaw / 100 % 10), (byte) (batteryRaw / 10 % 10),
                    (byte) (batteryRaw % 10), (byte) firmware});
            sendHistory();
        } else if (syncing && f.length == 2 && f[0] == 'e') {
            if (next < history.size() && f[1] == history.get(next)[17]) {
                next++;
            }
            sendHistory();
        } else if (syncing && f.length == 2 && f[0] == 'f') {
            sendHistory();
        }
    }

    private void oad(BluetoothGattCharacteristic c, byte[] f) {
        byte[] running = {(byte) oadVer, (byte) (oadVer >> 8), 0, 0};
        if (c == identifyC && f.length == 1) {
            if (f[0] == (oadVer & 1)) {
                send(identifyC, running);
            }
        } else if (c == identifyC && f.length >= 4) {
            int ver = (f[1] & 0xFF) << 8 | f[0] & 0xFF;
            int len = (f[3] & 0xFF) << 8 | f[2] & 0xFF;
            if ((ver & 1) != (oadVer & 1) && len > 0) {
                oadNewVer = ver;
                oadImage = new byte[len * 4];
                oadNext = 0;
            } else {
                send(identifyC, running);
            }
        } else if (c == blockC && oadImage != null && oadNext * 16 < oadImage.length
                && f.length == 18 && ((f[1] & 0xFF) << 8 | f[0] & 0xFF) == oadNext) {
            System.arraycopy(f, 2, oadImage, oadNext++ * 16, 16);
            if (oadNext * 16 == oadImage.length) {
                oadVer = oadNewVer;
            }
            if (oadNext == oadDropAfter) {
                shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
                shadowOf(gatt).notifyDisconnection(ADDRESS);
            }
        }
    }

    private void sendHistory() {
        int n = history.size();
        syncing = next < n;
        send(next < n ? history.get(next)
                : new byte[]{'d', 'd', (byte) ('0' + n / 10 % 10), (byte) ('0' + n % 10), 0x0D, 0x0A});
        if (!syncing) {
            history.clear(); // all handed over
        }
    }

    private byte[] countFrame(char kind) {
        return String.format("n%c%05d%03d0\r\n", kind, count, temperature).getBytes();
    }

    private static void putTime(byte[] r, int at, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] v = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int i = 0; i < v.length; i++) {
            r[at + i] = (byte) bcd(v[i]);
        }
    }

    private static int bcd(int v) {
        return (v / 10) << 4 | v % 10;
    }

    private static byte xor(byte[] b, int n) {
        byte p = 0;
        for (int i = 0; i < n; i++) {
            p ^= b[i];
        }
        return p;
    }
}
