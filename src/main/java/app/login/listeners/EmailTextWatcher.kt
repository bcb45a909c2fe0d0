/*
 * Rechecks the email after each edit: a valid address clears the field's error, and an external
 * address hides the login form, while other input leaves both as they are.
 */
package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import com.cyletra.uxi.ui.login.LoginFragment

class EmailTextWatcher(private val fragment: LoginFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Nothing
    }

    override fun afterTextChanged(s: Editable?) {
        if (fragment.isValidEmail()) {
            fragment.binding!!.emailLayout.error = null
        }
        if (fragment.isExternalEmail()) {
            fragment.hideLoginForm()
        }

    }

}
