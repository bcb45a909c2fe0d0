package app.ui.base.activity

/**
 * Two-outcome result contract for activity-level operations.
 */
interface Callback<T> {
    fun onSuccess(value: T)
    fun onFailure()
}
