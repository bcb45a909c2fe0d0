/*
 * Holds the select-account activity so the account adapter and its row listeners can reach it.
 */
package app.account.selection;

import com.cyletra.uxi.ui.select_account.SelectAccountActivity;

public final class SelectAccountHolder {
    public final SelectAccountActivity activity;

    public SelectAccountHolder(SelectAccountActivity activity) {
        this.activity = activity;
    }
}
