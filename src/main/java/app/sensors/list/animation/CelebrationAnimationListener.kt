/*
 * Runs one stage of the celebration shown on a sensor row. Step 0 restores the black name colour,
 * clears the device's celebration flag and fades the frame out. Every step, including step 0, then
 * schedules the next stage on the main thread.
 */
package app.sensors.list.animation

import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.onboarding.android.R

class CelebrationAnimationListener(
    private val holder: SensorListAdapter.SensorViewHolder,
    private val device: Device,
    private val step: Int,
    private val delayMillis: Int
) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (step == 0) {
            holder.binding.sensorNameTextView.setTextColor(ContextCompat.getColor(holder.binding.root.context, android.R.color.black))
            device.isCelebrationViewVisible = false

            val animFadeOut = AnimationUtils.loadAnimation(
                    holder.binding.root.context, R.anim.fade_out_view_animation)
            animFadeOut.setAnimationListener(CelebrationFadeListener(holder, device))
            holder.binding.frame.startAnimation(animFadeOut)
        }
        val delayHandler = Handler(Looper.getMainLooper())
        // The wait is always 2000 ms; delayMillis is not used here and is passed on to
        // CelebrationStepRunnable.
        delayHandler.postDelayed(CelebrationStepRunnable(holder, device, delayMillis), 2000)
    }
}
