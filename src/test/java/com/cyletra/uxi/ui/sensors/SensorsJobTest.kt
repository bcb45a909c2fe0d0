package com.cyletra.uxi.ui.sensors

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ble.BleConnectionManager
import app.ble.BluetoothScanner
import app.device.AppState
import app.repository.signIn
import app.sensors.list.SensorListState
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.services.ble.BLEService
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.BackendStandIn
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.sensor.SensorStandIn
import java.time.Duration

/** Runs the main looper (and lets the stand-ins and timers answer) until the condition holds. */
fun awaitLooper(seconds: Int = 60, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not reached")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Powers the phone's Bluetooth and location on, grants their permissions and binds BLEService as Android would. */
fun phoneReady(): BluetoothAdapter {
    AndroidKeyStoreStandIn.install()
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    shadowOf(adapter).setEnabled(true)
    val service = Robolectric.buildService(BLEService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BLEService::class.java), service.onBind(Intent()))
    return adapter
}

/**
 * Opens the sensors screen for the single-company user, with the "user" extra as the app passes it. The backend
 * stand-in starts first: the screen's first call fixes the backend address for the whole test run.
 */
fun openSensors(): ActivityController<SensorsActivity> {
    BackendStandIn.start()
    return Robolectric.buildActivity(SensorsActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), SensorsActivity::class.java)
            .putExtra("user", User("sam@example.com", false, "Sam", "Single", "555-0101", "u-single", "customer"))).setup()
}

/** Clears what the sensors screen keeps for the whole process. */
fun forgetSensors() {
    SensorListState.devices.clear()
    SensorListState.sections.clear()
    SensorListState.selectedDevices.clear()
    BleConnectionManager.bleService = null
    BleConnectionManager.connected = false
    BleConnectionManager.connectedGatts.clear()
    BleConnectionManager.commandCharacteristics.clear()
    BleConnectionManager.identifyCharacteristics.clear()
    BleConnectionManager.timeCharacteristics.clear()
    BluetoothScanner.devices.clear()
    AppState.selectedDevices.clear()
    AppState.discoveredDevices.clear()
}

/** Job 7: scan, match the account's sensors, transfer their configuration, mark one configured. */
@RunWith(RobolectricTestRunner::class)
class SensorsJobTest {

    @After
    fun tearDown() = forgetSensors()

    private fun texts(view: View, id: Int): List<String> = when {
        view.id == id -> listOf((view as TextView).text.toString())
        view is ViewGroup && view.visibility == View.VISIBLE -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    private fun threads(name: String) = Thread.getAllStackTraces().keys.count { it.name == name && it.isAlive }

    @Test
    fun accountSensorsGoOnlineAndLongPressMovesOneToConfigured() {
        val statusTimers = threads("updateAdvertisementTimer")
        val screenTimers = threads("updateAccountTimer") to threads("updateDeviceStatusTimer")
        signIn("u-single")
        val adapter = phoneReady()
        val screen = openSensors()
        val activity = screen.get()
        val list = activity.findViewById<ViewGroup>(R.id.recyclerView)!!

        // Nothing around: after the 20 s scan the empty state shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(23))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonBar)!!.visibility)

        val lobby = SensorStandIn("d-harbor-1")
        val ward = SensorStandIn("d-harbor-2")
        val foreign = SensorStandIn("d-north-1")
        listOf(lobby, ward, foreign).forEach { it.advertise(adapter) }
        activity.findViewById<View>(R.id.retryButton)!!.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonBar)!!.visibility)

        awaitLooper { texts(list, R.id.sensorNameTextView).size == 2 }
        assertEquals(listOf("Lobby | HB0001", "Ward 2 | HB0002"), texts(list, R.id.sensorNameTextView))
        awaitLooper { BackendStandIn.scanResults().map { it["device_uid"].asString }.containsAll(listOf("d-harbor-1", "d-harbor-2")) }

        // Each sensor takes its configuration and, once it reports it, shows Online.
        awaitLooper(90) { texts(list, R.id.downloadStateTextView) == listOf("Online", "Online") }
        assertTrue(lobby.configured() && ward.configured() && !foreign.configured())
        assertEquals(listOf("config"), lobby.commands)
        assertEquals(500, lobby.mtu)
        // One status timer reads both sensors.
        awaitLooper(5) { threads("updateAdvertisementTimer") == statusTimers + 1 }

        // A long press moves the Lobby sensor to the Configured section.
        val lobbyRow = list.getChildAt(0).findViewById<ViewGroup>(R.id.recyclerView)!!.getChildAt(0)
        lobbyRow.performLongClick()
        awaitLooper { texts(list, R.id.sectionName) == listOf("Ready for config", "Configured") }
        awaitLooper { texts(list, R.id.sensorNameTextView) == listOf("Ward 2 | HB0002", "Lobby | HB0001") }
        list.getChildAt(0).findViewById<ViewGroup>(R.id.recyclerView)!!.getChildAt(0).performLongClick()
        awaitLooper { texts(list, R.id.sectionName) == listOf("Configured") }
        awaitLooper(5) { threads("updateDeviceStatusTimer") == screenTimers.second + 1 }

        // Leaving the screen stops its timers and lets go of the service.
        screen.destroy()
        awaitLooper(5) { threads("updateAccountTimer") to threads("updateDeviceStatusTimer") == screenTimers }
        assertTrue(BleConnectionManager.serviceConnection in
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).unboundServiceConnections)
    }

    @Test
    fun declinedBluetoothIsNotAskedForAgainAndStrayAnswersAreIgnored() {
        signIn("u-single")
        val adapter = phoneReady()
        shadowOf(adapter).setEnabled(false)
        val screen = openSensors()
        val activity = screen.get()
        fun enableRequests() = generateSequence { shadowOf(activity).nextStartedActivity }
            .count { it.action == BluetoothAdapter.ACTION_REQUEST_ENABLE }
        assertEquals(1, enableRequests())
        // The user says no; back on the screen, the request is not made again.
        screen.pause().resume()
        assertEquals(0, enableRequests())

        // An interrupted permission request, and broadcasts about a sensor not in the list.
        activity.onRequestPermissionsResult(activity.permissionRequestCode, emptyArray(), IntArray(0))
        val stranger = adapter.getRemoteDevice("AA:BB:CC:00:00:99").also { shadowOf(it).setName("UXI-FFFF") }
        activity.sendBroadcast(Intent("com.cyletra.uxi.ACTION_SIMULATE_CONFIG_TRANSFER_PROGRESS")
            .putExtra("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE", stranger))
        activity.sendBroadcast(Intent("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY")
            .putExtra("com.cyletra.uxi.CHARACTERISTIC_DATA", "nonce-0123456789")
            .putExtra("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE", stranger))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SensorListState.devices.isEmpty())
        screen.destroy()
    }
}
