/*
 * Holds four nullable integer readings and passes them through an Android Parcel, where
 * writeToParcel and the Parcel constructor must agree on the ethernet, mobile, wifi, generic order
 * and the flag-plus-value encoding.
 */
package com.cyletra.uxi.models.sensor_state

import android.os.Parcel
import android.os.Parcelable

data class SensorState(
    var ethernet: Int?,
    var mobile: Int?,
    var wifi: Int?,
    var generic: Int?
) : Parcelable {
    /**
     * Each field reads a flag first; a zero flag yields null without consuming another int, while
     * a nonzero flag means one value int follows, e.g. 1,7 gives 7 and 0 gives null.
     */
    constructor(p: Parcel) : this(
        if (p.readInt() == 0) null else p.readInt(),
        if (p.readInt() == 0) null else p.readInt(),
        if (p.readInt() == 0) null else p.readInt(),
        if (p.readInt() == 0) null else p.readInt()
    )

    override fun writeToParcel(p: Parcel, flags: Int) {
        ethernet?.let {
            p.writeInt(1)
            p.writeInt(it)
        }
        // A null field writes only the zero flag, so the reader skips the value slot.
        if (ethernet == null) p.writeInt(0)

        mobile?.let {
            p.writeInt(1)
            p.writeInt(it)
        }
        if (mobile == null) p.writeInt(0)

        wifi?.let {
            p.writeInt(1)
            p.writeInt(it)
        }
        if (wifi == null) p.writeInt(0)

        generic?.let {
            p.writeInt(1)
            p.writeInt(it)
        }
        if (generic == null) p.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SensorState> {
        override fun createFromParcel(p: Parcel): SensorState {
            return SensorState(p)
        }

        override fun newArray(size: Int): Array<SensorState?> {
            return arrayOfNulls(size)
        }
    }
}
