/*
 * Bundles a GATT connection with flags for the config-length write, the config write, the time
 * write and config failure.
 */
package app.ble

import android.bluetooth.BluetoothGatt

internal data class GattState(var gatt: BluetoothGatt? = null,
                              var writeConfigLengthToDevice: Boolean = false,
                              var writeConfigToDevice: Boolean = false,
                              var hasWrittenTime: Boolean = false,
                              var configFailed: Boolean = false) {

    /**
     * Labels the text BluetoothGatt, not GattState.
     */
    override fun toString(): String =
        "BluetoothGatt(bluetoothGatt=$gatt, writeConfigLengthToDevice=$writeConfigLengthToDevice, writeConfigToDevice=$writeConfigToDevice, hasWrittenTime=$hasWrittenTime, configFailed=$configFailed)"
}
