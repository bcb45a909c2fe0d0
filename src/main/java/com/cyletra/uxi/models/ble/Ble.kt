/*
 * Parcelable data holder pairing an identifier with a characteristic encryption key; Gson maps the
 * key from its snake_case JSON name.
 */
package com.cyletra.uxi.models.ble

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ble(
    var identifier: String?,
    @SerializedName("characteristic_encryption_key")
    var characteristicEncryptionKey: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(characteristicEncryptionKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ble> {
        override fun createFromParcel(parcel: Parcel): Ble {
            // Reads the two strings in the same order writeToParcel wrote them, and either may
            // come back null.
            return Ble(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Ble?> {
            return arrayOfNulls(size)
        }
    }
}
