/*
 * Maps animation progress to a cosine wave whose swing shrinks toward 1, giving a bounce that
 * settles.
 */
package app.sensors.list.animation

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.pow

class DampedCosineInterpolator(
    data: Double,
    data2: Double
) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val delay = .2
        val cosineBufferValue = 20.0
        val t = input.toDouble()

        // At t = 0, decay is -1, so the output is 0. At t = 1, e^-5 ≈ 0.0067, so the output is
        // about 0.997.
        val decay = Math.E.pow(-t / delay) * -1

        return (cos(t * cosineBufferValue) * decay + 1).toFloat()
    }
}
