package app.ui.base.fragment

/**
 * Two-outcome result contract for fragment-level operations.
 */
interface Callback<T> {
    fun onSuccess(value: T)
    fun onFailure()
}
