/*
 * Refreshes each device's connected flag from the shared BLE service, as a Runnable so the refresh
 * can be posted. Devices with no Bluetooth device or no address are left unchanged.
 */
package app.sensors;

import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice;
import com.cyletra.uxi.models.device.Device;
import com.cyletra.uxi.services.ble.BLEService;

import app.ble.BleConnectionManager;

import java.util.List;

public final class BluetoothConnectionUpdater implements Runnable {
    public final List<Device> devices;

    public BluetoothConnectionUpdater(List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public final void run() {
        // The list passed to the constructor is stored as given and read only when run is called.
        for (Device device : this.devices) {
            BluetoothDevice bluetoothDevice = device.getBluetoothDevice();
            if (bluetoothDevice == null) {
                continue;
            }
            String deviceAddress = bluetoothDevice.getDeviceAddress();
            if (deviceAddress == null) {
                continue;
            }
            BluetoothDevice currentBluetoothDevice = device.getBluetoothDevice();
            if (currentBluetoothDevice == null) {
                continue;
            }
            // With no BLE service set, the device is marked not connected instead of being
            // skipped.
            BLEService bleService = BleConnectionManager.bleService;
            currentBluetoothDevice.setConnected(bleService == null ? false : bleService.isConnected(deviceAddress));
        }
    }
}
