/*
 * Holds a customer's uuid and name and turns them into an Android Parcel so the object can be
 * passed between components.
 */
package com.cyletra.uxi.models.customers

import android.os.Parcel
import android.os.Parcelable

data class Customer(var uuid: String?, var name: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<Customer> {
        /**
         * Reads uuid and then name, in the same order as writeToParcel. A string that was written
         * as null comes back as null.
         */
        override fun createFromParcel(parcel: Parcel): Customer {
            return Customer(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Customer?> {
            return arrayOfNulls(size)
        }
    }
}
