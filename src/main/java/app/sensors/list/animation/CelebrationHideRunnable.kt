package app.sensors.list.animation

import android.view.View
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder

/**
 * Stops and hides the confetti once the bounce is under way.
 */
class CelebrationHideRunnable(private val holder: SensorViewHolder) : Runnable {
    override fun run() {
        holder.binding.animationView.cancelAnimation()
        holder.binding.animationView.visibility = View.GONE
    }
}
