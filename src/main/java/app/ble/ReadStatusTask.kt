package app.ble

import android.os.Handler
import android.os.Looper
import java.util.TimerTask
import java.util.UUID

/**
 * Reads the state characteristic of every connected sensor; BLEService turns each answer into an
 * UPDATE_MANUFACTURER_DATA broadcast.
 */
class ReadStatusTask : TimerTask() {
    override fun run() {
        // Stops once the sensors screen has let go of the service.
        val service = BleConnectionManager.bleService
        if (service == null) {
            cancel()
            return
        }
        // The reads go out on the main thread, where the connections are kept.
        Handler(Looper.getMainLooper()).post {
            service.gattConnections.forEach { state ->
                state.gatt?.getService(UUID.fromString("7ba40001-9b4c-453b-aadc-55c5aa031fad"))
                    ?.getCharacteristic(UUID.fromString("7ba40006-9b4c-453b-aadc-55c5aa031fad"))
                    ?.let { state.gatt?.readCharacteristic(it) }
            }
        }
    }
}
