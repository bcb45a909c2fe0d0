package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.sensors.list.SensorListState;

import com.cyletra.uxi.models.ble.Ble;
import com.cyletra.uxi.models.device.Device;

import app.device.TimeText;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Task that writes the encrypted value to the time characteristic of the matching
 * dashboard device, or starts the configuration when no device is on the dashboard.
 *
 * @property gatt [BluetoothGatt] reference.
 */
public final class GattWriteTask implements Runnable {

    /**
     * Connection whose device name is used to find both the dashboard device and its cached write
     * characteristic.
     */
    public final BluetoothGatt gatt;

    public GattWriteTask(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        BleConnectionManager bleConnectionManager = BleConnectionManager.INSTANCE;

        // Keeps only the devices on the dashboard; if there are none, the configuration starts
        // instead of a write.
        List<Device> devices = SensorListState.devices;
        List<Device> onDashboard = new ArrayList<>();

        for (Device device : devices) {
            if (device.isOnDashboard()) {
                onDashboard.add(device);
            }
        }

        if (!onDashboard.isEmpty()) {
            // Match the dashboard device whose BLE identifier is the connected device's name.
            Device deviceFound = null;
            Iterator<Device> deviceIterator = onDashboard.iterator();

            while (deviceIterator.hasNext()) {
                Device next = deviceIterator.next();
                Ble ble = next.getBle();

                // The connected device's name is compared with the BLE identifier; a device
                // without BLE data never matches.
                if (Intrinsics.areEqual(
                        ble == null ? null : ble.getIdentifier(),
                        gatt.getDevice().getName())) {
                    deviceFound = next;
                    break;
                }
            }

            // Stays null when no device matches or the match has no key; the write is then skipped
            // silently.
            String encryptionKey = null;

            if (deviceFound != null) {
                Ble foundBle = deviceFound.getBle();

                if (foundBle != null) {
                    encryptionKey = foundBle.getCharacteristicEncryptionKey();
                }
            }

            if (encryptionKey != null) {
                // The characteristic is looked up by device name; if none is cached, nothing is
                // sent.
                BluetoothGattCharacteristic characteristic =
                        BleConnectionManager.timeCharacteristics.get(gatt.getDevice().getName());

                if (characteristic != null) {
                    // The payload is the current time as text, encoded as UTF-8, and is
                    // then encrypted with the device key.
                    final byte[] payload = TimeText.currentTime().getBytes(kotlin.text.Charsets.UTF_8);

                    byte[] value = bleConnectionManager.encrypt(payload, encryptionKey);
                    characteristic.setValue(value);
                    bleConnectionManager.sendCharacteristic(
                            characteristic, gatt.getDevice().getName());
                }
            }
            // Once any dashboard device exists, the task returns here, even if nothing was
            // written.
            return;
        }

        bleConnectionManager.initConfig(gatt);
    }
}
