/*
 * Declares the suspend operations through which the app reaches the account and device endpoints.
 * AppApiManager implements them over SsoApi and GatewayApi, and the application component hands
 * out that implementation.
 */
package app.api

import app.api.result.ApiResult
import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults
import com.cyletra.uxi.models.customers.Customer
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.device_configuration.DeviceConfiguration
import com.cyletra.uxi.models.device_status.DeviceStatus
import com.cyletra.uxi.models.sso.EmailSsoResponse
import com.cyletra.uxi.models.users.User

/**
 * The backend as the repositories and presenters use it: every call ends in an ApiResult.
 */
interface AppApi {
    /**
     * Not wrapped in a result: null means no token could be obtained.
     */
    suspend fun getSessionToken(): String?

    suspend fun fetchUser(uid: String): ApiResult<User>

    suspend fun retrieveAccountCustomers(): ApiResult<List<Customer>>

    suspend fun fetchEmailSso(email: String): ApiResult<EmailSsoResponse>

    suspend fun getDeviceStatus(uuid: String): ApiResult<DeviceStatus>

    suspend fun getDeviceConfiguration(uuid: String, nonce: String): ApiResult<DeviceConfiguration>

    /**
     * Unlike the other device calls, the caller supplies the token here, and the identifiers may
     * contain nulls.
     */
    suspend fun getAccountDevices(token: String, bleIdentifiers: Array<out String?>): ApiResult<List<Device>>

    /**
     * Unit on success, because the endpoint returns no body.
     */
    suspend fun postBluetoothScanResults(token: String, results: Array<BluetoothScanResults>): ApiResult<Unit>
}
