/*
 * Shows the list of nearby sensors, runs the Bluetooth LE scan and connection lifecycle, and
 * reacts to broadcasts from the BLE service. Start-up runs from onCreate through the location
 * permission check, location settings and a Bluetooth enable request before startBleService
 * registers the broadcast receiver and binds the service, and onResume retries that chain while it
 * has not yet bound. Scan callbacks build the sectioned list once over the shared SensorListState
 * lists, and later updates change those lists in place and call onScanStopped to redraw.
 * Long-clicking a sensor moves it from the ready list to the configured one and starts a timer
 * that re-queries each configured device through the presenter. Connection state is shared through
 * BleConnectionManager and BluetoothScanner, and onDestroy cancels both timers, disconnects the
 * GATT connections and releases the service and receiver.
 */
package com.cyletra.uxi.ui.sensors.activity

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.ble.BleConnectionManager
import app.ble.BluetoothScanner
import app.ble.ScanListener
import app.ble.StopScanTask
import app.ui.binding.SwipeListBinding
import app.di.component.ActivityComponentImpl
import app.ui.base.activity.BaseActivity
import app.sensors.list.SensorListSection
import app.sensors.list.SensorListState
import app.sensors.list.animation.SectionAdapter
import app.sensors.list.animation.SensorListProtocol
import app.sensors.BluetoothConnectionUpdater
import app.sensors.DashboardCheckRunnable
import app.sensors.ExitAppListener
import app.sensors.LocationPermissionListener
import app.sensors.NoOpDialogListener
import app.sensors.RescanRunnable
import app.sensors.SensorListView
import app.sensors.SensorListPresenter
import app.sensors.SensorsRefreshListener
import app.sensors.SensorsRetryListener
import app.device.ConnectivityChecker

