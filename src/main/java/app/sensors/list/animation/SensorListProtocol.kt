/*
 * Callbacks a sensor list row uses to report short and long taps and to toggle loading.
 */
package app.sensors.list.animation

import com.cyletra.uxi.models.device.Device

interface SensorListProtocol {
    fun onSensorLongClicked(device: Device, position: Int)
    fun onSensorClicked(device: Device, position: Int)
    fun setLoadingVisible(loadingVisible: Boolean)
}
