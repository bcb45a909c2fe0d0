package app.ui.base.activity

/**
 * Attaches a presenter to its activity's view and detaches it again.
 */
interface Callback<T> {
    fun attachView(view: T)
    fun detachView()
}
