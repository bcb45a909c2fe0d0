@file:JvmName("HexFormatter")

package app.device

// Lower-case hex digits, two per byte, no separators.
fun ByteArray.toHexString(): String {
    val hexValues = StringBuilder()
    for (i in indices) {
        // A negative byte such as -1 prints as "ff", since %02x formats a Byte as unsigned.
        hexValues.append(String.format("%02x", this[i]))
    }
    return hexValues.toString()
}
