/*
 * Runs a bound Android service that opens GATT connections to devices by address, keeps one
 * GattState per connection, and turns GATT callbacks into app broadcasts. A configuration transfer
 * runs on two paths that work together: notifications on one characteristic set the per-connection
 * flags in GattState, and each successful write completion reads those flags to send the next
 * piece (the encrypted length, then encrypted chunks) through BleConnectionManager. onBind must
 * run before connectDevice, because it sets the adapter; onUnbind closes and drops every tracked
 * connection. A single shared timer polls device status after the device answers with
 * BleCommands.ACK.
 */
package com.cyletra.uxi.services.ble

import android.annotation.SuppressLint
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.ble.BleCommands
import app.ble.BleConnectionManager
import app.ble.GattState
import app.ble.ReadStatusTask
import app.ble.RunFunctionTask
import app.device.toHexString
import app.sensors.list.SensorListState as Devices
import java.util.Timer

class BLEService: Service() {
    private val binder = LocalBinder()
    /**
     * Addresses for which connectDevice started a connection; entries are only ever added, so an
     * address stays here after onUnbind closes its connection.
     */
    private var connectedAddresses: MutableList<String> = mutableListOf()
    /**
     * Set true on the first STATE_CONNECTED and never reset, so the reconnect pass on disconnect
     * only runs while no device has ever connected through this service.
     */
    private var connected: Boolean = false
    /**
     * One GattState per connectGatt call, in the order they were opened; the callbacks find a
     * connection's state by device name through indexOfGatt.
     */
    internal var gattConnections: MutableList<GattState> = mutableListOf()
    /**
     * Names of devices for which at least one notification descriptor write was started
     * successfully.
     */
    private val notificationDevices: MutableSet<String> = mutableSetOf()
    /**
     * One counter is shared by every characteristic and device, so a failure streak on one write
     * counts against all the others until some write succeeds.
     */
    private var retryCount = 0
    private var statusTimer: Timer? = null

