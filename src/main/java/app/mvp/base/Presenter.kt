package app.mvp.base

import app.ui.base.activity.Callback

/**
 * Presenter contract bound to a View2 through the shared Callback interface.
 */
interface Presenter : Callback<View2>
