/*
 * On a pull-to-refresh gesture, asks the select-account activity's presenter to reload the user's
 * account customers; nothing else is done here.
 */
package app.account.selection;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletra.uxi.ui.select_account.SelectAccountActivity;

public final class AccountRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SelectAccountActivity activity;

    public AccountRefreshListener(SelectAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.getPresenter().getUserAccountCustomers();
    }
}
