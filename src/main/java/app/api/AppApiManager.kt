/*
 * Implements AppApi by wrapping each Retrofit request in safeApiCall, so IO failures become
 * NetworkError, HTTP failures become GenericError with their status code, and cancellation still
 * propagates. Most requests build the bearer header from the access token that the auth
 * repository's credentials manager returns. The two device-list and scan calls take the token from
 * the caller instead, and the email lookup sends no header.
 */
package app.api

import app.api.result.safeApiCall
import app.repository.AuthRepository
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Calls the backend clients with the access token that sign-in stored; calls made without one
 * send no valid token and end as the backend's error.
 */
class AppApiManager(
    private val ssoApi: SsoApi,
    private val gatewayApi: GatewayApi,
    private val auth0Repository: AuthRepository
) : AppApi {

    /**
     * Bridges the callback API to a coroutine: it suspends until the credentials manager answers,
     * and a failure resolves to null instead of throwing.
     */
    override suspend fun getSessionToken(): String? = suspendCoroutine { continuation ->
        auth0Repository.getCredentials(object : Callback<Credentials, CredentialsManagerException> {
            override fun onSuccess(result: Credentials) = continuation.resume(result.accessToken)

            override fun onFailure(error: CredentialsManagerException) = continuation.resume(null)
        })
    }

    /**
     * Runs inside each request lambda, so every request asks for credentials again. With a null
     * token the header reads "Bearer null".
     */
    private suspend fun authorization() = "Bearer ${getSessionToken()}"

    override suspend fun fetchUser(uid: String) = safeApiCall { ssoApi.getUser(authorization(), uid) }

    override suspend fun retrieveAccountCustomers() = safeApiCall { ssoApi.getCustomers(authorization()) }

    override suspend fun fetchEmailSso(email: String) = safeApiCall { ssoApi.getEmailSso(email) }

    override suspend fun getDeviceStatus(uuid: String) =
        safeApiCall { gatewayApi.getDeviceStatus(authorization(), uuid) }

    override suspend fun getDeviceConfiguration(uuid: String, nonce: String) =
        safeApiCall { gatewayApi.getDeviceConfiguration(authorization(), uuid, nonce) }

    /**
     * The caller's token is sent as is, without consulting the auth repository.
     */
    override suspend fun getAccountDevices(token: String, bleIdentifiers: Array<out String?>) =
        safeApiCall { gatewayApi.getDevices("Bearer $token", bleIdentifiers) }

    override suspend fun postBluetoothScanResults(token: String, results: Array<BluetoothScanResults>) =
        safeApiCall { gatewayApi.postBluetoothScanResults("Bearer $token", results) }
}
