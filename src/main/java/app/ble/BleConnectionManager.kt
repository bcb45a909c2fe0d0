package app.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.cyletra.uxi.services.ble.BLEService
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Process-wide link to the bound BLEService and the characteristics of each connected sensor, kept
 * by the sensor's BLE name.
 */
object BleConnectionManager {
    @JvmField
    var bleService: BLEService? = null

    /** Set once the first sensor's characteristics are set up. */
    @JvmField
    var connected: Boolean = false

    @JvmField
    val connectedGatts: MutableList<BluetoothGatt> = mutableListOf()

    /** ...0002: acknowledged writes and notifications; the config transfer goes through it. */
    @JvmField
    val commandCharacteristics: MutableMap<String, BluetoothGattCharacteristic> = mutableMapOf()

    /** ...0004: writes without response (identify). */
    @JvmField
    val identifyCharacteristics: MutableMap<String, BluetoothGattCharacteristic> = mutableMapOf()

    /** ...0005: the encrypted current time. */
    @JvmField
    val timeCharacteristics: MutableMap<String, BluetoothGattCharacteristic> = mutableMapOf()

    @JvmField
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            bleService = (service as BLEService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bleService = null
        }
    }

    /**
     * Keeps the sensor's characteristics by its name, then GattWriteTask writes the time or starts
     * the configuration.
     */
    fun setupCharacteristics(gatt: BluetoothGatt?) {
        val name = gatt?.device?.name ?: return
        if (!connectedGatts.contains(gatt)) {
            connectedGatts.add(gatt)
        }
        gatt.getService(UUID.fromString("7ba40001-9b4c-453b-aadc-55c5aa031fad"))?.characteristics?.forEach {
            when (it.uuid.toString()) {
                "7ba40002-9b4c-453b-aadc-55c5aa031fad" -> {
                    it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    commandCharacteristics[name] = it
                }
                "7ba40004-9b4c-453b-aadc-55c5aa031fad" -> {
                    it.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    identifyCharacteristics[name] = it
                }
                "7ba40005-9b4c-453b-aadc-55c5aa031fad" -> timeCharacteristics[name] = it
            }
        }
        Handler(Looper.getMainLooper()).post(GattWriteTask(gatt))
    }

    /** Subscribing to the command characteristic makes the sensor send its nonce. */
    fun initConfig(gatt: BluetoothGatt) {
        val name = gatt.device.name
        commandCharacteristics[name]?.let { bleService?.enableNotification(it, name) }
    }

    fun sendCharacteristic(characteristic: BluetoothGattCharacteristic?, deviceName: String?) {
        if (characteristic != null && deviceName != null) {
            bleService?.writeCharacteristicToDevice(characteristic, deviceName)
        }
    }

    /** Sets up another connected sensor, which starts its configuration again. */
    fun setOtherDevice(deviceName: String) {
        setupCharacteristics(bleService?.findGattByName(deviceName))
    }

    /** AES (ECB, PKCS#5 padding) with the device's hex key. */
    fun encrypt(value: ByteArray, key: String): ByteArray {
        val keyBytes = key.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"))
        return cipher.doFinal(value)
    }
}
