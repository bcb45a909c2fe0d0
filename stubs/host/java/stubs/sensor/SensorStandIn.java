/*
 * Stand-in for a network sensor (a Bluetooth LE device), used by the tests; not
 * part of the app. Through Robolectric's Bluetooth shadows it advertises the configuration service
 * with its states in the manufacturer data, accepts connections (a moment after they are asked
 * for, as a radio does) and a larger MTU once connected, offers the characteristics
 * ...0002 (commands, notifications), ...0004 (identify), ...0005 (time) and ...0006 (states),
 * sends a new nonce, after the 6 of an acknowledgement, whenever notifications are switched on, checks the checksum, length and chunks
 * it is sent against the backend stand-in's configuration for that nonce, acknowledges each step
 * (6, step) or refuses it (21), and records the commands it receives.
 */
package stubs.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.backend.BackendStandIn;

public final class SensorStandIn {
    static final UUID SERVICE = UUID.fromString("7ba40001-9b4c-453b-aadc-55c5aa031fad");
    static final UUID COMMAND = UUID.fromString("7ba40002-9b4c-453b-aadc-55c5aa031fad");
    static final UUID IDENTIFY = UUID.fromString("7ba40004-9b4c-453b-aadc-55c5aa031fad");
    static final UUID TIME = UUID.fromString("7ba40005-9b4c-453b-aadc-55c5aa031fad");
    static final UUID STATE = UUID.fromString("7ba40006-9b4c-453b-aadc-55c5aa031fad");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String deviceUuid;
    public final String name;
    public final String address;
    private final byte[] key;
    /** Commands received, in order: "time <text>", "config", "identify". */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Generic state (bit 0 set: no config), mobile, ethernet and wifi state. */
    private final byte[] states = {1, 0x10, 0x00, 0x10};

    private BluetoothGattCharacteristic state;
    private String nonce;
    private JsonObject expected;
    private int length;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** The MTU agreed with the app; 23 until it asks for more over a connected link. */
    public int mtu = 23;

    /** The sensor of that device in the backend stand-in's data. */
    public SensorStandIn(String deviceUuid) {
        JsonObject device = null;
        for (JsonElement entry : BackendStandIn.data().getAsJsonArray("devices")) {
            JsonObject candidate = entry.getAsJsonObject().getAsJsonObject("device");
            if (candidate.get("uuid").getAsString().equals(deviceUuid)) device = candidate;
        }
        this.deviceUuid = deviceUuid;
        this.name = device.getAsJsonObject("ble").get("identifier").getAsString();
        this.address = device.get("bluetooth_mac_address").getAsString();
        this.key = HexFormat.of().parseHex(device.getAsJsonObject("ble").get("characteristic_encryption_key").getAsString());
    }

    public boolean configured() {
        return (states[0] & 1) == 0;
    }

