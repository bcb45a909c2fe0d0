/*
 * Updates a loading view as a progress animation's integer value passes set points. At 50 it shows
 * the config transfer and greys the ethernet and mobile icons. At 90 it marks the transfer
 * complete, flags the device and records its name in the app state. At 95 it stores that progress
 * on the device.
 */
package app.sensors.list.animation

import android.animation.ValueAnimator
import app.device.AppState
import app.ui.binding.LoadingBinding
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.onboarding.android.R

class DeviceProgressListener(
    private val binding: LoadingBinding,
    private val device: Device
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value must be an Int. Only the exact values 50, 90 and 95 trigger updates,
        // and a frame that skips one of them skips its step.
        when (val value = animation?.animatedValue as Int) {
            50 -> {
                binding.downloadStateTextView.text = DownloadState.TransferringConfig.rawValue
                binding.ethernetStateImageView.setImageResource(R.drawable.ethernet_state_grey)
                binding.mobileStateImageView.setImageResource(R.drawable.ic_mobile_state_grey)
            }
            90 -> {
                binding.downloadStateTextView.text = DownloadState.ConfigTransferComplete.rawValue
                device.isTransferringConfig = true
                device.name?.let { AppState.selectedDevices.add(it) }
            }
            95 -> device.progressBarInterval = 95
        }
    }
}
