/*
 * Holds a network's alias, hidden state, name and id, and passes them through an Android Parcel in
 * a fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.cyletra.uxi.models.ssid

import android.os.Parcel
import android.os.Parcelable

data class Ssid(
    var alias: String?,
    var hidden: Boolean?,
    var ssid: String?,
    var uid: String?
) : Parcelable {
    constructor(p: Parcel) : this(
        p.readString(),
        if (p.readInt() == 0) null else p.readInt() != 0,
        p.readString(),
        p.readString()
    )

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(alias)
        // Non-null hidden gets a leading 1 before its value, while null writes only the following
        // 0, so false becomes 1,0, true 1,1 and null 0.
        hidden?.let { p.writeInt(1) }
        p.writeInt(if (hidden == true) 1 else 0)
        p.writeString(ssid)
        p.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ssid> {
        override fun createFromParcel(p: Parcel): Ssid {
            return Ssid(p)
        }

        override fun newArray(size: Int): Array<Ssid?> {
            return arrayOfNulls(size)
        }
    }
}
