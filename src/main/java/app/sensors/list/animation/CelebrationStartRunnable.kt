/*
 * Wrapped as a Runnable so it can be posted to run later. The view is made visible before playing
 * so the confetti can be seen.
 */
package app.sensors.list.animation

import android.view.View
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder

/**
 * Shows the confetti and plays it.
 */
class CelebrationStartRunnable(private val holder: SensorViewHolder) : Runnable {
    override fun run() {
        holder.binding.animationView.visibility = View.VISIBLE
        holder.binding.animationView.playAnimation()
    }
}
