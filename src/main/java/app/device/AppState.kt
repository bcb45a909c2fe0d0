/*
 * Singleton sharing a verbose flag and two mutable device-string sets process-wide.
 */
package app.device

object AppState {
    @JvmField
    var verbose = false
    @JvmField
    val selectedDevices: MutableSet<String> = mutableSetOf()
    @JvmField
    val discoveredDevices: MutableSet<String> = mutableSetOf()
}
