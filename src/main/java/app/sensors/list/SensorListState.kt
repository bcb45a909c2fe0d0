/*
 * Holds the sensor list's sections, all devices and selected devices as mutable lists shared
 * process-wide through one object.
 */
package app.sensors.list

import com.cyletra.uxi.models.device.Device

object SensorListState {

    val sections: MutableList<SensorListSection> = mutableListOf()

    @JvmField
    var devices: MutableList<Device> = mutableListOf()

    var selectedDevices: MutableList<Device> = mutableListOf()
}
