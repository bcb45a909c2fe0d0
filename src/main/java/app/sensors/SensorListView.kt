package app.sensors

import app.ui.base.fragment.Callback
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device.Device

/**
 * Callbacks the sensor list screen implements for its presenter.
 */
interface SensorListView : Callback<Any?> {
    fun onDeviceSelected(device: Device)
    /**
     * Receives the URL and basic auth token needed to open the device info page.
     */
    fun showDeviceInfo(wiggleURL: String, basicAuthToken: String, deviceId: String, deviceScanned: Boolean)
    fun showBluetoothDevices(bluetoothDevices: Array<BluetoothDevice>)
    fun showEmptyState()
}
