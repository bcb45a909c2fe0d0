/*
 * Sets up a signed-in session without the login screen, then checks DashboardRepository's calls
 * against BackendStandIn. The top-level signIn starts the backend and installs
 * AndroidKeyStoreStandIn before AuthManager's credentials manager saves anything. It registers a
 * fresh access token for the uid and saves Auth0 Credentials holding it. The tests read that token
 * back through getSessionToken, and the other test files import signIn for the same setup.
 */
package app.repository

import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiResult
import app.auth.web.AuthManager
import com.auth0.android.result.Credentials
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults
import com.cyletra.uxi.models.sensor_state.SensorState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn
import stubs.backend.Tokens
import stubs.keystore.AndroidKeyStoreStandIn
import java.util.Date

/** Starts the backend stand-in and stores credentials for the user as sign-in would; gives the token. */
fun signIn(uid: String): String {
    BackendStandIn.start()
    AndroidKeyStoreStandIn.install()
    // nanoTime makes each call's token distinct, so a token registered by an earlier call is never
    // reused.
    val token = "at-$uid-${System.nanoTime()}"
    Tokens.register(token, uid)
    // The Credentials arguments are id token, access token, type, refresh token (null here),
    // expiry and scope. The expiry of now plus 3_600_000 ms (one hour) keeps the credentials
    // unexpired for the whole test.
    AuthManager(ApplicationProvider.getApplicationContext()).credentialsManager.saveCredentials(
        Credentials("id-$uid", token, "Bearer", null, Date(System.currentTimeMillis() + 3_600_000), "openid")
    )
    return token
}

@RunWith(RobolectricTestRunner::class)
class DashboardRepositoryTest {
    private lateinit var repository: DashboardRepository

    @Before
    fun setUp() {
        // Every call below runs as "u-multi", so only that user's profile, customers and devices
        // are served.
        signIn("u-multi")
        repository = ArubaApp.applicationComponent.arubaRepository()
    }

    @Test
    fun profileCustomersAndSsoConnectionComeFromTheBackend() = runBlocking {
        // The casts throw if a call returns anything but the expected result type, which fails the
        // test without a separate check.
        val user = (repository.fetchUser("u-multi") as ApiResult.Success).value
        assertEquals("mia@example.com" to true, user.email to user.canSwitchCompanies)
        val customers = (repository.retrieveAccountCustomers() as ApiResult.Success).value
        assertEquals(listOf("Northwind Offices", "Southport Library"), customers.map { it.name })
        assertEquals("corp-example-sso", (repository.fetchEmailSso("ann@corp.example") as ApiResult.Success).value.connectionId)
        // An address with no SSO connection is still a Success; only its connectionId is null.
        assertEquals(null, (repository.fetchEmailSso("sam@example.com") as ApiResult.Success).value.connectionId)
        // Another user's profile is not served.
        assertEquals(404, (repository.fetchUser("u-single") as ApiResult.GenericError).code)
    }

    @Test
    fun deviceCallsAnswerOnlyForTheAccountsDevicesSeen() = runBlocking {
        val token = repository.getSessionToken()!!
        // Of three names, one of them null, only UXI-E5F6 comes back, as d-north-1. UXI-A1B2
        // belongs to a customer this user does not have, and the null entry causes no error.
        val devices = repository.apiManager.getAccountDevices(token, arrayOf("UXI-E5F6", "UXI-A1B2", null))
        val device = (devices as ApiResult.Success).value.single()
        // The BLE characteristic key is checked only for its length of 32 characters.
        assertEquals(listOf("d-north-1", "UX-G5C", 32), listOf(device.uuid, device.model, device.ble?.characteristicEncryptionKey?.length))

        val status = repository.apiManager.getDeviceStatus("d-north-1") as ApiResult.Success
        assertEquals("wait_bluetooth", status.value.statusCode)
        // The configuration depends on both the device and the nonce "0a1b", so the expected value
        // comes from configurationFor with the same pair.
        val config = (repository.apiManager.getDeviceConfiguration("d-north-1", "0a1b") as ApiResult.Success).value
        val expected = BackendStandIn.configurationFor("d-north-1", "0a1b")
        assertEquals(expected.get("encrypted_config").asString, config.encryptedConfig)
        // encryptedConfigLength must equal the encrypted string's length, and checkSum must equal
        // the backend's checksum field.
        assertEquals(config.encryptedConfig!!.length to expected.get("encrypted_config_checksum").asString, config.encryptedConfigLength to config.checkSum)

        val seen = BluetoothScanResults("d-north-1", SensorState(1, 0, 2, 3), "now", "AA:BB:CC:00:02:01", -60)
        // Posting a scan result returns Success(Unit), and the backend's last recorded scan holds
        // the rssi that was sent.
        assertEquals(ApiResult.Success(Unit), repository.apiManager.postBluetoothScanResults(token, arrayOf(seen)))
        assertEquals(-60, BackendStandIn.scanResults().last().get("rssi").asInt)
        // A device of a customer the user does not have is unknown to the user.
        assertEquals(404, (repository.apiManager.getDeviceStatus("d-harbor-1") as ApiResult.GenericError).code)
    }
}
