package app.ui.base.fragment

/**
 * Attaches a presenter to its fragment's view and detaches it again.
 */
interface Callback<T> {
    fun attachView(view: T)
    fun detachView()
}
