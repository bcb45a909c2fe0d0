/*
 * Runs SensorListPresenterImpl on the repository of a signed-in "u-single" user, with a
 * SensorListView that only records its calls. Each test waits with awaitLooper for a recorded call
 * or a backend request before asserting. SensorListState.devices is shared object state that the
 * presenter fills and a test may assign, so forgetSensors runs after every test.
 */
package app.sensors

import app.repository.signIn
import app.sensors.list.SensorListState
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.ble.Ble
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.generic_state.GenericState
import com.cyletra.uxi.ui.sensors.awaitLooper
import com.cyletra.uxi.ui.sensors.forgetSensors
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import java.nio.ByteBuffer

/** The presenter's rules: which scanned sensors are the account's, and the bytes of a configuration. */
@RunWith(RobolectricTestRunner::class)
class SensorListPresenterRulesTest {
    /**
     * Records view calls in order as plain strings, such as "checksum UXI-A1B2", so tests can
     * check both which calls happened and their sequence.
     */
    private val calls = mutableListOf<String>()
    private val view = object : SensorListView {
        override fun onRetry() { calls += "retry" }
        override fun showEmptyState() { calls += "empty" }
        override fun onScanStarted() { calls += "started" }
        override fun onScanStopped() { calls += "stopped" }
        override fun sendConfigChecksum(deviceName: String) { calls += "checksum $deviceName" }
    }
    private lateinit var presenter: SensorListPresenterImpl

    @Before
    fun setUp() {
        signIn("u-single")
        presenter = SensorListPresenterImpl(ArubaApp.applicationComponent.arubaRepository(), Gson())
        presenter.attachView(view)
    }

    @After
    fun tearDown() = forgetSensors()

    /**
     * Each scanned device built here has the address "AA:00:" plus its name and rssi -50; the
     * generic state defaults to 1.
     */
    private fun seen(name: String, generic: Byte = 1) =
        BluetoothDevice(deviceName = name, deviceAddress = "AA:00:$name", rssi = -50, genericState = GenericState(generic))

    @Test
    fun onlyTheAccountsScannedSensorsAreKeptAndReported() {
        // Of the three names, only UXI-C3D4 is one of this user's devices (d-harbor-2). UXI-E5F6
        // is another account's sensor, and "Unknown" matches nothing.
        presenter.showBluetoothDevices(arrayOf(seen("UXI-E5F6"), seen("UXI-C3D4", 0), seen("Unknown")))
        // Waits both for the scan to start and for the backend to receive d-harbor-2's scan
        // result.
        awaitLooper { "started" in calls && BackendStandIn.scanResults().any { it["device_uid"].asString == "d-harbor-2" } }
        val kept = SensorListState.devices.single()
        assertEquals("d-harbor-2" to "AA:00:UXI-C3D4", kept.uuid to kept.bluetoothDevice?.deviceAddress)
        val posted = BackendStandIn.scanResults().last { it["device_uid"].asString == "d-harbor-2" }
        // The posted state carries the device's own generic value 0, not the helper's default of
        // 1. Its last_seen is a UTC time to the second in the form yyyy-MM-ddTHH:mm:ssZ.
        assertEquals(0, posted["state"].asJsonObject["generic"].asInt)
        assertEquals(-50, posted["rssi"].asInt)
        assert(posted["last_seen"].asString.matches(Regex("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")))

        // Nothing of the account around: the screen goes back to its empty state.
        calls.clear()
        presenter.showBluetoothDevices(arrayOf(seen("UXI-E5F6")))
        awaitLooper { "empty" in calls }
        // Only "empty" is recorded: no scan start or stop comes with a list holding none of the
        // account's sensors.
        assertEquals(listOf("empty"), calls)
    }

    @Test
    fun aRefusedConfigurationIsAskedForOnceMore() {
        // Counts requests for d-north-1's configuration; that device is not this user's, so the
        // backend refuses it.
        fun asked() = BackendStandIn.requests().count { it == "/devices/d-north-1/configuration" }
        val before = asked()
        presenter.showDeviceInfo("nonce-0123456789", "d-north-1", "UXI-N0R1", false)
        // One refusal leads to exactly one retry, two requests in all after this call.
        awaitLooper { asked() == before + 2 }
        // ... and no third time.
        assertTrue(runCatching { awaitLooper(2) { asked() > before + 2 } }.isFailure)
    }

    @Test
    fun configurationIsSplitIntoChecksumLengthAndZeroPaddedChunks() {
        // The presenter stores the configuration on the matching entry of SensorListState.devices,
        // so a device with uuid d-harbor-1 and BLE name UXI-A1B2 is placed there first.
        SensorListState.devices = mutableListOf(Device(null, null, null, false, "Lobby", null, "HB0001", null,
            "d-harbor-1", Ble("UXI-A1B2", null), null, null, null, null, null, null))
        presenter.showDeviceInfo("nonce-0123456789", "d-harbor-1", "UXI-A1B2", false)
        awaitLooper { "checksum UXI-A1B2" in calls }

        val expected = BackendStandIn.configurationFor("d-harbor-1", "nonce-0123456789")
        val config = SensorListState.devices[0].deviceConfiguration!!
        val text = expected["encrypted_config"].asString.toByteArray()
        // checkSumArray is tag byte 1 followed by the checksum as a 4-byte big-endian int,
        // ByteBuffer's default order. encryptedConfigLengthArray is tag byte 2 followed by the
        // text's byte count in the same form.
        assertArrayEquals(byteArrayOf(1) + ByteBuffer.allocate(4).putInt(expected["encrypted_config_checksum"].asLong.toInt()).array(), config.checkSumArray)
        assertArrayEquals(byteArrayOf(2) + ByteBuffer.allocate(4).putInt(text.size).array(), config.encryptedConfigLengthArray)
        val chunks = config.encryptedConfigByteArray!!
        // The text is split into 20-byte chunks, rounding up: a 45-byte text gives (45 + 19) / 20
        // = 3 chunks.
        assertEquals((text.size + 19) / 20, chunks.size)
        assert(chunks.all { it.size == 20 })
        assertArrayEquals(text, chunks.flatMap { it.toList() }.take(text.size).toByteArray())
        // In that example the last chunk holds 45 - 40 = 5 text bytes followed by 15 zero bytes.
        assert(chunks.last().drop(text.size - (chunks.size - 1) * 20).all { it == 0.toByte() })
    }
}
