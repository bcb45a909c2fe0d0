package app.more;

import android.content.Intent;
import android.view.View;

import com.cyletra.uxi.models.users.User;
import com.cyletra.uxi.ui.how_it_works.HowItWorksActivity;
import com.cyletra.uxi.ui.more.MoreActivity;
import com.cyletra.uxi.ui.select_account.SelectAccountActivity;
import com.cyletra.uxi.ui.terms.TermsActivity;
import com.cyletra.uxi.ui.troubleshooting.TroubleShootingActivity;

import app.util.ActivityLauncher;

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
        // The field named cellClickListener holds the menu state, not a listener.
        MoreMenuState menuState = this.owner.cellClickListener;
        List moreItems = menuState.moreItems;
        MoreActivity activity = menuState.activity;
        // With five entries the account selection sits before the last entry
        if (moreItems.size() == 5) {
            if (this.index == 0) {
                ActivityLauncher.launch(activity, HowItWorksActivity.class);
            } else if (this.index == 1) {
                ActivityLauncher.launch(activity, TroubleShootingActivity.class);
            } else if (this.index == 2) {
                ActivityLauncher.launch(activity, TermsActivity.class);
            } else if (this.index == 3) {
                User moreUser = activity.moreUser;
                Intent intent = new Intent(activity, SelectAccountActivity.class);
                // Flags the launch as coming from this screen and passes the current user along.
                intent.putExtra("fromMoreScreen", true);
                intent.putExtra("user", moreUser);
                activity.navigate(intent);
            } else if (this.index == 4) {
                // Logout runs before navigating, so the login screen opens with the session
                // already cleared.
                activity.getViewModel().logout();
                activity.navigateToLogin();
            }
        } else if (this.index == 0) {
            ActivityLauncher.launch(activity, HowItWorksActivity.class);
        } else if (this.index == 1) {
            ActivityLauncher.launch(activity, TroubleShootingActivity.class);
        } else if (this.index == 2) {
            ActivityLauncher.launch(activity, TermsActivity.class);
        } else if (this.index == 3) {
            activity.getViewModel().logout();
            activity.navigateToLogin();
        }
    }
}
