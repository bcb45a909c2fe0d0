/*
 * Presenter contract for the splash screen: session check and logout.
 */
package app.ui.splash

import app.ui.base.activity.Callback

interface SplashPresenter : Callback<SplashView> {
    fun checkSession()
    fun logout()
}
