/*
 * Drives MainActivity's login screen through the LoginTestSupport helpers: openLogin starts Host
 * and AuthStandIn and builds the activity, signIn fills the form and taps, and awaitStarted idles
 * the main looper until a started intent is queued. Each test checks that intent's target, its
 * "user" extra and the state the sign-in left in the application component's repositories. An
 * await must follow the action that causes it.
 */
package app.login

import android.view.View
import com.auth0.android.provider.AuthenticationActivity
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.onboarding.OnboardingActivity
import com.cyletra.uxi.ui.select_account.SelectAccountActivity
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import com.cyletra.uxi.ui.terms.TermsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.auth.AuthStandIn

/** Jobs 3, 4 and 5: the login screen as MainActivity shows it, against both stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    @Test
    fun passwordSignInOfMultiCompanyUserOpensAccountSelection() {
        val activity = openLogin()
        activity.signIn("mia@example.com", "multi-pass-2")

        // Mia can switch companies, so success leads to account selection rather than sensors. By
        // then the credentials are stored, a customer name is saved, and MainActivity is
        // finishing, so back cannot return to the form.
        val next = activity.awaitStarted()
        assertEquals(SelectAccountActivity::class.java.name, next.component?.className)
        assertEquals("u-multi", next.getParcelableExtra<User>("user")?.uid)
        assertTrue(ArubaApp.applicationComponent.authRepository().hasValidCredentials())
        assertEquals("Northwind Offices", ArubaApp.applicationComponent.arubaRepository().retrieveCustomerName())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun externalEmailSignsInThroughItsSsoConnection() {
        val activity = openLogin()
        activity.signIn("ann@corp.example")
        // Right after the tap the password field is still hidden, because this address goes to its
        // SSO connection instead of asking for a password.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.passwordInputLayout).visibility)

        val browser = activity.awaitStarted()
        assertEquals(AuthenticationActivity::class.java.name, browser.component?.className)
        // browse is handed the browser intent and the address and must report true. Only after
        // that does the app start the sensors screen for "u-corp".
        assertTrue(AuthStandIn.browse(browser, "ann@corp.example"))

        val next = activity.awaitStarted()
        assertEquals(SensorsActivity::class.java.name, next.component?.className)
        assertEquals("u-corp", next.getParcelableExtra<User>("user")?.uid)
    }

    @Test
    fun loginScreenLinksAndBackButton() {
        val activity = openLogin()
        // nextStartedActivity removes the intent it returns, so the next await sees the app-tour
        // intent, not the terms intent again.
        activity.requireViewById<View>(R.id.termsButton).performClick()
        assertEquals(TermsActivity::class.java.name, activity.awaitStarted().component?.className)
        activity.requireViewById<View>(R.id.viewAppTourButton).performClick()
        assertEquals(OnboardingActivity::class.java.name, activity.awaitStarted().component?.className)

        // The first back collapses the password form, the next closes the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.passwordInputLayout).visibility)
        assertTrue(!activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun onboardingOpensFirstWhenNotYetShown() {
        // Without setOnboardingShown, MainActivity starts OnboardingActivity on its own, before
        // any input.
        val activity = openLogin(onboardingShown = false)
        assertEquals(OnboardingActivity::class.java.name, activity.awaitStarted().component?.className)
    }
}
