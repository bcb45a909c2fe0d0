package app.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cyletra.uxi.ArubaApp
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.Host
import stubs.auth.AuthStandIn
import java.time.Duration

/** Starts both stand-ins and opens the login screen as the app does after onboarding. */
fun openLogin(onboardingShown: Boolean = true): MainActivity {
    Host.start()
    AuthStandIn.installBrowser(ApplicationProvider.getApplicationContext())
    if (onboardingShown) ArubaApp.applicationComponent.dataManager().setOnboardingShown()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Types into the form and taps the sign-in button. */
fun Activity.signIn(email: String, password: String = "") {
    requireViewById<TextView>(R.id.emailInputField).text = email
    requireViewById<TextView>(R.id.passwordInputField).text = password
    requireViewById<View>(R.id.loginLayout).performClick()
}

/** Runs the main looper, letting the stand-ins answer, until the app starts an activity. */
fun Activity.awaitStarted(): Intent = awaitMain { shadowOf(this).nextStartedActivity }

/** The text of the snackbar shown, once one is. */
fun Activity.awaitSnackbar(): String =
    awaitMain { findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

fun <T> awaitMain(result: () -> T?): T {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        result()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("nothing happened")
}
