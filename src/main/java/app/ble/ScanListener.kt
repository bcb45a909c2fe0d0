/*
 * Told when a scan ends and which devices it found.
 */
package app.ble

import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice

interface ScanListener {
    fun onScanFinished()
    fun onDevicesFound(bluetoothDevices: List<BluetoothDevice>)
}
