/*
 * Runs a low-power Bluetooth LE scan filtered on one service UUID and turns each matching
 * advertisement into a BluetoothDevice added to the shared devices list. Callers set adapter, and
 * optionally listener, before calling startScan; with no adapter or no LE scanner the call does
 * nothing. Results and failures arrive on the one BluetoothScanCallback instance, which fills
 * devices and, on failure, tells the listener the scan has finished.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.generic_state.GenericState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.wifi_state.WifiState

object BluetoothScanner {
    @JvmField
    var adapter: BluetoothAdapter? = null
    @JvmField
    var listener: ScanListener? = null
    /**
     * One shared instance, so the stopScan in startScan matches the callback that an earlier
     * startScan registered.
     */
    @JvmField
    var scanCallback: ScanCallback = BluetoothScanCallback()
    /**
     * Filled by the callback and never cleared here; each result adds a new entry, so a device
     * that is reported repeatedly appears once per report.
     */
    @JvmField
    var devices: MutableList<BluetoothDevice> = mutableListOf()
    val handler = Handler(Looper.getMainLooper())

    fun startScan() {
        if (adapter != null) {
            val leScanner = adapter!!.bluetoothLeScanner
            if (leScanner != null) {
                val filters: MutableList<ScanFilter> = ArrayList(100)
                val filter = ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("7ba40001-9b4c-453b-aadc-55c5aa031fad"))
                    .build()
                filters.add(filter)
                // A report delay of zero delivers each result as it arrives instead of in batches.
                val settings = ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                    .setReportDelay(0L)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                    .build()
                // A scan still running with this callback is stopped first, so it is not registered twice.
                leScanner.stopScan(scanCallback)
                leScanner.startScan(filters, settings, scanCallback)
            }
        }
    }

    class BluetoothScanCallback : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            with(devices) {
                val device = BluetoothDevice()
                // A result with no device address returns before anything is added, and this
                // return is what lets the rssi read below use result without a null check.
                device.deviceAddress = result?.device?.address ?: return
                device.deviceName = result?.device?.name ?: "Unknown"
                device.rssi = result.rssi
                device.downloadState = DownloadState.WaitingToDownloadConfig
                // bytes 2..5 of the manufacturer data carry the device's states
                result?.scanRecord?.getManufacturerSpecificData(0x011B)?.let {
                    device.genericState = GenericState(it[2])
                    device.mobileState = MobileState(it[3])
                    device.ethernetState = EthernetState(it[4])
                    device.wifiState = WifiState(it[5])
                }
                this.add(device)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            "onScanFailed:$errorCode"
            listener?.onScanFinished()
        }
    }
}
