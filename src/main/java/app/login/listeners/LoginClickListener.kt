/*
 * Validates the login form on click and then starts sign-in. Checks run in order and stop at the
 * first failure: empty email, invalid email, and an empty password only when the form is shown for
 * a non-external email. Each failure shows a snackbar and a field error. On success the keyboard
 * is hidden, the button turns into a progress bar, and login goes either through the presenter
 * with email and password or through submitLogin.
 */
package app.login.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.cyletra.uxi.onboarding.android.R
import com.cyletra.uxi.ui.login.LoginFragment
import com.google.android.material.snackbar.Snackbar

class LoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {

    override fun onClick(v: View) {

        // Clicks while busy are ignored, so one login cannot be started twice; isBusy is set to
        // true below once validation passes.
        if (!fragment.isBusy) {

            var validationSuccess = false

            fragment.binding!!.let {
                when {
                    it.emailField.text.toString().isEmpty() -> {
                        val snackbar = Snackbar.make(it.scrollView, fragment.getString(R.string.empty_email), Snackbar.LENGTH_SHORT)
                        snackbar.setBackgroundTint(ContextCompat.getColor(fragment.requireActivity(), R.color.baseBlue))
                        snackbar.show()
                        it.emailLayout.error = fragment.getString(R.string.empty_email)
                    }
                    !fragment.isValidEmail() -> {
                        val snackbar = Snackbar.make(it.scrollView, fragment.getString(R.string.please_enter_valid_email), Snackbar.LENGTH_SHORT)
                        snackbar.setBackgroundTint(ContextCompat.getColor(fragment.requireActivity(), R.color.baseBlue))
                        snackbar.show()
                        it.emailLayout.error = fragment.getString(R.string.please_enter_valid_email)
                    }
                    // Example: a valid email with the form hidden matches none of these branches
                    // and succeeds without any password check.
                    fragment.isLoginFormVisible() && !fragment.isExternalEmail() -> {

                        when {
                            it.passwordField.text.toString().isEmpty() -> {
                                val snackbar = Snackbar.make(it.scrollView, fragment.getString(R.string.empty_password), Snackbar.LENGTH_SHORT)
                                snackbar.setBackgroundTint(ContextCompat.getColor(fragment.requireActivity(), R.color.baseBlue))
                                snackbar.show()
                                it.passwordLayout.error = fragment.getString(R.string.empty_password)
                            }
                            else -> {
                                validationSuccess = true
                            }
                        }

                    }
                    else -> {
                        validationSuccess = true
                    }
                }
            }


            if (validationSuccess) {
                val context = fragment.requireActivity()
                val view = fragment.binding!!.scrollView
                // A failure to hide the keyboard is only logged and does not stop the login.
                try {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Busy state and the disabled button are set before dispatch, so taps during the
                // request fall into the guard above.
                fragment.isBusy = true
                fragment.binding!!.loginText.visibility = View.GONE
                fragment.binding!!.loginLayout.isEnabled = false
                fragment.binding!!.loginLayout.isClickable = false
                fragment.binding!!.progressBar.visibility = View.VISIBLE

                // A visible form with an external email is hidden and submitted as in the
                // hidden-form case; otherwise the password login runs with rememberMe false.
                if (fragment.isLoginFormVisible()) {

                    if (fragment.isExternalEmail()) {
                        fragment.hideLoginForm()
                        fragment.submitLogin()

                    } else {
                        fragment.presenter.login(
                            fragment.binding!!.emailField.text.toString(),
                            fragment.binding!!.passwordField.text.toString(),
                            false
                        )
                    }

                } else {
                    fragment.submitLogin()
                }
            }

        }
    }
}
