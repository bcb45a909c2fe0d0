/*
 * Follows a progress-bar ObjectAnimator on a sensor row. It flags the holder as animating on
 * start; on end it snaps the bar to the device's interval value, hides loading, clears the flag
 * and detaches every listener from the animator.
 */
package app.sensors.list.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.device.Device

internal class ProgressStartListener(
    private val holder: SensorViewHolder,
    private val device: Device,
    private val animator: ObjectAnimator
) : Animator.AnimatorListener {

    /**
     * Marks the holder's progress as animating while the animation runs; cleared again in onAnimationEnd.
     */
    override fun onAnimationStart(animation: Animator) {
        holder.isProgressAnimating = true
    }

    override fun onAnimationEnd(animation: Animator) {
        val viewBinding = holder.binding
        val currentDevice = device

        viewBinding.progressBar.progress = currentDevice.progressBarInterval
        holder.protocol?.setLoadingVisible(false)
        holder.isProgressAnimating = false
        // This also removes this listener, so a later start of the same animator does not rerun
        // this cleanup.
        animator.removeAllListeners()
    }

    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the cleanup there runs on
     * cancel too.
     */
    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
