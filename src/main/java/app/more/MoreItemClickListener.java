/*
 * Routes a tap on a More screen entry, by its index, to the matching screen or action. The menu
 * has one of two layouts. In one, an account switch entry sits at index 3 and sign out at index 4.
 * In the other there is no switch entry, so sign out sits at index 3. The layout is chosen from
 * the list's size and the title of its last entry before the index is looked at.
 */
package app.more;

import android.content.Intent;
import android.view.View;

import com.cyletra.uxi.models.more_item.MoreItem;
import com.cyletra.uxi.models.users.User;
import com.cyletra.uxi.ui.how_it_works.HowItWorksActivity;
import com.cyletra.uxi.ui.more.MoreActivity;
import com.cyletra.uxi.ui.select_account.SelectAccountActivity;
import com.cyletra.uxi.ui.terms.TermsActivity;
import com.cyletra.uxi.ui.troubleshooting.TroubleShootingActivity;

import app.text.format.StringFormatHelper;

import java.util.List;

public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreItemAdapter owner;
    public final int index;

    public MoreItemClickListener(MoreItemAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        MoreMenuState menuState = this.owner.getMenuState();
        List moreItems = menuState.moreItems;
        MoreActivity activity = menuState.activity;
        // With five entries the account selection sits before the last entry; with four it may be
        // the last one, when there is no sign out.
        MoreItem last = (MoreItem) moreItems.get(moreItems.size() - 1);
        // The list must not be empty, because its last entry is read before any branch; an index
        // with no matching branch does nothing.
        if (moreItems.size() == 5 || "Switch account".equals(last.getItemTitle())) {
            if (this.index == 0) {
                StringFormatHelper.launchActivity(activity, HowItWorksActivity.class);
            } else if (this.index == 1) {
                StringFormatHelper.launchActivity(activity, TroubleShootingActivity.class);
            } else if (this.index == 2) {
                StringFormatHelper.launchActivity(activity, TermsActivity.class);
            } else if (this.index == 3) {
                User moreUser = activity.moreUser;
                Intent intent = new Intent(activity, SelectAccountActivity.class);
                // Both the flag and the current More screen user are passed as extras to the
                // account selection screen.
                intent.putExtra("fromMoreScreen", true);
                intent.putExtra("user", moreUser);
                activity.startNavigation(intent);
            } else if (this.index == 4) {
                // Logs out through the presenter first, then leaves for the login screen.
                activity.getPresenter().logout();
                activity.returnToLogin();
            }
        } else if (this.index == 0) {
            StringFormatHelper.launchActivity(activity, HowItWorksActivity.class);
        } else if (this.index == 1) {
            StringFormatHelper.launchActivity(activity, TroubleShootingActivity.class);
        } else if (this.index == 2) {
            StringFormatHelper.launchActivity(activity, TermsActivity.class);
        } else if (this.index == 3) {
            // Example: with four entries ending in a sign out entry, a tap at index 3 logs out
            // here.
            activity.getPresenter().logout();
            activity.returnToLogin();
        }
    }
}
