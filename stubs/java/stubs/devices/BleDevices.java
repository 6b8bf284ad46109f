// Stand-in for the Bluetooth LE devices the app drives (the F1 band, the blood pressure meter, the infusion pump), played on Robolectric's Bluetooth shadows (reached by reflection: Robolectric is on the test class path only).
package stubs.devices;

import android.app.Application;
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
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A device in range is listed by the app's scans and takes the GATT link the app opens to its MAC: it shows its
 * services and answers what the app writes on a characteristic with the frame it notifies, as the real device does.
 * install() turns Bluetooth on and lets bindService reach the app's own bound services (Robolectric creates none).
 */
public class BleDevices {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Bluetooth on; bindService on each of these service classes reaches one running instance of it. */
    public static void install(Application app, Class<?>... services) throws Exception {
        Object shadowApp = shadow(app);
        // as on a phone, unbindService does not call onServiceDisconnected (only a crashed service does)
        call(shadowApp, "setUnbindServiceCallsOnServiceDisconnected", false);
        for (Class<?> c : services) {
            Service s = (Service) call(Class.forName("org.robolectric.Robolectric"), "setupService", c);
            Intent i = new Intent(app, c);
            call(shadowApp, "setComponentNameAndServiceForBindServiceForIntent", i, i.getComponent(), s.onBind(i));
        }
        call(shadow(adapter(app)), "setEnabled", true);
    }

    /** Puts the device in range: the app's scans list it and its links reach it. */
    public static <D extends Device> D advertise(Context context, final D d) throws Exception {
        BluetoothDevice device = adapter(context).getRemoteDevice(d.mac);
        Object shadowDevice = shadow(device);
        call(shadowDevice, "setName", d.name);
        Class<?> interceptor = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
        call(shadowDevice, "setGattConnectionInterceptor", Proxy.newProxyInstance(interceptor.getClassLoader(),
                new Class<?>[]{interceptor}, (proxy, method, args) -> {
                    if (method.getName().equals("onNewGattConnection")) d.link((BluetoothGatt) args[0]);
                    return null;
                }));
        call(shadow(adapter(context).getBluetoothLeScanner()), "addScanResult", new ScanResult(device, null, -60, 0));
        return d;
    }

    static BluetoothAdapter adapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** A device: its services, and what it does with the bytes the app writes. */
    public abstract static class Device {
        public final String mac, name;
        /** False while switched off or out of range: a link to it never comes up. */
        public volatile boolean on = true;
        /** What the app wrote, in hex, in order. */
        public final List<String> written = Collections.synchronizedList(new ArrayList<String>());
        final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
        final Set<UUID> notifying = Collections.synchronizedSet(new HashSet<UUID>());
        BluetoothGatt gatt;
        BluetoothGattCallback app;

        protected Device(String mac, String name) {
            this.mac = mac;
            this.name = name;
        }

        /** The bytes the app wrote on a characteristic of this device. */
        protected abstract void onWrite(BluetoothGattCharacteristic c, byte[] value);

