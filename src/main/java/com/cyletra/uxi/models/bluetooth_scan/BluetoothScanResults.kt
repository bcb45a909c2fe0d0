/*
 * Holds one Bluetooth scan entry and turns it into an Android Parcel so it can be passed between
 * components. The SerializedName annotations let Gson map three properties to snake_case JSON
 * keys. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * because a Parcel stores values without names.
 */
package com.cyletra.uxi.models.bluetooth_scan

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.cyletra.uxi.models.sensor_state.SensorState

data class BluetoothScanResults(
    @SerializedName("device_uid") var deviceUid: String?,
    var state: SensorState?,
    @SerializedName("last_seen") var lastSeen: String?,
    @SerializedName("mac_address") var macAddress: String?,
    var rssi: Int?) : Parcelable {

    /**
     * If you reorder the writes here without reordering the reads in createFromParcel, every later
     * value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceUid)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val state = this.state
        if (state == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // SensorState writes its own fields here, and createFromParcel uses
            // SensorState.CREATOR to read them back at the same position.
            state.writeToParcel(parcel, flags)
        }
        parcel.writeString(lastSeen)
        parcel.writeString(macAddress)
        val rssi = this.rssi
        if (rssi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For an rssi of -60 this writes 1 and then -60. For null it writes only 0, so the
            // reader checks the flag before reading a value.
            parcel.writeInt(rssi)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<BluetoothScanResults> {
        override fun createFromParcel(parcel: Parcel): BluetoothScanResults {
            return BluetoothScanResults(
                parcel.readString(),
                if (parcel.readInt() == 0) null else SensorState.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BluetoothScanResults?> {
            return arrayOfNulls(size)
        }
    }
}
