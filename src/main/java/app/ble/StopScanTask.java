/*
 * Reads the scan state shared through BluetoothScanner's static fields (found devices, adapter,
 * listener, callback). Only while an adapter exists and is enabled, it first reports the outcome
 * to the listener and then stops the LE scan.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;

import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice;

import java.util.List;

/**
 * Reports the scanned devices to the listener and stops the BLE scan while Bluetooth is enabled.
 */
public final class StopScanTask implements Runnable {

    public static final StopScanTask INSTANCE = new StopScanTask();

    @Override
    public final void run() {
        List<BluetoothDevice> devices = BluetoothScanner.devices;
        BluetoothAdapter btAdapter = BluetoothScanner.adapter;

        // With no adapter or with Bluetooth off, neither listener callback fires and stopScan is
        // not called.
        if (btAdapter != null && btAdapter.isEnabled()) {
            // Exactly one callback fires per run: the device list when it is non-empty, otherwise
            // onScanFinished.
            if (!devices.isEmpty()) {
                ScanListener listener = BluetoothScanner.listener;
                listener.onDevicesFound(devices);
            } else {
                ScanListener listener = BluetoothScanner.listener;
                listener.onScanFinished();
            }

            BluetoothAdapter btAdapter2 = BluetoothScanner.adapter;

            if (btAdapter2 != null) {
                BluetoothLeScanner bluetoothLeScanner =
                        btAdapter2.getBluetoothLeScanner();

                if (bluetoothLeScanner != null) {
                    ScanCallback callback =
                            BluetoothScanner.scanCallback;

                    bluetoothLeScanner.stopScan(callback);
                }
            }
        }
    }
}