import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice as BluetoothDeviceModel
import com.cyletra.uxi.models.device.Device
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.generic_state.GenericState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.models.wifi_state.WifiState
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.services.ble.BLEService
import com.cyletra.uxi.ui.more.MoreActivity
import com.cyletra.uxi.ui.sensor_detail.SensorDetailActivity
import com.cyletra.uxi.ui.troubleshooting.TroubleShootingActivity

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class SensorsActivity : BaseActivity(), SensorListProtocol, ScanListener, SensorListView {

    /**
     * Inflated in onCreate; every view access below relies on onCreate having run first.
     */
    private lateinit var binding: SwipeListBinding
    /**
     * Created in onCreate from the application; onResume, startBleService and
     * ensureLocationEnabled read it, so they also depend on onCreate having run.
     */
    lateinit var appUtils: ConnectivityChecker
    /**
     * Set only when startBleService binds the service or finds it already held; it stops onResume
     * from starting the service again and tells onDestroy to unbind.
     */
    private var serviceBound: Boolean = false
    /**
     * Filled by refreshContent from the activity component; every call through it is null-safe, so
     * events that arrive before then are dropped.
     */
    private var sensorListPresenter: SensorListPresenter? = null
    /**
     * Read from the launching intent in onCreate and passed on to the detail and More screens.
     */
    private lateinit var sensorUser: User
    private lateinit var selectedDevice: Device
    /**
     * Set once the Bluetooth enable request has been sent; while it is set and Bluetooth is still
     * off, onResume does not retry startBleService.
     */
    private var pending: Boolean = false
    @JvmField
    val permissionRequestCode: Int = 2
    /**
     * Only a RESULT_OK that carries this code lets onActivityResult continue start-up.
     */
    private val enableBluetoothRequestCode: Int = 1
    /**
     * While true, onScanStopped and onRetry skip redrawing the list; it is written through
     * setLoadingVisible and by the device status timer.
     */
    private var loadingVisible: Boolean = false
    private var sectionAdapter: SectionAdapter? = null
    /**
     * Dashboard refresh timer started when the list is first set up in onScanStarted.
     */
    private var accountTimer: Timer? = null
    /**
     * Replaced on each long click; re-queries every configured device every 30 seconds.
     */
    private var deviceStatusTimer: Timer? = null
    @JvmField
    var onboarded: Boolean = false

    /**
     * Registered in startBleService and unregistered in onDestroy; each action it handles updates
     * the shared BLE state or the shared device lists and then redraws.
     */
    private val bleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.cyletra.uxi.ACTION_GATT_SERVICES_DISCOVERED" -> {

                    // The broadcast must carry the platform BluetoothDevice, and its name is the
                    // key for every per-device characteristic map filled below.
                    val intentData = intent.extras?.get("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE") as BluetoothDevice
                    val gattServices = BleConnectionManager.bleService?.findGattByName(intentData.name)

                    if (!BleConnectionManager.connected) {
                        // The first discovered device sets up the characteristics
                        val firstGatt = gattServices
                        BleConnectionManager.setupCharacteristics(firstGatt)
                        BleConnectionManager.connected = true
                    } else {
                        // Later discoveries add the GATT to connectedGatts and, for the one
                        // matching service uuid, file its characteristics under the device name,
                        // so sendConfigChecksum and BleConnectionManager can look them up by name.
                        gattServices?.let { gatt ->
                            BleConnectionManager.connectedGatts.add(gatt)
                            gatt.services?.forEach { service ->
                                if (service.uuid.toString() == "7ba40001-9b4c-453b-aadc-55c5aa031fad") {
                                    service.characteristics.map {
                                        // Both sides are lowercased with Locale.ROOT, so a
                                        // characteristic uuid in either case matches.
                                        when (it.uuid.toString().lowercase(Locale.ROOT)) {
                                            "7ba40002-9b4c-453b-aadc-55c5aa031fad".lowercase(Locale.ROOT) -> {
                                                // The command characteristic uses acknowledged
                                                // writes and gets notifications, and it is the one
                                                // sendConfigChecksum writes to.
                                                it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                                BleConnectionManager.bleService?.enableNotification(it, gatt.device.name)
                                                BleConnectionManager.commandCharacteristics[gatt.device.name] =
                                                    it
                                            }
                                            "7ba40004-9b4c-453b-aadc-55c5aa031fad".lowercase(Locale.ROOT) -> {
                                                // The identify characteristic is set to writes without
                                                // response and is only recorded here. Notifications
                                                // are enabled on the command characteristic only.
                                                it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                                BleConnectionManager.identifyCharacteristics[gatt.device.name] = it
                                            }
                                            else -> {
                                                // Characteristics of that service with any other
                                                // uuid are only logged.
                                                Log.d("BLEConnectionManager", "Unknown uuid: ${it.uuid}")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                "com.cyletra.uxi.ACTION_DATA_AVAILABLE" -> {
                    intent.getStringExtra("com.cyletra.uxi.CHARACTERISTIC_DATA")
                    intent.getStringExtra("com.cyletra.uxi.CHARACTERISTIC_UUID")
                }

                "com.cyletra.uxi.ACTION_DATA_WRITTEN" -> {
                    intent.getStringExtra("com.cyletra.uxi.CHARACTERISTIC_DATA")
                }

                "com.cyletra.uxi.ACTION_GATT_CONNECTED",
                "com.cyletra.uxi.ACTION_GATT_DISCONNECTED" -> {
                }

                "com.cyletra.uxi.UPDATE_MANUFACTURER_DATA" -> {
                    val intentDataByteArray = intent.extras?.get("com.cyletra.uxi.CHARACTERISTIC_DATA") as ByteArray
                    val intentData = intent.extras?.get("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE") as BluetoothDevice
                    // Bytes 4 to 7 hold the generic, mobile, ethernet and wifi states, so an array
                    // of 7 bytes is ignored, while one of exactly 8 bytes has indexes 4, 5, 6 and
                    // 7 read.
                    if (intentDataByteArray.size < 8) {
                        return
                    }

                    // The same update is applied to the ready list and then to the configured
                    // list, looking the device up by BLE identifier in each.
                    if (SensorListState.devices.isNotEmpty()) {
                        val index = SensorListState.devices.indexOfFirst {
                            it.ble?.identifier == intentData.name
                        }
                        if (index != -1) {
                            SensorListState.devices[index].bluetoothDevice?.genericState = GenericState.invoke(
                                intentDataByteArray[4]
                            )
                            SensorListState.devices[index].bluetoothDevice?.mobileState = MobileState.invoke(
                                intentDataByteArray[5]
                            )
                            SensorListState.devices[index].bluetoothDevice?.ethernetState =
                                EthernetState.invoke(intentDataByteArray[6])
                            SensorListState.devices[index].bluetoothDevice?.wifiState = WifiState.invoke(
                                intentDataByteArray[7]
                            )
                            // Because && binds tighter than ||, this marks the device SensorOnline
                            // when its generic state is
                            // CorrectDeviceTimeBackHaulPresentConfigPresent, whatever its download
                            // state, or when it is IncorrectDateTimeBackHaulPresentConfigPresent
                            // and the download state is ConfigTransferComplete.
                            if (SensorListState.devices[index].bluetoothDevice?.genericState ==
                                GenericState.CorrectDeviceTimeBackHaulPresentConfigPresent ||
                                SensorListState.devices[index].bluetoothDevice?.genericState == GenericState.IncorrectDateTimeBackHaulPresentConfigPresent &&
                                SensorListState.devices[index].bluetoothDevice?.downloadState == DownloadState.ConfigTransferComplete
                            ) {
                                SensorListState.devices[index].bluetoothDevice?.downloadState =
                                    DownloadState.SensorOnline
                            }
                            // Redraws the list so the new states show.
                            onScanStopped()
                        }
                    }

                    if (SensorListState.selectedDevices.isNotEmpty()) {
                        val selectedIndex = SensorListState.selectedDevices.indexOfFirst {
                            it.ble?.identifier == intentData.name
                        }
                        if (selectedIndex != -1) {
                            SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.genericState =
                                GenericState.invoke(intentDataByteArray[4])
                            SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.mobileState =
                                MobileState.invoke(intentDataByteArray[5])
                            SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.ethernetState =
                                EthernetState.invoke(intentDataByteArray[6])
                            SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.wifiState =
                                WifiState.invoke(intentDataByteArray[7])
                            // Same SensorOnline rule as for the ready list.
                            if (SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.genericState ==
                                GenericState.CorrectDeviceTimeBackHaulPresentConfigPresent ||
                                SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.genericState == GenericState.IncorrectDateTimeBackHaulPresentConfigPresent &&
                                SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.downloadState == DownloadState.ConfigTransferComplete
                            ) {
                                SensorListState.selectedDevices[selectedIndex].bluetoothDevice?.downloadState =
                                    DownloadState.SensorOnline
                            }
                            onScanStopped()
                        }
                    }
                }

                "com.cyletra.uxi.ACTION_SIMULATE_CONFIG_TRANSFER_PROGRESS" -> {
                    val intentData = intent.extras?.get("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE") as BluetoothDevice
                    val index = SensorListState.devices.indexOfFirst {
                        it.ble?.identifier == intentData.name
                    }
                    // A device no longer in the list, for example moved to Configured, is skipped.
                    if (index == -1) return

                    // Marks the transfer complete and sets the progress interval to 30 before the
                    // presenter handles the device again.
                    SensorListState.devices[index].bluetoothDevice?.downloadState =
                        DownloadState.ConfigTransferComplete
                    SensorListState.devices[index].progressBarInterval = 30
                    sensorListPresenter?.onDeviceSelected(SensorListState.devices[index])
                    onScanStopped()
                }

                "com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY" -> {
                    // The nonce arrives as a string extra; a missing one skips the request.
                    val intentData = intent.getStringExtra("com.cyletra.uxi.CHARACTERISTIC_DATA")
                    val intentDataBluetoothDevice =
                        intent.extras?.get("com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE") as BluetoothDevice
                    if (intentData != null) {
                        showDeviceInfo(
                            intentData,
                            intentDataBluetoothDevice.name
                        )
                    }
                }
            }
        }
    }

    /**
     * Looks up the device's uuid by its BLE identifier and forwards the nonce to the presenter.
     */
    private fun SensorsActivity.showDeviceInfo(
        nonce: String,
        deviceName: String
    ) {
        // Without a bound presenter there is nobody to ask for the configuration, so the call ends quietly.
        val presenter = sensorListPresenter ?: return
        val matchingDevices = SensorListState.devices.filter {
            it.ble?.identifier == deviceName
        }
        // Only the first device with a matching identifier is used. If there is none, or its uuid
        // is null, nothing is sent.
        val uuid = matchingDevices.firstOrNull()?.uuid ?: return

        presenter.showDeviceInfo(nonce, uuid, deviceName, false)
    }

    companion object {
        val TAG: String? = SensorsActivity::class.simpleName

        /**
         * Starts a scan only when the shared adapter is enabled and, unless called from
         * configuration, posts StopScanTask to end it after 20 000 ms. A null adapter throws
         * inside the try, so neither step runs.
         */
        fun startScanning(activity: SensorsActivity, calledFromConfiguration: Boolean = false) {
            try {
                val isEnabled = BluetoothScanner.adapter?.isEnabled!!
                if ((isEnabled)) {
                    BluetoothScanner.startScan()
                }

                if (!calledFromConfiguration) {
                    BluetoothScanner.handler.postDelayed(StopScanTask.INSTANCE, 20000)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Opens the troubleshooting screen through startNavigation.
     */
    fun onTroubleshooting(view: View) {
        val troubleShootingIntent = Intent(this, TroubleShootingActivity::class.java)
        startNavigation(troubleShootingIntent)
    }

    /**
     * Shows the image row and runs both icon animations while the first scan is pending; both icon
     * backgrounds must be AnimationDrawable or the casts throw.
     */
    fun startAnimations() {
        val imageBinding = binding.imageRow
        imageBinding.root.visibility = View.VISIBLE
        (imageBinding.leftIcon.background as AnimationDrawable).start()
        (imageBinding.rightIcon.background as AnimationDrawable).start()
    }

    /**
     * Hides the image row and stops both animations once the list or the button bar takes over.
     */
    private fun stopAnimations() {
        val imageBinding = binding.imageRow
        imageBinding.root.visibility = View.GONE
        (imageBinding.leftIcon.background as AnimationDrawable).stop()
        (imageBinding.rightIcon.background as AnimationDrawable).stop()
    }

    /**
     * When a scan ends, the button bar with the retry button is shown and the animations stop.
     */
    override fun onScanFinished() {
        showEmptyState()
        stopAnimations()
    }

    /**
     * An empty result shows the button bar; otherwise the presenter receives the devices as an
     * array.
     */
    override fun onDevicesFound(devices: List<BluetoothDeviceModel>) {
        if (devices.isEmpty()) {
            showEmptyState()
        } else {
            sensorListPresenter?.showBluetoothDevices(devices.toTypedArray())
        }
    }

    override fun onScanStarted() {
        // The list is set up only once, when the recycler view has no layout manager or no
        // adapter; later scan starts only redraw it.
        if (binding.recyclerView.layoutManager == null || binding.recyclerView.adapter == null) {
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
            )
            val sections = SensorListState.sections

            // The sections list is shared state; on first use it gets one Ready for config section
            // with index 0, built from SensorListState.devices.
            if (sections.size == 0) {
                val devices = SensorListState.devices
                sections.add(SensorListSection(0, "Ready for config", devices))
            }

            val adapter = SectionAdapter(
                this, sections, this
            )
            sectionAdapter = adapter
            binding.recyclerView.adapter = adapter
            stopAnimations()
            hideEmptyState()
            val devices = SensorListState.devices
            // After 100 ms BluetoothConnectionUpdater gets the device list, and after 2 s
            // DashboardCheckRunnable gets this activity; both run on the main looper.
            Handler(Looper.getMainLooper()).postDelayed(
                BluetoothConnectionUpdater(
                    devices
                ),
                100
            )

            Handler(Looper.getMainLooper()).postDelayed(
                DashboardCheckRunnable(this),
                2_000
            )

            // This timer fires at once and then every 30 seconds, and each tick switches to the UI
            // thread. It is created each time this branch runs, and cancelled in onDestroy.
            accountTimer = Timer("updateAccountTimer", false)
            accountTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        sensorListPresenter?.refreshDashboardStatus()
                    }
                }
            }, 0, 30_000)
        } else {
            onScanStopped()
        }
    }

    /**
     * Common redraw point for scan, broadcast and timer updates: it ends the pull-to-refresh
     * spinner, hides the animations and the button bar, and reloads every row unless loading is
     * flagged.
     */
    override fun onScanStopped() {
        binding.sensorsRefreshLayout.isRefreshing = false
        stopAnimations()
        hideEmptyState()
        if (!loadingVisible) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Remembers the device and opens its detail screen with the user and the device as extras.
     */
    override fun onSensorClicked(device: Device, row: Int) {
        selectedDevice = device
        val someIntent = Intent(this, SensorDetailActivity::class.java)
        someIntent.putExtra("user", sensorUser)
        someIntent.putExtra("device", selectedDevice)
        startActivity(someIntent)
    }

    /**
     * Only redraws the list, and not while loading is flagged.
     */
    override fun onRetry() {
        if (!loadingVisible) {
            onScanStopped()
        }
    }

    /**
     * Moves a device from the ready list to the front of the configured list. Every ready entry
     * with the same BLE identifier is removed, and so is its GATT in connectedGatts.
     */
    override fun onSensorLongClicked(device: Device, row: Int) {
        device.shouldHideCelebrationView = true
        SensorListState.devices.removeAll { it.ble?.identifier == device.ble?.identifier }

        // remove gatt connection
        BleConnectionManager.connectedGatts.removeAll {
            it.device.name == device.ble?.identifier
        }

        // If ready devices remain but no connection is left, the alert's OK button goes to
        // ExitAppListener; otherwise another listed, connected device is handed to setOtherDevice.
        if (SensorListState.devices.isNotEmpty()) {
            if (BleConnectionManager.connectedGatts.isEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.no_service_found_title))
                    .setMessage(getString(R.string.no_service_found))
                    .setPositiveButton(
                        getString(R.string.ok),
                        ExitAppListener(this)
                    )
                    .show()
            } else {
                // Hand the service over to a connected device that is still listed
                BleConnectionManager.connectedGatts.firstOrNull { gatt ->
                    SensorListState.devices.any { device ->
                        device.ble?.identifier == gatt.device.name
                    }
                }?.let { gatt ->
                    BleConnectionManager.setOtherDevice(gatt.device.name)
                }
            }
        }

        // The newest configured device goes first.
        SensorListState.selectedDevices.add(
            0, device
        )

        // Example: with one ready device and one section, a long click empties the ready list,
        // adds the Configured section at index 1, then drops section 0, leaving only Configured.
        // With two ready devices, both sections stay.
        val sections = SensorListState.sections
        if (sections.size == 1) {
            sections.add(SensorListSection(1, "Configured", SensorListState.selectedDevices))
        }
        if (sections.size == 2 && SensorListState.devices.size == 0) {
            sections.removeAt(index = 0)
        }

        if (sections.isNotEmpty()) {
            onScanStopped()
            // Each long click replaces the 30-second timer that refreshes every selected device.
            deviceStatusTimer?.cancel()
            deviceStatusTimer = Timer("updateDeviceStatusTimer", false)
            deviceStatusTimer?.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        // In one UI-thread pass, loadingVisible is set true after each device's
                        // presenter call and reset to false after the last one, so it ends false;
                        // an empty configured list leaves it unchanged.
                        for ((index, selectedDevice) in SensorListState.selectedDevices.withIndex()) {
                            sensorListPresenter?.onDeviceSelected(selectedDevice)
                            loadingVisible = true
                            if (index == SensorListState.selectedDevices.lastIndex) {
                                loadingVisible = false
                            }
                        }
                    }
                }
            }, 0, 30_000)
        }
    }

    /**
     * Shows the button bar holding the retry button and stops the refresh spinner and the
     * animations.
     */
    override fun showEmptyState() {
        stopAnimations()
        binding.sensorsRefreshLayout.isRefreshing = false
        binding.buttonBar.root.visibility = View.VISIBLE
    }

    /**
     * Part of SensorListView; while the flag is set, onScanStopped and onRetry do not redraw.
     */
    override fun setLoadingVisible(isLoadingVisible: Boolean) {
        loadingVisible = isLoadingVisible
    }

    /**
     * Resumes start-up after the user is asked to turn Bluetooth on: only RESULT_OK for the enable
     * request moves on to the location check, which leads back to startBleService.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == enableBluetoothRequestCode
                && resultCode == RESULT_OK) {
            ensureLocationEnabled()
        }
    }

    /**
     * The permission request at the end of setup starts the chain that leads through the location
     * check to startBleService.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SwipeListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appUtils = ConnectivityChecker(application)

        startAnimations()

        binding.sensorsRefreshLayout.apply {
            setProgressBackgroundColorSchemeColor(ContextCompat.getColor(this@SensorsActivity, android.R.color.white))
            setColorSchemeColors(ContextCompat.getColor(this@SensorsActivity, R.color.baseBlue))
            setOnRefreshListener(
                SensorsRefreshListener(this@SensorsActivity)
            )
        }

        requestLocationPermission()

        // The launching intent must carry a User under user, or the cast fails.
        sensorUser = intent.extras?.get("user") as User
        binding.buttonBar.retryButton.setOnClickListener(
            SensorsRetryListener(this)
        )
    }

    /**
     * Adds the More item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.more_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancels both timers so that no further tick reaches this activity, then disconnects every
     * GATT connection the service holds and clears the shared service reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        accountTimer?.cancel()
        deviceStatusTimer?.cancel()
        BleConnectionManager.bleService?.gattConnections?.let { connections ->
            connections.forEach {
                it.gatt?.let { gan ->
                    if (BleConnectionManager.bleService != null) {
                        gan.disconnect()
                    }
                }
            }
            // Clearing it makes the next startBleService bind afresh instead of treating the
            // service as already held.
            BleConnectionManager.bleService = null
        }
        if (serviceBound) {
            // A service that was already held when this screen started was not bound here.
            try {
                unbindService(BleConnectionManager.serviceConnection)
            } catch (e: IllegalArgumentException) {
                e.message
            }
        }
        try {
            // The receiver is registered only once startBleService gets past the BLE support
            // check, so unregistering can throw, and the catch absorbs that.
            unregisterReceiver(bleReceiver)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Only the More item is handled here; it opens MoreActivity with the user.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_more) {
            val intent = Intent(this, MoreActivity::class.java)
            intent.putExtra("user", sensorUser)
            startNavigation(intent)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // An empty permissions or results array for this request code means the request was
            // interrupted, and is treated as cancelled.
            if (permissions.isEmpty() || grantResults.isEmpty()) {
                return
            }
            // Only the first result is checked, and it belongs to ACCESS_FINE_LOCATION, the first
            // permission requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureLocationEnabled()
            } else {
                Toast.makeText(this, R.string.location_permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Binding is retried on resume, for example after coming back from location settings, but
        // only if it has not already succeeded, and not while Bluetooth is still off after the
        // enable request was made.
        if (appUtils.isLocationEnabled()
            && hasLocationPermission()
            && !serviceBound
            && !(pending && !appUtils.isBluetoothEnabled())) {
            startBleService()
        }
    }

    /**
     * Permission already held goes straight to the location check; when a rationale is due, a
     * dialog sends OK to LocationPermissionListener; otherwise both location permissions are
     * requested and the answer arrives in onRequestPermissionsResult.
     */
    private fun requestLocationPermission() {
        if (hasLocationPermission()) {
            ensureLocationEnabled()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.location_permission_disabled))
                .setPositiveButton(
                    getString(R.string.ok),
                    LocationPermissionListener(this))
                .setNegativeButton(
                    getString(R.string.cancel),
                    NoOpDialogListener.INSTANCE)
                .show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                permissionRequestCode
            )
        }
    }

    fun hideEmptyState() {
        binding.buttonBar.root.visibility = View.GONE
    }

    /**
     * Registers the receiver and binds BLEService. BluetoothScanner gets the adapter even when it
     * is null, and without an adapter or BLE support the call stops after a toast.
     */
    private fun startBleService() {
        val bluetoothManager = this.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager

        val bluetoothAdapter = bluetoothManager.getAdapter()

        BluetoothScanner.adapter = bluetoothAdapter

        if (bluetoothAdapter == null || !packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE NOT SUPPORTED", Toast.LENGTH_SHORT).show()
            return
        }

        // These are the actions bleReceiver handles.
        val filter = IntentFilter().also {
            it.addAction("com.cyletra.uxi.ACTION_GATT_CONNECTED")
            it.addAction("com.cyletra.uxi.ACTION_GATT_DISCONNECTED")
            it.addAction("com.cyletra.uxi.ACTION_GATT_SERVICES_DISCOVERED")
            it.addAction("com.cyletra.uxi.ACTION_DATA_AVAILABLE")
            it.addAction("com.cyletra.uxi.ACTION_DATA_WRITTEN")
            it.addAction("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY")
            it.addAction("com.cyletra.uxi.ACTION_SIMULATE_CONFIG_TRANSFER_PROGRESS")
            it.addAction("com.cyletra.uxi.UPDATE_MANUFACTURER_DATA")
        }
        // Not exported, so only this app can deliver these broadcasts to the receiver.
        registerReceiver(bleReceiver, filter, RECEIVER_NOT_EXPORTED)
        // Scan callbacks from BluetoothScanner go to this activity.
        BluetoothScanner.listener = this

        // With Bluetooth off, pending is set and the enable request is sent; onActivityResult
        // resumes start-up on RESULT_OK.
        if (!appUtils.isBluetoothEnabled()) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            pending = true
            startActivityForResult(enableBtIntent, enableBluetoothRequestCode)
        } else {
            var bound = false
            try {
                // bound stays false unless bindService returns true or the shared service is
                // already held, which counts as bound without a new bind call.
                bound = if (BleConnectionManager.bleService == null) {
                    bindService(
                        Intent(this, BLEService::class.java),
                        BleConnectionManager.serviceConnection, BIND_AUTO_CREATE
                    )
                } else {
                    true
                }
            } catch (e: Exception) {
                e.message!!
            }

            if (bound) {
                serviceBound = true
                // Two seconds after binding, RescanRunnable gets this activity.
                Handler(Looper.getMainLooper()).postDelayed(
                    RescanRunnable(this),
                    2_000
                )
            }
        }
    }

    /**
     * Checks only coarse location, and this check gates both start-up and the onResume retry.
     */
    fun hasLocationPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * With location off, a toast and the location settings screen are shown, and onResume retries
     * start-up on return; otherwise the service is started.
     */
    private fun ensureLocationEnabled() {
        if (!appUtils.isLocationEnabled()) {
            val message = getString(R.string.turn_location_on)
            Toast.makeText(appUtils.application, message, Toast.LENGTH_SHORT)
                .show()
            val enableLocationIntent =
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(enableLocationIntent)
        } else {
            startBleService()
        }
    }

    /**
     * Writes the configuration checksum of the ready-list device with this BLE identifier to its
     * stored command characteristic and sends it through BleConnectionManager. The index lookup
     * expects the device in SensorListState.devices, and a device with no recorded command
     * characteristic skips setValue.
     */
    override fun sendConfigChecksum(deviceName: String) {
        val commandCharacteristic = BleConnectionManager.commandCharacteristics[deviceName]
        val index = SensorListState.devices.indexOfFirst {
            it.ble?.identifier == deviceName
        }

        commandCharacteristic?.setValue(
            SensorListState.devices[index].deviceConfiguration?.checkSumArray
        )

        BleConnectionManager.sendCharacteristic(
            commandCharacteristic,
            deviceName
        )
    }

    /**
     * Takes a presenter from the activity component, which must be an ActivityComponentImpl, and
     * attaches this view; with no component, any presenter already held is attached again.
     */
    override fun refreshContent() {
        component?.let {
            sensorListPresenter = (it as ActivityComponentImpl).sensorListPresenterProvider.get()
        }
        sensorListPresenter?.attachView(this)
    }
}
