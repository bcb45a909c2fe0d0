/*
 * On a tap, switches the identify button's background to an animated drawable. When possible, it
 * also sends the encrypted identify command over BLE to the device on the detail screen, then
 * plays the animation. The characteristic is looked up by the device's BLE identifier in
 * BleConnectionManager's shared map. A main-thread task posted with a delay hands the drawable to
 * AnimationStopper after one minute.
 */
package app.sensor.identify

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ble.BleCommands
import app.ble.BleConnectionManager
import app.ui.binding.DetailScreenBinding
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.sensor_detail.SensorDetailActivity

class IdentifyClickListener(private val binding: DetailScreenBinding, private val activity: SensorDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        binding.identifyMeButton.setBackgroundResource(R.drawable.identify_me_gradient)
        val device = activity.device
        val characteristic = BleConnectionManager.identifyCharacteristics[device.ble?.identifier]
        val encryptionKey = device.ble?.characteristicEncryptionKey

        // The identify command goes out only when both the encryption key and the identify
        // characteristic are known. The animation runs either way.
        if (encryptionKey != null && characteristic != null) {
            val encryptedValue = BleConnectionManager.encrypt(BleCommands.IDENTIFY, encryptionKey)
            // The encrypted bytes are stored on the characteristic before sending, so the send
            // carries them.
            characteristic.value = encryptedValue
            BleConnectionManager.sendCharacteristic(characteristic, device.ble?.identifier)
        }
        // This cast relies on the background set above being an AnimationDrawable.
        val drawable = binding.identifyMeButton.background as AnimationDrawable
        // Frame transitions fade in over 10 ms and fade out over 2000 ms.
        drawable.setEnterFadeDuration(10)
        drawable.setExitFadeDuration(2000)
        drawable.start()
        Handler(Looper.getMainLooper()).postDelayed(AnimationStopper(drawable), 60000)
    }
}
