/*
 * Encodes a sensor's device-time, backhaul and config conditions as one byte from 0 to 7 and
 * answers each condition separately. A byte is turned into an entry with the companion invoke, and
 * the three getters then each read one condition from that entry.
 */
package com.cyletra.uxi.models.generic_state

/**
 * The values follow a three-bit pattern: adding 1 means config absent, 2 means backhaul absent and
 * 4 means incorrect time, so 6 is incorrect time, no backhaul, config present. rawValue is a var,
 * so assigning it changes what invoke matches for every caller.
 */
enum class GenericState(var rawValue: Byte) {
    CorrectDeviceTimeBackHaulPresentConfigPresent(0),
    CorrectDeviceTimeBackHaulPresentConfigAbsent(1),
    CorrectDeviceTimeBackHaulAbsentConfigPresent(2),
    CorrectDeviceTimeBackHaulAbsentConfigAbsent(3),
    IncorrectDateTimeBackHaulPresentConfigPresent(4),
    IncorrectDateTimeBackHaulPresentConfigAbsent(5),
    IncorrectDateTimeBackHaulAbsentConfigPresent(6),
    IncorrectDateTimeBackHaulAbsentConfigAbsent(7);

    companion object {
        /**
         * Returns the entry with the matching rawValue, or null for any byte outside 0 to 7.
         */
        operator fun invoke(rawValue: Byte) = values().firstOrNull { it.rawValue == rawValue }
    }

    /**
     * Should return true is environment has backhaul of data, otherwise false
     */
    fun getHasBackHaul(): Boolean {
        // The when has no else branch, so adding an entry fails to compile until each getter maps
        // it.
        return when (this) {
            CorrectDeviceTimeBackHaulPresentConfigPresent -> true
            CorrectDeviceTimeBackHaulPresentConfigAbsent -> true
            CorrectDeviceTimeBackHaulAbsentConfigPresent -> false
            CorrectDeviceTimeBackHaulAbsentConfigAbsent -> false
            IncorrectDateTimeBackHaulPresentConfigPresent -> true
            IncorrectDateTimeBackHaulPresentConfigAbsent -> true
            IncorrectDateTimeBackHaulAbsentConfigPresent -> false
            IncorrectDateTimeBackHaulAbsentConfigAbsent -> false
        }
    }

    /**
     * Should return true is environment has date time, otherwise false
     */
    fun getHasTime(): Boolean {
        // True only for the four CorrectDeviceTime entries, whose rawValues are 0 to 3.
        return when (this) {
            CorrectDeviceTimeBackHaulPresentConfigPresent -> true
            CorrectDeviceTimeBackHaulPresentConfigAbsent -> true
            CorrectDeviceTimeBackHaulAbsentConfigPresent -> true
            CorrectDeviceTimeBackHaulAbsentConfigAbsent -> true
            IncorrectDateTimeBackHaulPresentConfigPresent -> false
            IncorrectDateTimeBackHaulPresentConfigAbsent -> false
            IncorrectDateTimeBackHaulAbsentConfigPresent -> false
            IncorrectDateTimeBackHaulAbsentConfigAbsent -> false
        }
    }

    /**
     * Should return true is environment has config, otherwise false
     */
    fun getHasConfig(): Boolean {
        return when (this) {
            CorrectDeviceTimeBackHaulPresentConfigPresent -> true
            CorrectDeviceTimeBackHaulPresentConfigAbsent -> false
            CorrectDeviceTimeBackHaulAbsentConfigPresent -> true
            CorrectDeviceTimeBackHaulAbsentConfigAbsent -> false
            IncorrectDateTimeBackHaulPresentConfigPresent -> true
            IncorrectDateTimeBackHaulPresentConfigAbsent -> false
            IncorrectDateTimeBackHaulAbsentConfigPresent -> true
            IncorrectDateTimeBackHaulAbsentConfigAbsent -> false
        }
    }
}
