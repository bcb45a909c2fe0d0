package app.sensors.list.animation

import android.view.View
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.device.Device

/**
 * Runs after a celebration step: once the device no longer celebrates, an overlay left up by a
 * fade that a rebind cut short is hidden.
 */
class CelebrationStepRunnable(
    private val holder: SensorViewHolder,
    private val device: Device,
    private val delayMillis: Int
) : Runnable {
    override fun run() {
        if (!device.isCelebrationViewVisible) {
            holder.binding.frame.visibility = View.GONE
        }
    }
}
