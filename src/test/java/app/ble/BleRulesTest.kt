/*
 * BleRulesTest drives the scanner, BLEService and BleConnectionManager against Robolectric shadows
 * and a simulated sensor. That sensor advertises and records each command written to it.
 * connectedLobby binds the service the way the app does and waits for service discovery, which the
 * protocol tests need before touching characteristics. Outcomes are observed through broadcasts
 * recorded by the shadow application. tearDown forgets the sensors after each test so shared state
 * does not carry into the next one.
 */
package app.ble

import android.app.Application
import android.bluetooth.BluetoothStatusCodes
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.sensors.list.SensorListState
import com.cyletra.uxi.models.ble.Ble
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.generic_state.GenericState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.wifi_state.WifiState
import com.cyletra.uxi.services.ble.BLEService
import com.cyletra.uxi.ui.sensors.awaitLooper
import com.cyletra.uxi.ui.sensors.forgetSensors
import com.cyletra.uxi.ui.sensors.openSensors
import com.cyletra.uxi.ui.sensors.phoneReady
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import stubs.sensor.SensorStandIn
import java.util.UUID

/** Scanning, the config-transfer protocol as BLEService and BleConnectionManager speak it, and status reads. */
@RunWith(RobolectricTestRunner::class)
class BleRulesTest {
    /**
     * The shadow of this context records every broadcast sent, and broadcasts() reads them back.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = forgetSensors()

    @Test
    fun scanDecodesStatesFromManufacturerDataAndReportsOnce() {
        val adapter = phoneReady()
        val found = mutableListOf<List<BluetoothDevice>>()
        // The scanner is configured through fields, so the adapter and listener must be set before
        // startScan.
        BluetoothScanner.adapter = adapter
        BluetoothScanner.listener = object : ScanListener {
            // A scan that finds nothing still adds an empty list, so the number of entries counts
            // finished scans.
            override fun onScanFinished() { found += emptyList<BluetoothDevice>() }
            override fun onDevicesFound(bluetoothDevices: List<BluetoothDevice>) { found += bluetoothDevices.toList() }
        }
        BluetoothScanner.startScan()
        // Running the stop task directly ends the scan at once instead of waiting for its timer,
        // and that produces the report.
        StopScanTask.INSTANCE.run()
        // The sensor starts advertising only after the first scan, so the first report is empty
        // and the second holds the sensor.
        SensorStandIn("d-harbor-1").advertise(adapter)
        BluetoothScanner.startScan()
        StopScanTask.INSTANCE.run()

        // Sizes of 0 then 1 show that each scan was reported exactly once.
        assertEquals(listOf(0, 1), found.map { it.size })
        val seen = found[1].single()
        assertEquals("UXI-A1B2" to "AA:BB:CC:00:00:01", seen.deviceName to seen.deviceAddress)
        // These states are decoded from the advertisement's manufacturer data alone, without
        // connecting.
        assertEquals(listOf(GenericState.CorrectDeviceTimeBackHaulPresentConfigAbsent, MobileState.Disconnected,
            EthernetState.Connected, WifiState.Disconnected),
            listOf(seen.genericState, seen.mobileState, seen.ethernetState, seen.wifiState))

        // A start while scanning replaces that scan instead of adding a second one.
        BluetoothScanner.startScan()
        // The second start comes while the first scan is still running.
        BluetoothScanner.startScan()
        // The shadow adapter still holds a single active scan.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).activeScans.size)
    }

    /**
     * Returns every matching broadcast since the test began. The list only grows, so the checks
     * compare its size.
     */
    private fun broadcasts(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    private val lobbyKey get() = BackendStandIn.data().getAsJsonArray("devices")[0].asJsonObject["device"].asJsonObject["ble"].asJsonObject["characteristic_encryption_key"].asString

    /** BLEService, handed to BleConnectionManager as the app binds it, connected to the Lobby sensor. */
    private fun connectedLobby(): Pair<BLEService, SensorStandIn> {
        val adapter = phoneReady()
        // create() runs the service's onCreate under Robolectric. Its binder is handed to the
        // connection manager's ServiceConnection, as the system would do on binding.
        val service = Robolectric.buildService(BLEService::class.java).create().get()
        BleConnectionManager.serviceConnection.onServiceConnected(null, service.onBind(Intent()))
        val sensor = SensorStandIn("d-harbor-1")
        sensor.advertise(adapter)
        service.connectDevice(sensor.address)
        // The connection is reported at once, before any service discovery.
        assertEquals(true, service.isConnected(sensor.address))
        // Characteristics exist only after discovery, so the helper idles the looper until that
        // broadcast has been sent.
        awaitLooper { broadcasts("com.cyletra.uxi.ACTION_GATT_SERVICES_DISCOVERED").isNotEmpty() }
        return service to sensor
    }

    @Test
    fun timeGoesFirstToDashboardSensorsAndRefusedChecksumRestartsWithNewNonce() {
        val (service, sensor) = connectedLobby()
        // The device is registered under the sensor's name and the backend's key for it.
        SensorListState.devices = mutableListOf(Device(sensor.address, null, null, true, "Lobby", null, "HB0001", null,
            "d-harbor-1", Ble("UXI-A1B2", lobbyKey), null, null, null, null, null, null))
        // Setting up the characteristics starts the exchange: the time goes to the sensor first,
        // then a nonce broadcast follows.
        BleConnectionManager.setupCharacteristics(service.findGattByName("UXI-A1B2"))
        awaitLooper { broadcasts("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY").size == 1 }
        // The only command so far is the time, in UTC to the second with a trailing Z.
        assert(sensor.commands.single().matches(Regex("time \\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")))

        // The sensor refuses a checksum that is not its configuration's; the app asks for a new nonce.
        BleConnectionManager.sendCharacteristic(BleConnectionManager.commandCharacteristics["UXI-A1B2"]?.apply {
            value = BleCommands.CHECKSUM + byteArrayOf(0, 0, 0, 0)
        }, "UXI-A1B2")
        // A second nonce broadcast shows that the refusal restarted the exchange.
        awaitLooper { broadcasts("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY").size == 2 }
        val nonces = broadcasts("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY").map { it.getStringExtra("com.cyletra.uxi.CHARACTERISTIC_DATA") }
        // The restart must bring a fresh nonce rather than resend the first.
        assertNotEquals(nonces[0], nonces[1])
        // The nonce broadcast carries the Bluetooth device, whose name tells which sensor the
        // nonce is for.
        assertEquals("UXI-A1B2", broadcasts("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY")[1]
            .getParcelableExtra<android.bluetooth.BluetoothDevice>("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE")?.name)
    }

    @Test
    fun everyFailedWriteIsRetriedAfterAWriteGoesThrough() {
        val (service, sensor) = connectedLobby()
        // The non-null assertion holds because connectedLobby already waited for discovery.
        val gatt = service.findGattByName("UXI-A1B2")!!
        val identify = gatt.getService(UUID.fromString("7ba40001-9b4c-453b-aadc-55c5aa031fad"))
            .getCharacteristic(UUID.fromString("7ba40004-9b4c-453b-aadc-55c5aa031fad"))
            .apply { value = BleConnectionManager.encrypt(byteArrayOf(7), lobbyKey) }

        // The radio refuses each write once; the retry a second later goes through.
        repeat(5) { done ->
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY)
            // The shadow reports busy for this write, so only a retry can deliver it. Success is
            // restored right after so that the retry goes through.
            service.writeCharacteristicToDevice(identify, "UXI-A1B2")
            shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS)
            // After round n exactly n+1 identify commands are counted, so each refused write is
            // delivered exactly once by its retry.
            awaitLooper(5) { sensor.commands.count { it == "identify" } == done + 1 }
        }
    }

    @Test
    fun statusReadPutsSensorOnlineWhenConfiguredWithRightTimeOrAfterTransfer() {
        val adapter = phoneReady()
        val screen = openSensors()
        // The shadow gives the remote device the sensor's name, so the broadcast's device matches
        // the list entry by name.
        val sensor = adapter.getRemoteDevice("AA:BB:CC:00:00:01").also { shadowOf(it).setName("UXI-A1B2") }
        // The device entry links to this scan record, so every status update is asserted on this
        // same object.
        val seen = BluetoothDevice(deviceName = "UXI-A1B2")
        SensorListState.devices = mutableListOf(Device(null, null, null, false, "Lobby", null, "HB0001", null,
            "d-harbor-1", Ble("UXI-A1B2", null), null, seen, null, null, null, null))
        // Sends the manufacturer-data broadcast the app listens for, then idles the main looper so
        // the receiver has run before the assertions.
        fun report(vararg bytes: Int) {
            app.sendBroadcast(Intent("com.cyletra.uxi.UPDATE_MANUFACTURER_DATA")
                .putExtra("com.cyletra.uxi.CHARACTERISTIC_DATA", ByteArray(bytes.size) { bytes[it].toByte() })
                .putExtra("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE", sensor))
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Bytes 4..7: config present but the time is wrong; no transfer yet, so not online.
        report(1, 0, 0, 0, 4, 0x31, 0x20, 0x70)
        assertEquals(listOf(GenericState.IncorrectDateTimeBackHaulPresentConfigPresent, MobileState.NoCarrier,
            EthernetState.HardwareFailure, WifiState.HttpsGetDeviceGatewayFailed),
            listOf(seen.genericState, seen.mobileState, seen.ethernetState, seen.wifiState))
        assertEquals(DownloadState.WaitingToDownloadConfig, seen.downloadState)
        // A short answer is ignored.
        report(0, 0, 0, 0, 0, 0, 0)
        assertEquals(GenericState.IncorrectDateTimeBackHaulPresentConfigPresent, seen.genericState)
        // The transfer is marked complete by hand. That is the condition under which the next
        // report, with the time right, puts the sensor online.
        seen.downloadState = DownloadState.ConfigTransferComplete
        report(1, 0, 0, 0, 4, 0, 0, 0)
        assertEquals(DownloadState.SensorOnline, seen.downloadState)
        // The opened sensors screen is destroyed at the end of the test.
        screen.destroy()
    }
}
