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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * STAND-IN for the jump rope, a Bluetooth LE device, on Robolectric's Bluetooth shadows (not the
 * rope's firmware). It advertises as {@link #NAME}, offers the service, notify and write
 * characteristics of {@link BleGlobal}, and answers the frames the app writes as the app's
 * protocol classes (com.zenderio.blelogic.factory.deyulong) build and parse them:
 * ready "ok0060" -> "nk\r\n"; "oe0060" (counting) -> one more jump, "ns" count frame;
 * "oe1060" (paused) -> the same count; "oe0000" (end) -> "ne" last count;
 * clock "s..." -> device info (0E), then the stored history records one at a time ("e"+parity
 * moves on, "f" asks again), then the end frame "dd" with the number of records.
 */
public class StandInRope {
    public static final String NAME = "loop_0001";
    public static final String ADDRESS = "C8:FD:19:00:00:01";

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> written = new ArrayList<>();
    private final List<byte[]> history = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyC;
    private boolean connected;
    private boolean notifying;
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
        if (notifying) {
            notifyC.setValue(frame);
            app.onCharacteristicChanged(gatt, notifyC, frame.clone());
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
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyC);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                notifying = notifying && connected;
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                notifying = descriptor.getCharacteristic() == notifyC
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                final byte[] frame = c.getValue().clone();
                written.add(frame);
                app.onCharacteristicWrite(gatt, c, status);
                handler.post(() -> answer(frame));
            }
        });
        handler.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void answer(byte[] f) {
        if (f.length >= 6 && f[0] == 'o' && f[1] == 'k') {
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

    private void sendHistory() {
        int n = history.size();
        syncing = next < n;
        send(next < n ? history.get(next)
                : new byte[]{'d', 'd', (byte) ('0' + n / 10 % 10), (byte) ('0' + n % 10), 0x0D, 0x0A});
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
