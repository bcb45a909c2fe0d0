/*
 * Lists the stages a sensor passes through, from Bluetooth connection to config update and online
 * status, each paired with its status text.
 */
package com.cyletra.uxi.models.download_state

/**
 * rawValue is display text rather than a wire code, and no lookup from it back to an entry exists
 * here.
 */
enum class DownloadState(val rawValue: String) {
    NotConnected("The device is not connected on Bluetooth"),
    WaitingToDownloadConfig("Checking for new config"),
    DownloadingConfig("Downloading config"),
    TransferringConfig("Transferring config to sensor"),
    ConfigTransferComplete("Updating config on sensor"),
    ConfigUpdated("Config updated"),
    SensorOnline("Online"),
    SensorOnlineWithBackHaulIssues("Online with backhaul issues"),

    //This is for when config delivery to device failed
    ConfigTransferFailed("Config interrupted")
}
