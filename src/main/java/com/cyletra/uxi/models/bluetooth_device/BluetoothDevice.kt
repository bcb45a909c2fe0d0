/*
 * Parcelable snapshot of a scanned Bluetooth device: name, address, signal strength, four optional
 * connection states, a connection flag and a download state. writeToParcel flattens it into a
 * fixed field order, and CREATOR rebuilds it by reading that same order back. Each state is stored
 * by its constant name.
 */
package com.cyletra.uxi.models.bluetooth_device

import android.os.Parcel
import android.os.Parcelable
import com.cyletra.uxi.models.download_state.DownloadState
import com.cyletra.uxi.models.ethernet_state.EthernetState
import com.cyletra.uxi.models.generic_state.GenericState
import com.cyletra.uxi.models.mobile_state.MobileState
import com.cyletra.uxi.models.wifi_state.WifiState

data class BluetoothDevice(
    var deviceName: String = "",
    var deviceAddress: String = "",
    var rssi: Int = 0,
    var genericState: GenericState? = null,
    var ethernetState: EthernetState? = null,
    var mobileState: MobileState? = null,
    var wifiState: WifiState? = null,
    var isConnected: Boolean = false,
    var downloadState: DownloadState = DownloadState.WaitingToDownloadConfig
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(deviceAddress)
        parcel.writeInt(rssi)

        // Each nullable state is written as a presence flag followed by its name
        if (genericState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Storing the name rather than an ordinal keeps reads correct if constants are
            // reordered, but a renamed constant makes valueOf throw on read.
            parcel.writeString(genericState!!.name)
        }
        if (ethernetState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(ethernetState!!.name)
        }
        if (mobileState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mobileState!!.name)
        }
        if (wifiState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(wifiState!!.name)
        }

        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isConnected) 1 else 0)
        parcel.writeString(downloadState.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BluetoothDevice> {
        override fun createFromParcel(parcel: Parcel): BluetoothDevice {
            // Arguments are evaluated top to bottom, so the reads follow the write order exactly:
            // for a device with only wifiState set, the parcel holds name, address, rssi, 0, 0, 0,
            // 1, the wifi name, the connected int and the download name.
            return BluetoothDevice(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else GenericState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else EthernetState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else MobileState.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else WifiState.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                DownloadState.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<BluetoothDevice?> {
            return arrayOfNulls(size)
        }
    }
}
