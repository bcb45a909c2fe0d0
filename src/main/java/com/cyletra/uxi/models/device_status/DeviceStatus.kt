/*
 * Pairs a device's raw status code from JSON with an optional decoded DeviceStatusDescription and
 * passes both through a Parcel. equals and hashCode are both based on these two fields.
 */
package com.cyletra.uxi.models.device_status

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceStatus(
	@field:SerializedName("status_code")
	var statusCode: String?,
	var statusCodeDescription: DeviceStatusDescription?
) : Parcelable {

	override fun describeContents() = 0

	override fun equals(other: Any?): Boolean {

		if (this === other) return true

		// An argument that is not a DeviceStatus fails the safe cast and falls through to the
		// final false.
		other ?: return false
		(other as? DeviceStatus)?.let {

			if (statusCode != it.statusCode) {
				return false
			}
			if (statusCodeDescription != it.statusCodeDescription) {
				return false
			}

			return true
		}
		return false
	}

	override fun hashCode(): Int {

		var result = statusCode?.hashCode() ?: 0
		result = 31 * result + (statusCodeDescription?.hashCode() ?: 0)

		return result
	}

	override fun toString(): String {
		return "DeviceStatus(statusCode=$statusCode, statusCodeDescription=$statusCodeDescription)"
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {

		parcel.writeString(statusCode)
		// The description is written as a presence flag plus its enum constant name.
		// createFromParcel reads it back with valueOf, which throws if the name matches no
		// constant.
		statusCodeDescription?.let {

			parcel.writeInt(1)
			parcel.writeString(it.name)

		} ?: run {

			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<DeviceStatus> {

		override fun createFromParcel(parcel: Parcel): DeviceStatus {

			return DeviceStatus(
				parcel.readString(),
				with(parcel) {
					if (readInt() == 0) null else {
						DeviceStatusDescription.valueOf(readString()!!)
					}
				}
			)
		}

		override fun newArray(size: Int) = arrayOfNulls<DeviceStatus?>(size)
	}
}