    /**
     * A single callback object serves every connection; each method tells connections apart only
     * by the gatt argument.
     */
    private val gattCallback = object : BluetoothGattCallback() {
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: android.bluetooth.BluetoothGattCharacteristic?
        ) {
            if (characteristic != null) {
                "###onConfigCharacteristicChanged: Size: ${characteristic.value.size} Value: ${characteristic.uuid}"
                if (characteristic.properties == 0x10) {
                    characteristic.value.toString()
                }
                // Only notifications from the characteristic with UUID ending 0002 drive the
                // transfer; nothing else in this method acts on other characteristics.
                if (characteristic.uuid.toString().equals(
                        "7ba40002-9b4c-453b-aadc-55c5aa031fad",
                        ignoreCase = true
                    )
                ) {
                    characteristic.value.contentToString()
                    val result = characteristic.value.contentEquals(BleCommands.NAK)
                    if (result) {
                        ("config transfer fail for UUID ${characteristic.uuid} device: ${gatt.device?.name}")
                        // A NAK restarts characteristic setup on this connection, and none of the
                        // flag updates below run for it.
                        BleConnectionManager.setupCharacteristics(gatt)
                    } else {
                        // Values of 16 bytes or more are also forwarded as a nonce broadcast;
                        // every non-NAK value, long or short, then goes on to the acknowledgement
                        // checks below.
                        if (characteristic.value.size > 15) {
                            val cleaned =
                                String(characteristic.value).replace("\u0006", "")
                            // The data extra is cleaned the same way as cleaned: the value decoded
                            // as a string with every U+0006 character removed.
                            val intent =
                                Intent("com.cyletra.uxi.ACTION_SEND_NONCE_TO_GATEWAY").apply {
                                    putExtra(
                                        "com.cyletra.uxi.CHARACTERISTIC_DATA",
                                        String(characteristic.value).replace(
                                            "\u0006",
                                            ""
                                        )
                                    )
                                    putExtra(
                                        "com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE",
                                        gatt.device
                                    )
                                    putExtra(
                                        "com.cyletra.uxi.CHARACTERISTIC_UUID",
                                        characteristic.uuid.toString()
                                    )
                                }
                            sendBroadcast(intent)
                        }
                        val idx = indexOfGatt(gatt)
                        // If this gatt is not tracked, state is null and the flag updates are
                        // skipped, but an ACK still restarts the status timer and sends its
                        // broadcast.
                        val state = if (idx != -1) gattConnections[idx] else null

                        if (characteristic.value.contentEquals(BleCommands.ACK_CHECKSUM)) {
                            if (state != null) {
                                // Tells onCharacteristicWrite to send the encrypted config length
                                // on the next successful write completion.
                                state.writeConfigLengthToDevice = true
                            }
                        }

                        if (characteristic.value.contentEquals(BleCommands.ACK_LENGTH) ||
                            characteristic.value.contentEquals(BleCommands.ACK_CHUNK)
                        ) {
                            if (state != null) {
                                // While this stays true, every successful write completion on this
                                // connection sends one more encrypted chunk, until the chunk list
                                // is empty or an ACK clears the flag.
                                state.writeConfigToDevice = true
                            }
                        }

                        if (characteristic.value.contentEquals(BleCommands.ACK)) {
                            if (state != null) {
                                state.writeConfigToDevice = false
                            }
                            // One status timer reads every device, so each new one replaces the
                            // last; the last is cancelled in onDestroy.
                            statusTimer?.cancel()
                            statusTimer = Timer(
                                "updateAdvertisementTimer",
                                false
                            )
                            // No initial delay, then one ReadStatusTask pass every 20000 ms on a
                            // non-daemon timer thread.
                            statusTimer?.scheduleAtFixedRate(ReadStatusTask(), 0L, 20000L)
                            sendBroadcast(
                                Intent("com.cyletra.uxi.ACTION_SIMULATE_CONFIG_TRANSFER_PROGRESS").apply {
                                    putExtra(
                                        "com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE",
                                        gatt.device
                                    )
                                }
                            )
                        }
                    }
                }
            }

        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (characteristic.value != null) {
                "ACTION_DATA_READ VALUE: ${characteristic.value.size}"
                "ACTION_DATA_READ VALUE: ${(characteristic.value!![0].toInt() and (0.inv())).toByte()}"
            }
            when (status) {
                // Only a successful read of the characteristic with UUID ending 0006 leads to a
                // broadcast; reads with any other status send nothing.
                BluetoothGatt.GATT_SUCCESS -> {
                    "**ACTION_DATA_READ**$characteristic"
                    // bundle manufacturer data to update ui
                    if (characteristic.uuid.toString().equals(
                            "7ba40006-9b4c-453b-aadc-55c5aa031fad",
                            ignoreCase = true
                        )
                    ) {
                        // Carries the raw bytes together with the BluetoothDevice, so receivers
                        // can tell which device the data came from.
                        val intent =
                            Intent("com.cyletra.uxi.UPDATE_MANUFACTURER_DATA").apply {
                                putExtra(
                                    "com.cyletra.uxi.CHARACTERISTIC_DATA",
                                    characteristic.value
                                )
                                putExtra(
                                    "com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE",
                                    gatt.device
                                )
                            }
                        sendBroadcast(intent)
                    }
                }

                else -> {
                    "ACTION_DATA_READ: Error$status"
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    "onCharacteristicWrite for ${characteristic.uuid}"
                    // write the config to the device once the encrypted length
                    // has been written to the device
                    val idx = indexOfGatt(gatt)
                    // Untracked connections do nothing here. The checks below run in order on the
                    // same completion, so a single write can both send the length and trigger a
                    // re-init or a chunk send.
                    if (idx != -1) {
                        // write the encrypted config length to the device
                        if (gattConnections[idx].writeConfigLengthToDevice) {
                            val name = gatt.device?.name
                            // The device record is matched by its BLE identifier against the GATT
                            // device name; if none matches, deviceIndex is -1, getOrNull returns
                            // null and the characteristic value is set to null.
                            val deviceIndex = Devices.devices.indexOfFirst {
                                it.ble?.identifier == gatt.device.name
                            }
                            // The command characteristic is looked up by device name in the
                            // manager's map and may be null.
                            val tempChar = BleConnectionManager.commandCharacteristics[name]
                            tempChar?.value = Devices.devices.getOrNull(deviceIndex)?.deviceConfiguration?.encryptedConfigLengthArray
                            "LengthTest: ${tempChar?.value?.let { tempChar }?.value?.toHexString()}"
                            BleConnectionManager.sendCharacteristic(
                                tempChar,
                                gatt.device.name
                            )
                            // Cleared after one send, so the length goes out once per ACK_CHECKSUM
                            // notification.
                            gattConnections[idx].writeConfigLengthToDevice = false
                        }

                        // While configFailed is set on this connection, each successful write
                        // completion calls initConfig again.
                        if (gattConnections[idx].configFailed) {
                            BleConnectionManager.initConfig(gatt)
                            gattConnections[idx].writeConfigLengthToDevice = false
                        }

                        // writeConfigToDevice is set true when the device has received config preamble
                        // NOTE: Check UUID and value bytes to check if write succeed?
                        if (gattConnections[idx].writeConfigToDevice) {
                            val deviceIndex = Devices.devices.indexOfFirst {
                                it.ble?.identifier == gatt.device.name
                            }

                            // A device record with at least one chunk left is required; an empty
                            // or missing list sends nothing.
                            if (Devices.devices.getOrNull(deviceIndex)?.deviceConfiguration?.encryptedConfigByteArray?.isNotEmpty() == true) {
                                val firstChunk = Devices.devices[deviceIndex].deviceConfiguration?.encryptedConfigByteArray?.get(
                                    0
                                )
                                if (firstChunk != null) {
                                    // Every zero byte is dropped before the prefix is joined, e.g.
                                    // a chunk [0x01, 0x00, 0x02] becomes BleCommands.CHUNK
                                    // followed by [0x01, 0x02].
                                    val builtArray = BleCommands.CHUNK + firstChunk.filter { it.toInt() != 0 }
                                    val name = gatt.device?.name
                                    // builtArray.let only yields the command characteristic for
                                    // this name; apply then stores the frame in it.
                                    val tempChar = builtArray.let {
                                        BleConnectionManager.commandCharacteristics[name]
                                    }?.apply {
                                        value = builtArray
                                    }
                                    "writeConfigurationToDevice: ${tempChar?.value?.toHexString()}"
                                    BleConnectionManager.sendCharacteristic(
                                        tempChar,
                                        gatt.device.name
                                    )
                                    // The sent chunk is removed from the front, so the next
                                    // completion sends the following one; three queued chunks take
                                    // three completions to drain.
                                    Devices.devices[deviceIndex].deviceConfiguration?.encryptedConfigByteArray?.removeAt(0)
                                }
                            }
                        }

                        // A successful write to the characteristic with UUID ending 0005 sets
                        // hasWrittenTime and starts the config setup for this connection.
                        if (characteristic.uuid.toString().equals(
                                "7ba40005-9b4c-453b-aadc-55c5aa031fad",
                                ignoreCase = true
                            )
                        ) {
                            gattConnections[idx].hasWrittenTime = true
                            BleConnectionManager.initConfig(gatt)
                        }
                    }
                }

                // A rejected write only builds messages; no retry or state change follows.
                BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> {
                    ("Write not permitted for ${characteristic.uuid} for device: ${gatt.device.name}")
                    ("Write not permitted for ${characteristic.value} for device: ${gatt.device.name}")
                }
            }
        }

