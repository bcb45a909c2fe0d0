/*
 * Checks the login form's field rules and each way a sign-in can end: a removed LoginFragment, a
 * rejected password, a single-company user, an address with no SSO connection and a stopped
 * backend. Each test opens MainActivity with openLogin and acts through the same helpers. It then
 * reads an error on a TextInputLayout, the snackbar text or the next started intent.
 */
package app.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.models.users.User
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.login.LoginFragment
import com.cyletra.uxi.ui.sensors.activity.SensorsActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn
import java.time.Duration

/** The form's checks and the sign-in branches the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SignInRulesTest {

    @Test
    fun formChecksStopAtTheFirstFailingRule() {
        val activity = openLogin()
        val emailLayout = activity.requireViewById<TextInputLayout>(R.id.emailInputLayout)
        val passwordLayout = activity.requireViewById<TextInputLayout>(R.id.passwordInputLayout)

        // Each tap re-runs the checks in order (email empty, email malformed, password empty), and
        // only the first failing one is shown, so each step fixes one more field. For example,
        // "mia@example" passes the empty check but fails the format check.
        activity.signIn("", "secret")
        assertEquals(activity.getString(R.string.empty_email), emailLayout.error)
        activity.signIn("mia@example", "secret")
        assertEquals(activity.getString(R.string.please_enter_valid_email), emailLayout.error)
        activity.signIn("mia@example.com", "")
        // A valid address clears the email error; the password is then required.
        assertNull(emailLayout.error)
        assertEquals(activity.getString(R.string.empty_password), passwordLayout.error)
        // The hidden progress bar shows that no request starts while a rule fails.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.loginProgressBar).visibility)
        activity.requireViewById<TextView>(R.id.passwordInputField).text = "x"
        // Typing into the password field clears its error without another tap.
        assertNull(passwordLayout.error)
    }

    @Test
    fun aRemovedFormNeitherNavigatesNorHandlesBack() {
        val activity = openLogin()
        val host = activity.supportFragmentManager.fragments.single()
        val form = host.childFragmentManager.fragments.single() as LoginFragment
        // navigateToSensors is called before the form is removed, yet nothing starts even after
        // two seconds of looper time. So that navigation is not immediate and does not outlive the
        // fragment.
        form.navigateToSensors(User("sam@example.com", false, null, null, null, "u-single", null))
        host.childFragmentManager.beginTransaction().remove(form).commitNow()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(activity).nextStartedActivity)
        // With the form gone, the first back finishes the activity at once instead of collapsing
        // the password form.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServiceErrorAndFreesTheForm() {
        val activity = openLogin()
        activity.signIn("sam@example.com", "wrong")

        // The snackbar carries the sign-in service's own message text, not an app string.
        assertEquals("Wrong email or password.", activity.awaitSnackbar())
        // After the failure the button label is back and the button is enabled again, so the user
        // can retry.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.loginText).visibility)
        assertEquals(true, activity.requireViewById<View>(R.id.loginLayout).isEnabled)
    }

    @Test
    fun singleCompanyUserGoesStraightToSensors() {
        val activity = openLogin()
        activity.signIn("sam@example.com", "harbor-pass-1")
        assertEquals(SensorsActivity::class.java.name, activity.awaitStarted().component?.className)
        // Only users who can switch companies have their customers fetched and one linked.
        assertEquals(false, ArubaApp.applicationComponent.arubaRepository().preferencesManager.isCustomerLinked())
    }

    @Test
    fun externalEmailWithoutConnectionShowsTheSignInError() {
        val activity = openLogin()
        activity.signIn("bob@othercorp.example")
        // An address with no SSO connection gets the app's generic sign_in_error string.
        assertEquals(activity.getString(R.string.sign_in_error), activity.awaitSnackbar())
    }

    @Test
    fun unreachableBackendShowsTheNetworkError() {
        val activity = openLogin()
        BackendStandIn.stop()
        // BackendStandIn is a shared object. Restarting it in finally keeps it running for later
        // tests even when the assertion throws.
        try {
            activity.signIn("ann@corp.example")
            assertEquals(activity.getString(R.string.network_error), activity.awaitSnackbar())
        } finally {
            BackendStandIn.start()
        }
    }
}
