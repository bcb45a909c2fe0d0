/*
 * Clears the password field's error once the field holds text after an edit.
 */
package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import com.cyletra.uxi.ui.login.LoginFragment

class PasswordTextWatcher(private val fragment: LoginFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A field emptied by the edit keeps any error already shown, and null counts as empty.
        if (s != null && s.isNotEmpty()) {
            fragment.binding!!.passwordLayout.error = null
        }
    }

}
