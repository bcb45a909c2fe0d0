/*
 * Maps raw byte status codes to Wi-Fi connection states, each with a display label, and lets
 * callers look up a state from its code.
 */
package com.cyletra.uxi.models.wifi_state

enum class WifiState (val rawValue: Byte, val wifiState: String) {

    Connected(0, "Connected"),
    Disconnected(16, "Disconnected"),
    HardwareFailure(32, "Sensor problem"),
    TransportFailure(48, "Transport failure"),
    TransportFailureSsidMissing(49, "Transport failure SSID"),
    AuthFailed(64, "Authentication failure"),
    DhcpFailed(80, "DHCP failure"),
    CaptivePortalOrProxyFailed(96, "Unexpected captive portal or proxy"),
    CaptivePortalOrProxyIncorrect(97, "Captive portal or proxy incorrect"),
    HttpsGetDeviceGatewayFailed(112, "Server unreachable");

    companion object {
        /**
         * Scans every entry for an equal code and returns null when none matches, so WifiState(49)
         * gives TransportFailureSsidMissing but WifiState(17) gives null.
         */
        operator fun invoke(rawValue: Byte) = values().firstOrNull { it.rawValue == rawValue }
    }
}