        @SuppressLint("MissingPermission", "SuspiciousIndentation")
        override fun onConnectionStateChange(
            gatt: BluetoothGatt,
            status: Int,
            newState: Int
        ) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    "**ACTION_SERVICE_CONNECTED**$status"
                    // Sent without extras, so receivers cannot tell from it which device
                    // connected.
                    sendBroadcast(Intent("com.cyletra.uxi.ACTION_GATT_CONNECTED"))
                    // The larger MTU can only be negotiated over a connected link.
                    gatt.requestMtu(500)
                    // Attempts to discover services after successful connection.
                    gatt.discoverServices()
                    connected = true
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    ("**ACTION_DISCONNECTED**" + (gatt.device?.name ?: ""))
                    sendBroadcast(Intent("com.cyletra.uxi.ACTION_GATT_DISCONNECTED"))
                    // Every selected device that has an address is passed to connectDevice, which
                    // reuses a tracked connection through connect() or opens a new one.
                    if (!connected) {
                        // Reconnect to the devices
                        Devices.selectedDevices.mapNotNull { deviceState ->
                            deviceState.bluetoothDevice?.deviceAddress
                                ?.let { connectDevice(it) }
                        }
                    }
                }

                else -> {
                    // Intermediate states such as connecting or disconnecting are ignored.
                    return
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // A status of 0x85 makes the manager set up the characteristics again for this
            // connection; other statuses change nothing.
            if (status == 0x85) {
                BleConnectionManager.setupCharacteristics(gatt)
            }
            descriptor?.value?.let {
                it.toHexString()
            }
        }

        @SuppressLint("MissingPermission")
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            "mtu received: $mtu"
            "mtu status: $status"
        }

        @SuppressLint("MissingPermission")
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // On success the broadcast carries the BluetoothDevice; any other status sends no
            // broadcast.
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {
                    val intent =
                        Intent("com.cyletra.uxi.ACTION_GATT_SERVICES_DISCOVERED").apply {
                            putExtra(
                                "com.cyletra.uxi.CHARACTERISTIC_BLE_DEVICE",
                                gatt.device
                            )
                        }
                    sendBroadcast(intent)
                }

                else -> {
                    ("${status} - ${gatt.device.name}")
                }
            }
        }
    }

    /**
     * Returns whether a connection was resumed or requested: a tracked address reuses its
     * BluetoothGatt through connect(), otherwise a new connectGatt with autoConnect false is
     * stored. True from the new path means the request was issued, not that the link is up;
     * STATE_CONNECTED arrives later in gattCallback. A call before onBind fails on the unset
     * adapter inside the try and returns false.
     */
    fun connectDevice(deviceMac: String): Boolean {
        try {
            // Is the device already connected
            if (connectedAddresses.contains(deviceMac)) {
                // Matches by address; if the address is recorded but no state holds it, for
                // example after onUnbind emptied gattConnections, it falls through and opens a new
                // connection.
                val result = gattConnections.mapNotNull { state ->
                    if (state.gatt?.device?.address == deviceMac) state else null
                }.takeIf { it.isNotEmpty() }

                if (result != null)
                    // Only the first matching connection is reused.
                    return result.first().gatt?.connect()!!
            }

            // getRemoteDevice throws IllegalArgumentException for a malformed address, which lands
            // in the catch block.
            bluetoothAdapter.getRemoteDevice(deviceMac)?.let {
                val gattResult = it.connectGatt(this, false, gattCallback)
                gattConnections.add(GattState(gattResult))
                connectedAddresses.add(deviceMac)
                return true
            }

            return false
        } catch (e: Exception) {
            e.message!!
        }
        return false
    }

    /**
     * Reports whether connectDevice ever started a connection to this address, not whether the
     * link is up now.
     */
    fun isConnected(deviceMac: String): Boolean = connectedAddresses.contains(deviceMac)

    /**
     * Matches by device name, so with duplicate names the earliest opened connection wins; returns
     * null when nothing matches.
     */
    fun findGattByName(deviceName: String): BluetoothGatt? {
        val result =  gattConnections.mapNotNull { state ->
            if (state.gatt?.device?.name == deviceName) state else null
        }

        return if (result.isNotEmpty()) result[0].gatt else null
    }

    // finds the location of the GATT in the gattConnections
    // array with the corresponding ble name, or -1 if there is none
    fun indexOfGatt(gatt: BluetoothGatt) : Int {
        gattConnections.forEachIndexed { index, it ->
            if(gatt.device.name == it.gatt?.device?.name) {
                return index
            }
        }
        return -1

    }

    /**
     * Turns on notifications locally, then writes ENABLE_NOTIFICATION_VALUE to every descriptor of
     * the characteristic. Each write is posted to the main looper with the same 1000 ms delay, so
     * they all run back to back about a second after this call. A device name with no connection
     * returns at once.
     */
    @SuppressLint("MissingPermission")
    fun enableNotification(
        characteristic: BluetoothGattCharacteristic,
        deviceName: String
    ) {
        try {
            val gatt = findGattByName(deviceName) ?: return
            // The result only picks which message is built; the descriptor writes are posted
            // either way.
            if (gatt.setCharacteristicNotification(characteristic, true)) {
                "successfully enabled notification on characteristic: ${characteristic.uuid}"
            } else {
                "failed to enable notification on characteristic: ${characteristic.uuid}"
            }

            characteristic.descriptors.forEach { descriptor ->
                descriptor?.let { desc ->
                    desc.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

                    val writeDescriptorTask: () -> Unit = {
                        val isSuccess = gatt.writeDescriptor(desc)
                        if (isSuccess) {
                            notificationDevices.add(deviceName)
                            ("device: ${deviceName} writeDescriptor successful for ${characteristic.uuid}")
                        } else {
                            ("device: ${deviceName} writeDescriptor failed for ${characteristic.uuid}")
                        }
                    }

                    Handler(Looper.getMainLooper()).postDelayed(RunFunctionTask(writeDescriptorTask), 1000)
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Writes the characteristic's current value over the named device's connection and retries on
     * failure. Retries are allowed while retryCount is 0 to 3, so one failure streak gets four
     * retries a second apart and the fifth failure makes the manager set up the characteristics
     * again. retryCount is not reset there, so later failures go straight to setup until some
     * write succeeds.
     */
    @SuppressLint("MissingPermission")
    fun writeCharacteristicToDevice(characteristic: BluetoothGattCharacteristic, deviceName: String) {
        try {
            val gatt = findGattByName(deviceName) ?: return
            val characteristicProperties = characteristic.getProperties()
            // check to see if the characteristic supports a write properties.
            // if not then return
            if (((characteristicProperties and BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) &&
                ((characteristicProperties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0)
            ) {
                return
            }


            if (gatt.writeCharacteristic(characteristic)) {
                // successfully wrote characteristic to device; the next failure has its retries again
                retryCount = 0
                "*****WRITE CHARACTERISTIC SUCCESSFUL** UUID: ${characteristic.uuid} value: ${characteristic.value.toHexString()}"
            } else {
                // failed to write the characteristic
                // retry after a second while retryCount is at most 3
                "*****WRITE CHARACTERISTIC FAILED UUID ${characteristic.uuid} value: ${characteristic.value.toHexString()}"
                if (retryCount <= 3) {
                    // The retry re-enters this method, so it reads retryCount afresh and may
                    // schedule the next retry itself.
                    val repWriteTask = {
                        writeCharacteristicToDevice(characteristic, deviceName)
                    }
                    Handler(Looper.getMainLooper()).postDelayed(RunFunctionTask(repWriteTask),1000)
                    retryCount += 1
                } else {
                    // out of retries
                    BleConnectionManager.setupCharacteristics(gatt)
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * Sets the manager and the adapter that connectDevice needs, then hands out the LocalBinder.
     */
    override fun onBind(intent: Intent): IBinder {
        bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        return binder
    }

    @SuppressLint("MissingPermission")
    override fun onDestroy() {
        super.onDestroy()
        // Stops the status polling thread started after an ACK.
        statusTimer?.cancel()
    }

    @SuppressLint("MissingPermission")
    override fun onUnbind(intent: Intent): Boolean {
        // This is called when the Activity unbinds from the service
        gattConnections.iterator().apply {
            // Closes each connection and removes it through the same iterator, leaving
            // gattConnections empty while connectedAddresses keeps its entries.
            forEach {
                it.gatt?.close()
                remove()
            }
        }
        return super.onUnbind(intent)
    }

    /**
     * Set in onBind; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var bluetoothManager: BluetoothManager
    // bluetooth adapter is used to look up remote devices to connect to
    private lateinit var bluetoothAdapter: BluetoothAdapter

    /**
     * Gives a client bound in the same process direct access to this service instance.
     */
    inner class LocalBinder : Binder() {
        val service: BLEService
            get() = this@BLEService
    }
}
