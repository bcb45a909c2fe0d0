/*
 * Drives a sensor list screen by matching Bluetooth scan results against the account's devices,
 * caching the matches in SensorListState, connecting to them over BLE and posting their link
 * states. It also refreshes device status and dashboard flags, and turns a device's encrypted
 * configuration into byte arrays ready for BLE. All network calls run as coroutines in one
 * Job-backed scope on the main dispatcher, and results reach the screen only through the attached
 * view, so callbacks after detachView are dropped. showDeviceInfo and refreshDashboardStatus find
 * devices only after showBluetoothDevices has filled SensorListState.devices.
 */
package app.sensors

import android.util.Log
import app.api.result.ApiResult
import app.ble.BleCommands
import app.ble.BleConnectionManager
import app.device.currentTime
import app.repository.ArubaRepository
import app.sensors.list.SensorListState
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.bluetooth_scan.BluetoothScanResults
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.device_status.DeviceStatusDescription
import com.cyletra.uxi.models.part_number.PartNumber
import com.cyletra.uxi.models.sensor_state.SensorState
import com.google.gson.Gson
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SensorListPresenterImpl(
    val repository: ArubaRepository,
    private val gson: Gson
) : SensorListPresenter {

    /**
     * Set by attachView and cleared by detachView. Every callback goes through a null-safe call,
     * so results that arrive while detached are silently ignored.
     */
    private var view: SensorListView? = null

    /**
     * The coroutine in showBluetoothDevices reads this field again instead of its own parameter,
     * so if a newer scan arrives before the request finishes, the newer array is used for
     * matching.
     */
    private var bluetoothPeripherals: Array<BluetoothDevice>? = null

    private val job = Job()
    /**
     * Because every launch inherits Job and the Main dispatcher, view callbacks run on the main
     * thread.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main)

    override fun attachView(`object`: Any?) {
        // The cast is to a non-null type, so passing null or any non-SensorListView throws
        // ClassCastException.
        view = `object` as SensorListView
    }

    override fun detachView() {
        view = null
    }

    fun debug(message: () -> String) {
        Log.d(LOG_TAG, message())
    }

    override fun onDeviceSelected(device: Device) {
        scope.launch {
            // If uuid is null, the coroutine ends without making a request.
            val statusRequest = repository.apiManager.getDeviceStatus(device.uuid ?: return@launch)
            if (statusRequest is ApiResult.Success) {
                // The selected copy also gets a DeviceStatusDescription built from the status
                // code, while the copy in devices gets only the status. When both copies exist,
                // onRetry fires twice.
                SensorListState.selectedDevices.firstOrNull { it.uuid == device.uuid }?.let {
                    it.status = statusRequest.value
                    it.status?.statusCodeDescription = it.status?.statusCode?.let { code ->
                        DeviceStatusDescription(
                            code
                        )
                    }
                    view?.onRetry()
                }
                SensorListState.devices.firstOrNull { it.uuid == device.uuid }?.let {
                    it.status = statusRequest.value
                }
                view?.onRetry()
            }
        }
    }

    override fun showDeviceInfo(nonce: String, deviceUuid: String, deviceName: String, isOtherDevice: Boolean) {
        scope.launch {
            val request = repository.apiManager.getDeviceConfiguration(deviceUuid, nonce)
            if (request is ApiResult.Success) {
                val deviceConfig = request.value
                // Split the encrypted config into zero-padded 20-byte chunks
                val encryptedConfigByteArrayList = deviceConfig.encryptedConfig?.toByteArray()?.let { bytes ->
                    val size = bytes.size / 20.0
                    // For example, 45 bytes gives 2.25, which rounds up to 3 chunks; the last
                    // chunk takes the remaining 5 bytes and stays zero for the other 15. An empty
                    // string gives an empty list.
                    val iterations = ceil(size).toInt()
                    var cursor = 0
                    Array(iterations) {
                        val chunk = ByteArray(20)
                        if (cursor + 20 > bytes.size) {
                            System.arraycopy(bytes,cursor,chunk,0,bytes.size - cursor)
                        } else {
                            System.arraycopy(bytes,cursor,chunk,0,20)
                        }
                        cursor += 20
                        chunk
                    }.toMutableList()
                }
                // The checksum is packed big-endian into four bytes after the CHECKSUM prefix.
                // Only the low 32 bits are kept, so 0x1_0000_0001 sends 00 00 00 01.
                val checkSumArray = deviceConfig.checkSum?.toLong()?.let {
                    BleCommands.CHECKSUM + byteArrayOf(
                        (it shr 24 and 0xffL).toByte(),
                        (it shr 16 and 0xffL).toByte(),
                        (it shr 8 and 0xffL).toByte(),
                        (it and 0xffL).toByte()
                    )
                }

                // The int is written little-endian and then reversed into big-endian. For example,
                // a length of 300 (0x12C) becomes 00 00 01 2C after the LENGTH prefix.
                val encryptedConfigLengthArray = BleCommands.LENGTH +
                    ByteArray(4) { i ->
                        (deviceConfig.encryptedConfigLength shr i * 8 and 255).toByte()
                    }.reversedArray()

                // The prepared arrays are stored on the configuration object, which is then
                // attached to the cached device for later BLE sending.
                deviceConfig.encryptedConfigByteArray = encryptedConfigByteArrayList
                deviceConfig.checkSumArray = checkSumArray
                deviceConfig.encryptedConfigLengthArray = encryptedConfigLengthArray
                val device = SensorListState.devices.firstOrNull { it.uuid == deviceUuid }

                device?.deviceConfiguration = deviceConfig
                // If no cached device matches, or it has no BLE identifier, the configuration is
                // kept but nothing is sent.
                val bleIdentifier = device?.ble?.identifier ?: return@launch

                // For the other-device path, the identifier goes to BleConnectionManager.
                // Otherwise the view starts the transfer by sending the checksum.
                if (isOtherDevice)
                    BleConnectionManager.setOtherDevice(bleIdentifier)
                else {
                    view?.sendConfigChecksum(bleIdentifier)

                }

            } else if (request is ApiResult.GenericError && !isOtherDevice) {
                // A generic error retries the whole request once, with isOtherDevice set to true.
                showDeviceInfo(nonce, deviceUuid, deviceName, true)
            }
        }
    }

    override fun showBluetoothDevices(bluetoothPeripherals: Array<BluetoothDevice>) {
        this.bluetoothPeripherals = bluetoothPeripherals
        // The scanned device names are the filter sent to getAccountDevices.
        val deviceList = bluetoothPeripherals.map { it.deviceName }.toTypedArray()
        scope.launch {
            // Without a session token, request is null and matches no branch, so the view is never
            // told anything.
            val request = repository.getSessionToken()?.let { sessionToken ->
                repository.apiManager.getAccountDevices(
                    sessionToken, deviceList)
            }
            if (request is ApiResult.Success) {
                if (!request.value.isNullOrEmpty()) {
                    val devices = request.value
                    val connectedBluetoothPeripheral: Array<BluetoothDevice>? = this@SensorListPresenterImpl.bluetoothPeripherals
                    if (connectedBluetoothPeripheral == null || connectedBluetoothPeripheral.isEmpty() || devices == null) {
                        view?.showEmptyState()
                    } else {
                        // An account device is kept only if its BLE identifier equals some scanned
                        // device name. Scanned peripherals with no account match are left out.
                        val filteredDevices = devices.filter { accountDevice ->
                            connectedBluetoothPeripheral.any { it.deviceName == accountDevice.ble?.identifier }
                        }.toMutableList()
                        // Each scanned peripheral is attached to its matching account device and
                        // connected by address. If two peripherals share a name, both are
                        // connected, but the later one overwrites bluetoothDevice.
                        connectedBluetoothPeripheral.forEach { btDevice ->
                            filteredDevices.firstOrNull { it.ble?.identifier == btDevice.deviceName }?.also { filteredDevice ->
                                filteredDevice.bluetoothDevice = btDevice
                                BleConnectionManager.bleService?.connectDevice(btDevice.deviceAddress)
                                if (filteredDevice.model == PartNumber.UXF5C.toString()) {
                                }
                            }
                        }
                        // This replaces the shared list that showDeviceInfo and
                        // refreshDashboardStatus read from.
                        SensorListState.devices = filteredDevices
                        view?.onScanStarted()
                        // Each state field is null when no peripheral is attached or a raw value
                        // is missing.
                        val sensorStates = filteredDevices.map {
                            BluetoothScanResults(
                                it.uuid,
                                SensorState(
                                    it.bluetoothDevice?.ethernetState?.rawValue?.toInt(),
                                    it.bluetoothDevice?.mobileState?.rawValue?.toInt(),
                                    it.bluetoothDevice?.wifiState?.rawValue?.toInt(),
                                    it.bluetoothDevice?.genericState?.rawValue?.toInt()
                                ),
                                currentTime(),
                                it.bluetoothMacAddress,
                                it.bluetoothDevice?.rssi
                            )
                        }
                        scope.launch {
                            // ArrayList copies the mapped list before it is passed on.
                            postBluetoothScanResults(ArrayList(sensorStates))
                        }
                    }
                } else view?.showEmptyState()
            } else if (request is ApiResult.NetworkError || request is ApiResult.GenericError) {
                view?.showEmptyState()
            }
        }
    }

    companion object {
        private val LOG_TAG = SensorListPresenterImpl::class.simpleName
    }

    override fun refreshDashboardStatus() {
        // This is a snapshot of the cached objects not yet on the dashboard, taken before the
        // request. Updates are written into these same objects.
        val dashboardUpdates = SensorListState.devices.filter { !it.isOnDashboard }
        scope.launch {
            val request = repository.getSessionToken()?.let { sessionToken ->
                repository.apiManager.getAccountDevices(
                    sessionToken,
                    dashboardUpdates.mapNotNull { it.ble?.identifier }.toTypedArray()
                )
            }

            if (request is ApiResult.Success) {
                if (!request.value.isNullOrEmpty()) {
                    val devices = request.value
                    if(!devices.isNullOrEmpty())
                    {
                        // Results are matched back by serial, even though the request was keyed by
                        // BLE identifier.
                        val updatedDevices = dashboardUpdates.filter { accountDevice ->
                            devices.any { it.serial == accountDevice.serial }
                        }.toMutableList()
                        updatedDevices.forEach { device ->
                            devices.firstOrNull { it.serial == device.serial }?.let {

                                // The dashboard flag is always copied, but name and release fields
                                // are copied only when the device is on the dashboard.
                                // onScanStopped fires once for each such device, so it can fire
                                // several times.
                                device.isOnDashboard = it.isOnDashboard
                                if(it.isOnDashboard)
                                {
                                    device.name = it.name
                                    device.reportedRelease = it.reportedRelease
                                    device.deployedRelease = it.deployedRelease
                                    view?.onScanStopped()
                                }
                            }
                        }
                    }
                    else view?.showEmptyState()
                } else view?.showEmptyState()
            }
            else if (request is ApiResult.NetworkError || request is ApiResult.GenericError) {
                // A failed request shows the empty state, just like an empty result.
                view?.showEmptyState()
            }
        }
    }
}
