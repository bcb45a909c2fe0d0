/*
 * Holds one numbered, labelled group of devices for the sensor list.
 */
package app.sensors.list

import com.cyletra.uxi.models.device.Device

data class SensorListSection(
        val sectionId: Int,
        val label: String,
        val devices: List<Device>)
