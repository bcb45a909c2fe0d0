package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.cyletra.uxi.ui.login.LoginFragment;
import com.cyletra.uxi.ui.terms.TermsActivity;

/**
 * Starts TermsActivity from the held LoginFragment when clicked; the clicked view is ignored.
 */
public final class LoginTermsClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginTermsClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginFragment loginFragment = this.fragment;
        int flag = LoginFragment.NO_FLAG;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loginFragment, "this$0");
        // requireActivity throws IllegalStateException when the fragment is detached, so this must
        // only run while the fragment is attached.
        loginFragment.startActivity(new Intent(loginFragment.requireActivity(), TermsActivity.class));
    }
}