    /** Starts advertising (the adapter must be on) and answering connections. */
    public void advertise(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connect);
        // 128-bit UUIDs travel least significant byte first
        byte[] serviceUuid = reverse(ByteBuffer.allocate(16)
                .putLong(SERVICE.getMostSignificantBits()).putLong(SERVICE.getLeastSignificantBits()).array());
        ByteBuffer record = ByteBuffer.allocate(31)
                .put(new byte[] {2, 0x01, 0x06, 17, 0x07}).put(serviceUuid)
                .put(new byte[] {9, (byte) 0xFF, 0x1B, 0x01, 0x01, 0x00}).put(states);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record.array()), -60, 0));
    }

    private static byte[] reverse(byte[] bytes) {
        byte[] little = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) little[i] = bytes[bytes.length - 1 - i];
        return little;
    }

    private void connect(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        command.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        state = new BluetoothGattCharacteristic(STATE, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        state.setValue(stateBytes());
        service.addCharacteristic(command);
        service.addCharacteristic(new BluetoothGattCharacteristic(IDENTIFY,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(TIME,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(state);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(command);
        shadowOf(gatt).setGattCallback(new Answering(shadowOf(gatt).getGattCallback(), command));
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(address));
    }

    /** Bytes 4..7 carry the states, as the status read reports them. */
    private byte[] stateBytes() {
        return new byte[] {0x01, 0x00, 0x00, 0x00, states[0], states[1], states[2], states[3]};
    }

    /**
     * The answer to a command written to ...0002: (6, step) for a checksum, length or chunk that
     * matches the configuration for the current nonce, 6 once the whole configuration arrived and
     * decrypts to one carrying that nonce, 21 otherwise.
     */
    byte[] answer(byte[] value) throws GeneralSecurityException {
        if (nonce == null || value.length == 0) return new byte[] {21};
        if (value[0] == 1 && value.length == 5) {
            expected = BackendStandIn.configurationFor(deviceUuid, nonce);
            received.reset();
            long checksum = ByteBuffer.wrap(value, 1, 4).getInt() & 0xffffffffL;
            return checksum == expected.get("encrypted_config_checksum").getAsLong() ? new byte[] {6, 1} : new byte[] {21};
        }
        if (value[0] == 2 && value.length == 5 && expected != null) {
            length = ByteBuffer.wrap(value, 1, 4).getInt();
            return length == expected.get("encrypted_config_length").getAsInt() ? new byte[] {6, 2} : new byte[] {21};
        }
        if (value[0] == 3 && expected != null && length > 0) {
            received.write(value, 1, value.length - 1);
            if (received.size() < length) return new byte[] {6, 3};
            CRC32 crc = new CRC32();
            crc.update(received.toByteArray());
            if (received.size() != length || crc.getValue() != expected.get("encrypted_config_checksum").getAsLong()) return new byte[] {21};
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(MessageDigest.getInstance("MD5").digest(nonce.getBytes(StandardCharsets.UTF_8))));
            JsonObject config = JsonParser.parseString(new String(
                    cipher.doFinal(Base64.getDecoder().decode(received.toByteArray())), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!config.get("nonce").getAsString().equals(nonce)) return new byte[] {21};
            commands.add("config");
            states[0] &= ~1;
            state.setValue(stateBytes());
            nonce = null;
            return new byte[] {6};
        }
        return new byte[] {21};
    }

    /** Decrypts a value the app encrypted with this sensor's key (AES, ECB, PKCS#5 padding). */
    byte[] decrypt(byte[] value) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(value);
    }

    /** The app's callback with this sensor answering in front of it, as the radio would. */
    private final class Answering extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic command;
        private final Handler main = new Handler(Looper.getMainLooper());

        Answering(BluetoothGattCallback app, BluetoothGattCharacteristic command) {
            this.app = app;
            this.command = command;
        }

        private void notifyApp(BluetoothGatt gatt, byte[] value) {
            command.setValue(value);
            app.onCharacteristicChanged(gatt, command);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            boolean linked = shadowOf(gatt).isConnected();
            if (linked) SensorStandIn.this.mtu = mtu;
            app.onMtuChanged(gatt, SensorStandIn.this.mtu, linked ? status : BluetoothGatt.GATT_FAILURE);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                nonce = UUID.randomUUID().toString().replace("-", "");
                byte[] value = ("\u0006" + nonce).getBytes(StandardCharsets.US_ASCII);
                main.post(() -> notifyApp(gatt, value));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            main.post(() -> {
                try {
                    if (characteristic.getUuid().equals(COMMAND)) {
                        notifyApp(gatt, answer(value));
                    } else if (characteristic.getUuid().equals(TIME)) {
                        commands.add("time " + new String(decrypt(value), StandardCharsets.UTF_8));
                    } else if (characteristic.getUuid().equals(IDENTIFY) && Arrays.equals(decrypt(value), new byte[] {7})) {
                        commands.add("identify");
                    }
                } catch (GeneralSecurityException e) {
                    notifyApp(gatt, new byte[] {21});
                }
                app.onCharacteristicWrite(gatt, characteristic, status);
            });
        }
    }
}
