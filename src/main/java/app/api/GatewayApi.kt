/*
 * Retrofit interface for the device endpoints, created from the shared Retrofit instance. Gson
 * converts the bodies. Each call carries the complete Authorization header value, and a non-2xx
 * reply throws HttpException, which safeApiCall maps to an error result.
 */
package app.api

import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.device_configuration.DeviceConfiguration
import com.cyletra.uxi.models.device_status.DeviceStatus
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The backend's device calls, each for the signed-in user's devices.
 */
interface GatewayApi {
    /**
     * Each array element becomes its own ble_identifier query parameter, and Retrofit skips null
     * elements.
     */
    @GET("devices")
    suspend fun getDevices(
        @Header("Authorization") authorization: String,
        @Query("ble_identifier") bleIdentifiers: Array<out String?>
    ): List<Device>

    @GET("devices/{uuid}/status")
    suspend fun getDeviceStatus(@Header("Authorization") authorization: String, @Path("uuid") uuid: String): DeviceStatus

    @GET("devices/{uuid}/configuration")
    suspend fun getDeviceConfiguration(
        @Header("Authorization") authorization: String,
        @Path("uuid") uuid: String,
        @Query("nonce") nonce: String
    ): DeviceConfiguration

    /**
     * No return type: a 2xx reply is all the caller learns.
     */
    @POST("bluetooth_scan_results")
    suspend fun postBluetoothScanResults(
        @Header("Authorization") authorization: String,
        @Body results: Array<BluetoothScanResults>
    )
}
