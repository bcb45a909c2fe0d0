/*
 * Passes each text change from a search field to the account adapter's filter, so the customer
 * list narrows as the user types. The before and after hooks do nothing.
 */
package app.account.selection

import android.text.Editable
import android.text.TextWatcher
import com.cyletra.uxi.ui.select_account.SelectAccountActivity

class AccountSearchWatcher(private val activity: SelectAccountActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.accountAdapter.filter.filter(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
