/*
 * Device is a data class that Gson fills from JSON, with some keys renamed by SerializedName, and
 * that can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel form a matched pair that must read fields in the exact order they were
 * written. Nullable nested objects and nullable Ints are each preceded by an int presence flag.
 * The last five fields hold UI progress and celebration state with defaults, so JSON that lacks
 * them still gives usable values.
 */
package com.cyletra.uxi.models.device

import android.os.Parcel
import android.os.Parcelable
import com.cyletra.uxi.models.ble.Ble
import com.cyletra.uxi.models.bluetooth_device.BluetoothDevice
import com.cyletra.uxi.models.device_configuration.DeviceConfiguration
import com.cyletra.uxi.models.device_status.DeviceStatus
import com.google.gson.annotations.SerializedName

/**
 * isOnDashboard is mapped from the "is_configured" field.
 */
data class Device(
        @SerializedName("bluetooth_mac_address") var bluetoothMacAddress: String?,
        @SerializedName("ethernet_mac_address") var ethernetMacAddress: String?,
        @SerializedName("wifi_mac_address") var wifiMacAddress: String?,
        @SerializedName("is_configured") var isOnDashboard: Boolean,
        var name: String?,
        var platform: String?,
        var serial: String?,
        var sku: String?,
        var uuid: String?,
        var ble: Ble?,
        @SerializedName("part_number") var model: String?,
        var bluetoothDevice: BluetoothDevice?,
        var deviceConfiguration: DeviceConfiguration?,
        @SerializedName("reported_release") var reportedRelease: Int?,
        @SerializedName("deployed_release") var deployedRelease: Int?,
        var status: DeviceStatus?,
        var progressBarTransferCompleted: Boolean = false,
        var progressBarInterval: Int = 30,
        var isCelebrationViewVisible: Boolean = false,
        var isTransferringConfig: Boolean = false,
        var shouldHideCelebrationView: Boolean = false) : Parcelable {

    /**
     * A Parcel has no field names, only a sequence of values. Any field added or moved here must
     * be added or moved at the same position in createFromParcel, or every later read will shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bluetoothMacAddress)
        parcel.writeString(ethernetMacAddress)
        parcel.writeString(wifiMacAddress)
        // A Boolean is written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isOnDashboard) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(platform)
        parcel.writeString(serial)
        parcel.writeString(sku)
        parcel.writeString(uuid)

        // A presence flag comes first. A null ble writes only 0, while a non-null one writes 1
        // followed by whatever Ble.writeToParcel emits. The reader checks this flag before calling
        // Ble.CREATOR.
        if (ble == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ble!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(model)

        if (bluetoothDevice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bluetoothDevice!!.writeToParcel(parcel, flags)
        }

        if (deviceConfiguration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deviceConfiguration!!.writeToParcel(parcel, flags)
        }

        // writeInt needs a non-null Int, so nullable releases use the same flag scheme. A null
        // value writes just 0, and a value of 5 writes 1 then 5.
        if (reportedRelease == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reportedRelease!!)
        }

        if (deployedRelease == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deployedRelease!!)
        }

        // The reader tests this flag with != 0 rather than == 0, which has the same meaning as the
        // other flags.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            status!!.writeToParcel(parcel, flags)
        }

        parcel.writeInt(if (progressBarTransferCompleted) 1 else 0)
        // progressBarInterval is written with no flag because it is a non-null Int. This keeps its
        // current value, 30 by default.
        parcel.writeInt(progressBarInterval)
        parcel.writeInt(if (isCelebrationViewVisible) 1 else 0)
        parcel.writeInt(if (isTransferringConfig) 1 else 0)
        parcel.writeInt(if (shouldHideCelebrationView) 1 else 0)
    }

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that name when
     * rebuilding Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            // Kotlin evaluates named arguments in the order they are written. The order of these
            // arguments is therefore the read order and must match writeToParcel.
            return Device(
                    bluetoothMacAddress = parcel.readString(),
                    ethernetMacAddress = parcel.readString(),
                    wifiMacAddress = parcel.readString(),
                    isOnDashboard = parcel.readInt() != 0,
                    name = parcel.readString(),
                    platform = parcel.readString(),
                    serial = parcel.readString(),
                    sku = parcel.readString(),
                    uuid = parcel.readString(),
                    ble = if (parcel.readInt() == 0) null else Ble.CREATOR.createFromParcel(parcel),
                    model = parcel.readString(),
                    bluetoothDevice = if (parcel.readInt() == 0) null else BluetoothDevice.CREATOR.createFromParcel(parcel),
                    deviceConfiguration = if (parcel.readInt() == 0) null else DeviceConfiguration.CREATOR.createFromParcel(parcel),
                    reportedRelease = if (parcel.readInt() == 0) null else parcel.readInt(),
                    deployedRelease = if (parcel.readInt() == 0) null else parcel.readInt(),
                    status = if (parcel.readInt() != 0) DeviceStatus.CREATOR.createFromParcel(parcel) else null,
                    progressBarTransferCompleted = parcel.readInt() != 0,
                    progressBarInterval = parcel.readInt(),
                    isCelebrationViewVisible = parcel.readInt() != 0,
                    isTransferringConfig = parcel.readInt() != 0,
                    shouldHideCelebrationView = parcel.readInt() != 0
            )
        }

        /**
         * This returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