        protected BluetoothGattCharacteristic add(UUID service, UUID uuid, int properties) {
            BluetoothGattService s = null;
            for (BluetoothGattService one : services) if (one.getUuid().equals(service)) s = one;
            if (s == null) services.add(s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY));
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, 0);
            if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(c);
            return c;
        }

        /** Sends a value on a characteristic after some time, once the app turned its notifications on. */
        protected void notify(final BluetoothGattCharacteristic c, final byte[] value, long delayMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (on && gatt != null && notifying.contains(c.getUuid())) app.onCharacteristicChanged(gatt, c, value);
            }, delayMillis);
        }

        /** Switched off or gone out of range: the app's link drops. */
        public void off() throws Exception {
            on = false;
            if (gatt != null) call(shadow(gatt), "notifyDisconnection", mac);
        }

        void link(BluetoothGatt g) throws Exception {
            final Object sg = shadow(g);
            for (BluetoothGattService s : services) {
                call(sg, "addDiscoverableService", s);
                for (BluetoothGattCharacteristic c : s.getCharacteristics())
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) call(sg, "allowCharacteristicNotification", c);
            }
            gatt = g;
            app = (BluetoothGattCallback) call(sg, "getGattCallback");
            notifying.clear();
            call(sg, "setGattCallback", new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (on || newState != BluetoothProfile.STATE_CONNECTED) app.onConnectionStateChange(gatt, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    app.onServicesDiscovered(gatt, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                    if (CCCD.equals(d.getUuid())) {
                        if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) notifying.add(d.getCharacteristic().getUuid());
                        else notifying.remove(d.getCharacteristic().getUuid());
                    }
                    app.onDescriptorWrite(gatt, d, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                    byte[] value = c.getValue();
                    written.add(hex(value));
                    app.onCharacteristicWrite(gatt, c, status);
                    onWrite(c, value);
                }
            });
            new Handler(Looper.getMainLooper()).post(() -> {
                if (on) call(sg, "notifyConnection", mac);
            });
        }
    }

    /** The F1 band: UART frames AB 00 len FF cmd 80 data (see com.jalvilio.manager.CommandManager). */
    public static class F1Band extends Device {
        public static final UUID UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
        public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        public int battery = 80, heartRate = 72, bloodOxygen = 98, systolic = 120, diastolic = 80;
        /** How long a one-key measurement takes before the band sends its result. */
        public long measureMillis = 30000;
        /** The band's clock as the app last set it, yyyy-MM-dd HH:mm:ss. */
        public volatile String clock;
        final BluetoothGattCharacteristic tx;

        public F1Band(String mac) {
            super(mac, "F1");
            add(UART, RX, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
            tx = add(UART, TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        }

        @Override
        protected void onWrite(BluetoothGattCharacteristic c, byte[] v) {
            if (!RX.equals(c.getUuid()) || v.length < 6 || (v[0] & 0xFF) != 0xAB) return;
            switch (v[4] & 0xFF) {
                case 0x91:
                    notify(tx, frame(0x91, 0, battery), 300);
                    break;
                case 0x32: // 1 starts, 0 stops
                    if (v[6] == 1) notify(tx, frame(0x32, heartRate, bloodOxygen, systolic, diastolic), measureMillis);
                    break;
                case 0x93:
                    clock = String.format("%04d-%02d-%02d %02d:%02d:%02d", ((v[6] & 0xFF) << 8) | (v[7] & 0xFF), v[8], v[9], v[10], v[11], v[12]);
                    break;
            }
        }

        static byte[] frame(int command, int... data) {
            byte[] f = new byte[6 + data.length];
            f[0] = (byte) 0xAB;
            f[2] = (byte) (data.length + 3);
            f[3] = (byte) 0xFF;
            f[4] = (byte) command;
            f[5] = (byte) 0x80;
            for (int i = 0; i < data.length; i++) f[6 + i] = (byte) data[i];
            return f;
        }
    }

    /** The blood pressure meter: FD FD FA 05 0D 0A written on fff2 starts a measurement; fff1 notifies the result. */
    public static class BpMeter extends Device {
        public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        public static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        public static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        public int systolic = 120, diastolic = 80, pulse = 72;
        /** An error the meter reports instead of a result (0 none; 1 weak pulse, 2 noise, 11 low battery ...). */
        public int error;
        final BluetoothGattCharacteristic result;

        public BpMeter(String mac) {
            super(mac, "BP");
            result = add(SERVICE, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
            add(SERVICE, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE);
        }

        @Override
        protected void onWrite(BluetoothGattCharacteristic c, byte[] v) {
            if (WRITE.equals(c.getUuid()) && hex(v).equals("FDFDFA050D0A"))
                notify(result, error == 0 ? bytes(0xFD, 0xFD, 0xFC, systolic, diastolic, pulse, 0x0D, 0x0A)
                        : bytes(0xFD, 0xFD, 0xFD, error, 0x0D, 0x0A), 3000);
        }
    }

    /** The infusion pump: 5A A5 04 3A 30 6E AA written on fff6 starts an injection. */
    public static class InfusionPump extends Device {
        public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        public static final UUID COMMAND = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
        public volatile int injections;

        public InfusionPump(String mac) {
            super(mac, "INJ");
            add(SERVICE, COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE);
        }

        @Override
        protected void onWrite(BluetoothGattCharacteristic c, byte[] v) {
            if (COMMAND.equals(c.getUuid()) && hex(v).equals("5AA5043A306EAA")) injections++;
        }
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    static String hex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) for (byte b : value) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    static Object shadow(Object o) throws Exception {
        return call(Class.forName("org.robolectric.shadow.api.Shadow"), "extract", o);
    }

    /** Calls a method by name and argument count (a static one when target is a Class). */
    static Object call(Object target, String name, Object... args) {
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target instanceof Class ? null : target, args);
                    } catch (Exception e) {
                        throw new IllegalStateException(name, e);
                    }
                }
        throw new IllegalStateException("no " + name);
    }
}
