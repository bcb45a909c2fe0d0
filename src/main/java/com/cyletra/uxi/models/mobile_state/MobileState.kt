/*
 * Maps the one-byte mobile connection status a sensor reports to an entry holding a label, detail
 * header, description and recommendation text. The companion invoke turns a received byte into an
 * entry or null.
 */
package com.cyletra.uxi.models.mobile_state

/**
 * Codes match EthernetState for the kinds both enums declare, but 0x32 exists only here and 0x60,
 * 0x61 and 0x70 are not declared, so those bytes give null.
 */
enum class MobileState(
    val rawValue: Byte,
    val mobileState: String,
    val mobileStateDetailHeader: String,
    val mobileStateDetailDescription: String,
    val mobileStateDetailRecommendation: String
) {
    Connected(
        0x0,
        "Connected",
        "Connected to Northwind services",
        "Mobile is connected.",
        "Mobile is connected and the sensor is online."
    ),
    Disconnected(
        0x10,
        "Disconnected",
        "Mobile is not connected",
        "Mobile is disconnected.",
        "Mobile is disconnected and the sensor is offline."
    ),
    HardwareFailure(
        0x20,
        "Sensor problem",
        "Problem with Sensor cellular module",
        "A problem was detected with the Sensor.",
        "Please contact support and provide the sensor serial number and sensor status light indication color."
    ),
    TransportFailure(
        0x30,
        "Transport failure",
        "Transport layer failing",
        "The transport layer for the mobile connection on this sensor is failing.",
        "Please contact support to investigate further."
    ),
    NoCarrier(
        0x31,
        "No carrier",
        "Mobile is not connected",
        "No carrier detected.",
        "Please contact support to investigate further."
    ),
    /**
     * Shares its description text with TransportFailure and differs only in label and header.
     */
    NoDataConnection(
        0x32,
        "No data connection",
        "No data connection",
        "The transport layer for the mobile connection on this sensor is failing.",
        "Please contact support to investigate further."
    ),
    AuthFailed(
        0x40,
        "Authentication failure",
        "Mobile authentication failure",
        "Mobile 802.1X authentication failure detected.",
        "Please double check your mobile network settings and verify the authentication details are correct."
    ),
    DhcpFailed(
        0x50,
        "DHCP failure",
        "Unable to obtain IP address",
        "The server was not able to obtain an IP address over DHCP.",
        "Verify a DHCP server is available on the configured mobile network or mobile VLAN."
    );

    companion object {
        /**
         * Linear scan over values() in declaration order; for example 0x32 yields NoDataConnection
         * and 0x40 yields AuthFailed.
         */
        operator fun invoke(rawValue: Byte) = values().firstOrNull { it.rawValue == rawValue }
    }
}
