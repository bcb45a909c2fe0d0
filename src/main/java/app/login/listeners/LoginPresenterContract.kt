/*
 * Login presenter contract: view attachment, password or activity-based sign-in, and an
 * onboarding-shown check.
 */
package app.login.listeners

import android.app.Activity
import app.ui.base.fragment.Callback

interface LoginPresenterContract : Callback<LoginView> {

    fun isOnboardingShown(): Boolean
    fun login(email: String, password: String, rememberMe: Boolean)
    fun loginWithActivity(email: String, activity: Activity, rememberMe: Boolean)
}
