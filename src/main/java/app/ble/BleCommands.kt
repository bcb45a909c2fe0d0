package app.ble

/**
 * Bytes of the sensor's config-transfer protocol. The sensor answers with 6 (ACK) followed by
 * the step it acknowledges, or 21 (NAK) when the transfer failed.
 */
object BleCommands {
    // checksum, length and chunk prefixes of the config transfer
    val CHECKSUM = byteArrayOf(1)
    val LENGTH = byteArrayOf(2)
    val CHUNK = byteArrayOf(3)
    // identify: the sensor flashes its light
    val IDENTIFY = byteArrayOf(7)
    val NAK = byteArrayOf(21)
    // the whole config was received
    val ACK = byteArrayOf(6)
    val ACK_CHECKSUM = byteArrayOf(6, 1)
    val ACK_LENGTH = byteArrayOf(6, 2)
    val ACK_CHUNK = byteArrayOf(6, 3)
}
