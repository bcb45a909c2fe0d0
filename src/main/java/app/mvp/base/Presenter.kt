package app.mvp.base

import app.ui.base.activity.Callback

/**
 * Presenter contract bound to a BaseView through the shared Callback interface.
 */
interface Presenter : Callback<BaseView>
