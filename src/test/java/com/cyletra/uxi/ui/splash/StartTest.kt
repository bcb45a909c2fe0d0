/*
 * Checks where the app's launcher sends the user, and the first-start onboarding. Before each test
 * Host.start starts the keystore, backend and sign-in services the app talks to. A test may first
 * sign in through the app's own auth repository and store a customer, then launch the splash
 * screen and read the first activity it starts. Where routing waits on backend calls, awaitMain
 * polls until a result appears. The presenter test drives SplashPresenterImpl with a view that
 * records each destination. Two tests stop the backend and restart it in finally, so later tests
 * still find it.
 */
package com.cyletra.uxi.ui.splash

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.auth.callback.AuthCallback
import app.login.awaitMain
import app.repository.signIn
import app.ui.splash.SplashPresenterImpl
import app.ui.splash.SplashView
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.result.Credentials
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.ui.main.MainActivity
import com.cyletra.uxi.ui.onboarding.OnboardingActivity
import com.cyletra.uxi.ui.select_account.SelectAccountActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.Host
import stubs.backend.BackendStandIn

/** Job 1 (the start's routing by checkSession) and job 2 (onboarding), through the launcher. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A getter, so each use reads the repository from the current application component instead of
     * one captured when the test object was made.
     */
    private val repository get() = ArubaApp.applicationComponent.arubaRepository()

    /**
     * Runs before each test, so the keystore and both services are in place before any screen or
     * repository call.
     */
    @Before
    fun startHost() = Host.start()

    /**
     * setup drives the activity to resumed, so the splash routing has run, or has been queued, by
     * the time get returns.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Unlike the imported one-argument signIn, this signs in through the app's auth repository
     * with email and password, then stores the customer the splash routes on.
     */
    private fun signIn(email: String, password: String, customer: String) {
        // Stays null until a callback fires, and awaitMain waits for it. A failed sign-in gives
        // false, which the assertTrue below rejects.
        var signedIn: Boolean? = null
        ArubaApp.applicationComponent.authRepository().loginWithEmail(email, password, object : AuthCallback {
            override fun onSuccess(result: Credentials, userUid: String?) { signedIn = true }
            override fun onFailure(exception: AuthenticationException) { signedIn = false }
        })
        assertTrue(awaitMain { signedIn })
        repository.preferencesManager.setCustomerUuid(customer)
    }

    @Test
    fun firstStartOpensOnboardingAndGetStartedMarksItShown() {
        val splash = launch()
        // With nothing stored, the splash sends the user to MainActivity and finishes itself.
        val login = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, login.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, login).setup().get()
        // On a first start, MainActivity goes on to onboarding.
        val onboarding = shadowOf(main).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)

        val intro = Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().get()
        assertEquals(3, intro.pager.adapter!!.count)
        // Moving to the last slide and then idling lets the pager create and attach that page's
        // view before the search below.
        intro.pager.currentItem = 2
        ShadowLooper.idleMainLooper()
        // Searches depth first for the first Button. The pager itself draws none in this setup, so
        // any Button found comes from a slide's layout.
        fun View.button(): Button? = this as? Button
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).button() } }
        intro.pager.button()!!.performClick()
        assertTrue(intro.isFinishing)
        // Get started both finishes onboarding and records it as shown, so a later start skips it.
        assertTrue(ArubaApp.applicationComponent.dataManager().isOnboardingShown())
    }

    @Test
    fun storedCustomerWithoutCredentialsLandsOnLogin() {
        // A stored customer without credentials skips onboarding and goes straight to MainActivity
        // with the LOGIN destination.
        repository.preferencesManager.setCustomerUuid("c-harbor")
        val next = shadowOf(launch()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("LOGIN", next.getStringExtra("screen_destination"))
    }

    @Test
    fun validCredentialsGoThroughProfileAndCustomersToSensors() {
        signIn("sam@example.com", "harbor-pass-1", "c-harbor")
        val splash = launch()
        // Routing waits on the profile and customer calls to the backend, so the started activity
        // is polled until one appears.
        val next = awaitMain { shadowOf(splash).nextStartedActivity }
        assertEquals(SensorsActivity::class.java.name, next.component!!.className)
        // This user stays with rememberMe false, while the multi-company user in the next test has
        // it set to true.
        assertFalse(repository.preferencesManager.rememberMe)
    }

    @Test
    fun multiCompanyUserWithSeveralCustomersGoesToAccountSelection() {
        signIn("mia@example.com", "multi-pass-2", "c-north")
        val splash = launch()
        val next = awaitMain { shadowOf(splash).nextStartedActivity }
        assertEquals(SelectAccountActivity::class.java.name, next.component!!.className)
        assertTrue(repository.preferencesManager.rememberMe)
    }

    @Test
    fun aFailedCustomerListAfterTheProfileSendsTheUserToLogin() {
        val targets = mutableListOf<String>()
        // Built directly so that getUserAccountCustomers can be called on its own, with a view
        // that records every navigation as text.
        val presenter = SplashPresenterImpl(repository, ArubaApp.applicationComponent.authRepository())
        presenter.attachView(object : SplashView {
            override fun navigateTo(destination: String) { targets += destination }
            override fun setLoggedIn(isLogged: Boolean) {}
            override fun navigateToHome(user: User) { targets += "HOME" }
            override fun showCompanySelection(user: User) { targets += "SELECTION" }
        })
        val user = User("sam@example.com", false, null, null, null, "u-single", null)
        // The backend knows no user for this session: it answers with an error.
        signIn("u-gone")
        // First failure: the backend answers this session with an error, which must lead to LOGIN.
        runBlocking { presenter.getUserAccountCustomers(user, false) }
        // Second failure: with the backend stopped the request cannot connect. The finally
        // restarts it even if the call throws, so later tests still reach it.
        BackendStandIn.stop()
        try {
            runBlocking { presenter.getUserAccountCustomers(user, false) }
        } finally {
            BackendStandIn.start()
        }
        // Each failure adds exactly one LOGIN, and neither reaches HOME or SELECTION.
        assertEquals(listOf("LOGIN", "LOGIN"), targets)
    }

    @Test
    fun unreachableBackendSendsTheUserToLogin() {
        signIn("sam@example.com", "harbor-pass-1", "c-harbor")
        // Stopped after sign-in, so stored credentials exist but the splash's backend calls fail.
        BackendStandIn.stop()
        try {
            val splash = launch()
            val next = awaitMain { shadowOf(splash).nextStartedActivity }
            assertEquals("LOGIN", next.getStringExtra("screen_destination"))
        } finally {
            BackendStandIn.start()
        }
    }
}
