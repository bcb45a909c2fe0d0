package app.ble

/**
 * Bytes of the sensor's config-transfer protocol; each name gives its bytes. The sensor answers
 * with 6 (ACK) followed by the step it acknowledges, or 21 (NAK) when the transfer failed.
 */
object BleCommands {
    // checksum, length and chunk prefixes of the config transfer
    val CONFIG_1 = byteArrayOf(1)
    val CONFIG_2 = byteArrayOf(2)
    val CONFIG_3 = byteArrayOf(3)
    // identify: the sensor flashes its light
    val CODE_7 = byteArrayOf(7)
    val CODE_21 = byteArrayOf(21)
    // the whole config was received
    val PREFIX_6 = byteArrayOf(6)
    val PREFIX_6_CONFIG_1 = byteArrayOf(6, 1)
    val PREFIX_6_CONFIG_2 = byteArrayOf(6, 2)
    val PREFIX_6_CONFIG_3 = byteArrayOf(6, 3)
}
