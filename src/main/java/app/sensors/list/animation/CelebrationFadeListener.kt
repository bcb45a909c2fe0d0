/*
 * When the celebration fade animation ends, this restores full opacity on the frame, confetti cone
 * and config-update text. It then hides all three, clears the device's celebration flags and sets
 * the row's download state text to the online value.
 */
package app.sensors.list.animation

import android.view.View
import android.view.animation.Animation
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.download_state.DownloadState

internal class CelebrationFadeListener(
    private val holder: SensorViewHolder,
    private val device: Device
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        val viewBinding = holder.binding
        val currentDevice = device
        viewBinding.apply {
            // Alpha is set back to 1 before hiding, so a later showing of these views starts fully
            // opaque.
            frame.alpha = 1.0f
            confettiCone.alpha = 1.0f
            configUpdateTextView.alpha = 1.0f
            confettiCone.visibility = View.GONE
            configUpdateTextView.visibility = View.GONE
            frame.visibility = View.GONE
            currentDevice.isCelebrationViewVisible = false
            currentDevice.shouldHideCelebrationView = false
            downloadStateTextView.text = DownloadState.SensorOnline.rawValue
        }
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
