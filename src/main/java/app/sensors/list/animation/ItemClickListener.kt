package app.sensors.list.animation

import android.view.View
import com.cyletra.uxi.models.device.Device

/**
 * A tap on a sensor row opens its details; a long press marks the sensor configured.
 */
class ItemClickListener(
    private val adapter: SensorListAdapter,
    private val device: Device,
    private val position: Int
) : View.OnClickListener, View.OnLongClickListener {
    override fun onClick(v: View?) {
        adapter.sensorListProtocol.onSensorClicked(device, position)
    }

    override fun onLongClick(v: View?): Boolean {
        adapter.sensorListProtocol.onSensorLongClicked(device, position)
        return true
    }
}
