package app.sensors

/**
 * User actions on the sensor list, forwarded from the view.
 */
interface SensorListPresenter {
    fun onRetry()
    fun onRefresh()
    fun onScanStarted()
    fun onScanStopped()
    fun showMessage(string: String)
}
