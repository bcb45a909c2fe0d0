/*
 * Maps the one-byte Ethernet status a sensor reports to an entry with four pieces of display text:
 * a short label, a detail header, a description and a recommendation. Callers turn a received byte
 * into an entry through the companion invoke, which yields null for any byte that no entry
 * declares. Entries hold only constant data, so the enum keeps no state beyond these fields.
 */
package com.cyletra.uxi.models.ethernet_state

/**
 * Each rawValue is distinct, which keeps lookup unambiguous; if two entries ever shared one,
 * invoke would always return the one declared first.
 */
enum class EthernetState(
    val rawValue: Byte,
    val ethernetState: String,
    val ethernetStateDetailHeader: String,
    val ethernetStateDetailDescription: String,
    val ethernetStateDetailRecommendation: String
) {
    Connected(
        0x0,
        "Connected",
        "Connected to Northwind services",
        "Ethernet is connected.",
        "The Ethernet cable is connected and the port has connectivity."
    ),
    Disconnected(
        0x10,
        "Disconnected",
        "Ethernet is not connected",
        "The Ethernet cable is disconnected or the port has no connectivity.",
        "Please plug in an ethernet cable and ensure that the ethernet port is correctly configured."
    ),
    HardwareFailure(
        0x20,
        "Sensor problem",
        "Problem with Sensor Ethernet adapter",
        "A problem was detected with the Sensor.",
        "Please contact support and provide the sensor serial number and sensor status light indication color."
    ),
    TransportFailure(
        0x30,
        "Transport failure",
        "Transport layer failing",
        "The transport layer for the ethernet connection on this sensor is failing.",
        "Please contact support to investigate further."
    ),
    /**
     * NoCarrier and TransportFailure use 0x31 and 0x30; invoke compares the whole byte, so 0x31
     * never resolves to TransportFailure.
     */
    NoCarrier(
        0x31,
        "No carrier",
        "Ethernet is Not Connected",
        "No carrier detected—the Ethernet cable is disconnected or the port has no connectivity.",
        "Please plug in an Ethernet cable and ensure that the Ethernet port is correctly configured."
    ),
    AuthFailed(
        0x40,
        "Authentication failure",
        "Ethernet authentication failure",
        "Ethernet 802.1X authentication failure detected.",
        "Please double check your ethernet network settings and verify the authentication details are correct."
    ),
    DhcpFailed(
        0x50,
        "DHCP failure",
        "Unable to obtain IP address",
        "The server was not able to obtain an IP address over DHCP.",
        "Verify a DHCP server is available on the configured ethernet network or ethernet VLAN."
    ),
    CaptivePortalOrProxyFailed(
        0x60,
        "Portal / proxy failure",
        "Configured captive portal failing",
        "The sensor has been presented with a captive portal on the Ethernet interface. The sensor is trying the captive portal configuration for this network but it is not currently working.",
        "Please update the captive portal configuration by recording a new captive Portal authentication flow using the Chrome Fside recording extension and provide it to our support teams."
    ),
    /**
     * Its recommendation string is identical to CaptivePortalOrProxyFailed's, so both entries show
     * the same advice.
     */
    CaptivePortalOrProxyIncorrect(
        0x61,
        "Incorrect portal / proxy",
        "Incorrect captive portal or proxy",
        "This usually indicates the sensor has encountered a proxy server or a captive portal is present. Verify your sensor's network proxy settings.",
        "Please update the captive portal configuration by recording a new captive Portal authentication flow using the Chrome Fside recording extension and provide it to our support teams."
    ),
    HttpsGetDeviceGatewayFailed(
        0x70,
        "Server unreachable",
        "Server unreachable",
        "Cannot connect to Northwind services.",
        "Please contact support to investigate further."
    );

    companion object {
        /**
         * Scans values() in declaration order and returns the first entry whose rawValue equals
         * the byte; for example 0x50 gives DhcpFailed, while 0x11 gives null, so callers must
         * handle the missing case. values() builds a fresh array on each call.
         */
        operator fun invoke(rawValue: Byte) = values().firstOrNull { it.rawValue == rawValue }
    }
}
