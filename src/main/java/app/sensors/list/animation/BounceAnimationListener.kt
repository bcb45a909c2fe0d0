/*
 * Chains the next step of a row's celebration once its bounce has ended. Only rows in section 0
 * start the two-second hold; for any other section the chain stops here.
 */
package app.sensors.list.animation

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.sensors.list.animation.SensorListAdapter.SensorViewHolder
import com.cyletra.uxi.models.device.Device

/**
 * After the bounce, section 0 rows keep the celebration up for two seconds; step 0 then fades it
 * out.
 */
class BounceAnimationListener(
    private val holder: SensorViewHolder,
    private val device: Device,
    private val sectionId: Int,
    private val position: Int
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit

    override fun onAnimationEnd(animation: Animation) {
        if (sectionId == 0) {
            // An alpha of 1 to 1 changes nothing on screen. It only supplies a two-second
            // animation whose end callback drives the next listener.
            val hold = AlphaAnimation(1f, 1f)
            hold.duration = 2000
            hold.setAnimationListener(CelebrationAnimationListener(holder, device, 0, 2000))
            holder.binding.frame.startAnimation(hold)
        }
    }
}
