package app.sensors

import app.ui.base.fragment.Callback
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device.Device

/**
 * What the sensor list screen asks of its presenter.
 */
interface SensorListPresenter : Callback<Any?> {
    fun onDeviceSelected(device: Device)
    /**
     * Receives a sensor's nonce; its configuration is fetched and sent to the sensor.
     */
    fun showDeviceInfo(nonce: String, deviceUuid: String, deviceName: String, isOtherDevice: Boolean)
    fun showBluetoothDevices(bluetoothDevices: Array<BluetoothDevice>)
    fun refreshDashboardStatus()
}
