/*
 * Carries a user's profile fields, which Gson fills from JSON with two snake_case keys, and passes
 * them through an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, since the Parcel stores values by position.
 */
package com.cyletra.uxi.models.users

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    var email: String?,
    @SerializedName(value = "can_switch_companies")
    var canSwitchCompanies: Boolean,
    var name: String?,
    var surname: String?,
    var phone: String?,
    var uid: String?,
    @SerializedName(value = "user_type")
    var userType: String?
) : Parcelable {
    constructor(p: Parcel) : this(
        p.readString(),
        p.readInt() != 0,
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString(),
        p.readString()
    )

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(email)
        // The non-null Boolean is stored as 1 or 0 and read back with any nonzero int meaning
        // true.
        p.writeInt(if (canSwitchCompanies) 1 else 0)
        p.writeString(name)
        p.writeString(surname)
        p.writeString(phone)
        p.writeString(uid)
        p.writeString(userType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(p: Parcel): User {
            return User(p)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
