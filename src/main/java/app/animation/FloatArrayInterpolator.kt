package app.animation

import android.view.animation.Interpolator
import kotlin.math.min

/**
 * A linear interpolator which uses an array of pre-computed values for interpolation.
 */
abstract class FloatArrayInterpolator(@JvmField val samples: FloatArray) : Interpolator {
    /**
     * Spacing between neighbouring samples; samples needs at least two entries, since one gives
     * 1/0.
     */
    @JvmField
    val step = 1f / (samples.size - 1)

    final override fun getInterpolation(input: Float): Float {
        when {
            input <= 0f -> return 0f
            input >= 1f -> return 1f
        }

        // Clamped to size - 2 so position + 1 stays a valid index; with 5 samples, input 0.6 gives
        // 2.4, position 2.
        val position = min(((samples.size - 1) * input).toInt(), samples.size - 2)

        val quantizedProgress = position * step
        val startValue = samples[position]
        val endValue = samples[position + 1]
        // Linear interpolation between the two neighbouring samples.
        return (endValue - startValue) * ((input - quantizedProgress) / step) + startValue
    }
}
