/*
 * Handles a tap on one account row: looks up the customer at the row's fixed position in the
 * adapter's filtered list, hands it to the activity's presenter, then opens the sensors screen.
 */
package app.account.selection;

import android.view.View;

import com.cyletra.uxi.models.customers.Customer;
import com.cyletra.uxi.ui.select_account.SelectAccountActivity;

import java.util.List;

public final class AccountItemClickListener implements View.OnClickListener {
    public final AccountAdapter owner;
    public final int position;

    public AccountItemClickListener(AccountAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        List<Customer> customers = this.owner.getFilteredCustomers();
        SelectAccountActivity activity = this.owner.getActivityHolder().activity;
        // The stored position must still be valid in the filtered list when the tap happens, or
        // the get call throws.
        activity.getPresenter().selectCustomer(customers.get(this.position));
        activity.openSensorsScreen();
    }
}
