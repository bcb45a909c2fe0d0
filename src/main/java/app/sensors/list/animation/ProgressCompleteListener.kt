/*
 * When the progress animation ends, this pins the bar at the device's interval value, hides
 * loading and marks the config transfer finished. It also clears AppState.verbose and starts the
 * row's celebration.
 */
package app.sensors.list.animation

import android.animation.Animator
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.device.Device
import app.device.AppState

internal class ProgressCompleteListener(
    private val holder: SensorViewHolder,
    private val device: Device,
    private val position: Int,
    private val sectionId: Int
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        holder.binding.progressBar.progress = device.progressBarInterval
        holder.protocol?.setLoadingVisible(false)
        device.isTransferringConfig = false
        device.progressBarTransferCompleted = true
        AppState.verbose = false
        // Position and sectionId are held only to be passed through unchanged to this call.
        holder.playCelebration(device, position, sectionId)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
