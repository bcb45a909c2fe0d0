/*
 * SplashActivity builds a SplashPresenterImpl by hand from the application component's
 * repositories, attaches itself and asks for a session check. The presenter then answers through
 * one of the navigation methods. Every navigation starts the next activity and finishes this one,
 * so Back never returns to the splash. In onDestroy the presenter is detached so it drops its
 * reference to this activity.
 */
package com.cyletra.uxi.ui.splash

import android.content.Intent
import android.os.Bundle
import app.ui.base.activity.BaseActivity
import app.ui.splash.SplashPresenter
import app.ui.splash.SplashPresenterImpl
import app.ui.splash.SplashView
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.ui.main.MainActivity
import com.cyletra.uxi.ui.select_account.SelectAccountActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity

/**
 * The launcher: asks the splash presenter where the session leads and goes there.
 */
class SplashActivity : BaseActivity(), SplashView {
    lateinit var presenter: SplashPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = ArubaApp.applicationComponent
        presenter = SplashPresenterImpl(appComponent.arubaRepository(), appComponent.authRepository())
        // The view must be attached before checkSession, since the check reports where to go only
        // through the attached view.
        presenter.attachView(this)
        presenter.checkSession()
    }

    override fun refreshContent() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // Onboarding and login both open the login screen, which shows onboarding first when it was
    // never shown.
    override fun navigateTo(destination: String) {
        // The destination travels as the screen_destination string extra, and MainActivity decides
        // which screen it means.
        open(Intent(this, MainActivity::class.java).putExtra("screen_destination", destination))
    }

    override fun setLoggedIn(isLogged: Boolean) {
    }

    override fun navigateToHome(user: User) {
        // The user object itself rides in the intent under the "user" key, which the next screen
        // reads back.
        open(Intent(this, SensorsActivity::class.java).putExtra("user", user))
    }

    override fun showCompanySelection(user: User) {
        open(Intent(this, SelectAccountActivity::class.java).putExtra("user", user))
    }

    private fun open(intent: Intent) {
        // Finishing right after starting the next activity removes the splash from the back stack.
        startActivity(intent)
        finish()
    }
}
