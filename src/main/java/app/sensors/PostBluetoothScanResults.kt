/*
 * Posts a batch of Bluetooth scan results through the presenter's repository API manager and
 * reports the outcome only through debug logging.
 */
package app.sensors

import app.api.result.ApiResult
import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults

suspend fun SensorListPresenterImpl.postBluetoothScanResults(scanResults: ArrayList<BluetoothScanResults>) {
    val token = repository.getSessionToken()

    // With no session token nothing is posted, and the when below only matches its null branch.
    val bluetoothScanResultsApiResult = if (token == null) null
    else repository.apiManager.postBluetoothScanResults(token, scanResults.toTypedArray())

    // Each outcome is only logged and nothing is returned, so the caller cannot tell whether the
    // post succeeded or failed.
    when (bluetoothScanResultsApiResult) {
        is ApiResult.Success -> {
            debug { "BluetoothScanResults sent to API successfully." }
        }
        is ApiResult.NetworkError -> {
            debug { "Bluetooth scan was not sucessful" }
        }
        is ApiResult.GenericError -> {
            debug { "Bluetooth scan results were rejected by the API" }
        }
        null -> {}
    }
}
