/*
 * Holds a device's encrypted configuration, read from JSON through Gson's serialized names, along
 * with optional byte-array forms of the config chunks, its length and its checksum, and carries it
 * across Android processes as a Parcelable. writeToParcel and createFromParcel must handle the
 * fields in the same order, because a Parcel is read back by position and stores no field names.
 */
package com.cyletra.uxi.models.device_configuration

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceConfiguration(
	@field:SerializedName("encrypted_config_checksum")
	val checkSum: String?,

	@field:SerializedName("encrypted_config")
	val encryptedConfig: String?,

	@field:SerializedName("encrypted_config_length")
	val encryptedConfigLength: Int,

	var encryptedConfigByteArray: MutableList<ByteArray>? = null,

	var encryptedConfigLengthArray: ByteArray? = null,

	var checkSumArray: ByteArray? = null
) : Parcelable {

	override fun equals(other: Any?): Boolean {

		if (this === other) return true

		if (javaClass != other?.javaClass) return false

		other as DeviceConfiguration

		if (encryptedConfigLengthArray != null) {
			if (other.encryptedConfigLengthArray == null || !encryptedConfigLengthArray!!.contentEquals(other.encryptedConfigLengthArray!!)) {
				return false
			}
		} else if (other.encryptedConfigLengthArray != null) {
			return false
		}

		return true
	}

	override fun hashCode(): Int {
		return encryptedConfigLengthArray?.contentHashCode() ?: 0
	}

	override fun toString() = "DeviceConfiguration(checkSum=$checkSum, encryptedConfig=$encryptedConfig, encryptedConfigLength=$encryptedConfigLength, encryptedConfigByteArray=$encryptedConfigByteArray, encryptedConfigLengthArray=${encryptedConfigLengthArray?.contentToString()}, checkSumArray=${checkSumArray?.contentToString()})"

	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {

		parcel.writeString(checkSum)
		parcel.writeString(encryptedConfig)
		parcel.writeInt(encryptedConfigLength)

		// The list gets a presence flag so that null survives the round trip: null writes only 0,
		// otherwise it writes 1, the count and each array, so two chunks write 1, 2, chunk, chunk.
		encryptedConfigByteArray.let {

			if (it == null) {

				parcel.writeInt(0)

			} else {

				parcel.writeInt(1)
				parcel.writeInt(it.size)
				it.forEach {

					parcel.writeByteArray(it)
				}
			}
		}

		// Parcel encodes a null array with its own length marker, so these two fields need no flag
		// and come back as null from createByteArray.
		parcel.writeByteArray(encryptedConfigLengthArray)
		parcel.writeByteArray(checkSumArray)
	}

	companion object CREATOR : Parcelable.Creator<DeviceConfiguration> {

		override fun createFromParcel(parcel: Parcel): DeviceConfiguration {

			@Suppress("UNCHECKED_CAST")
			return DeviceConfiguration(
				parcel.readString(),
				parcel.readString(),
				parcel.readInt(),
				with(parcel) {

					if (readInt() == 0) null else {

						val size = readInt()
						// The cast is needed because createByteArray yields nullable elements, and
						// size is the count written just before the chunks.
						MutableList(size) { createByteArray() } as MutableList<ByteArray>
					}
				},
				parcel.createByteArray(),
				parcel.createByteArray()
			)
		}

		override fun newArray(size: Int) = arrayOfNulls<DeviceConfiguration?>(size)
	}
}
