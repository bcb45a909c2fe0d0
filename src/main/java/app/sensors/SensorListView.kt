package app.sensors

/**
 * What the presenter asks of the sensor list screen.
 */
interface SensorListView {
    fun onRetry()
    fun showEmptyState()
    fun onScanStarted()
    fun onScanStopped()
    fun sendConfigChecksum(deviceName: String)
}
