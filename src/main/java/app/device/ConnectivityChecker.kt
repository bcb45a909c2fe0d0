/*
 * Reports whether Bluetooth and location services are on, using the scanner's shared adapter and
 * the system location manager.
 */
package app.device

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import app.ble.BluetoothScanner

class ConnectivityChecker(@JvmField val application: Application) {

    /**
     * A null adapter counts as disabled rather than throwing.
     */
    fun isBluetoothEnabled(): Boolean {
        val btAdapter = BluetoothScanner.adapter
        return if (btAdapter != null) {
            btAdapter.isEnabled
        } else {
            false
        }
    }

@SuppressLint("ServiceCast")
fun isLocationEnabled(): Boolean {
    val locationManager = application.getSystemService(Application.LOCATION_SERVICE) as LocationManager
    // Either provider is enough: with GPS off but network on, this still returns true.
    return locationManager.isProviderEnabled(
        LocationManager.GPS_PROVIDER
    ) || locationManager.isProviderEnabled(
        LocationManager.NETWORK_PROVIDER
    )
}
}
