package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.cyletra.uxi.ui.login.LoginFragment;
import com.cyletra.uxi.ui.onboarding.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens OnboardingActivity when clicked, starting it from the held LoginFragment and using the
 * fragment's host activity as the Intent's context.
 */
public final class LoginOnboardingClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginOnboardingClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginFragment loginFragment = this.fragment;
        int flag = LoginFragment.NO_FLAG;
        Intrinsics.checkNotNullParameter(loginFragment, "this$0");
        // requireActivity throws if the fragment is not attached, so a click after detachment
        // fails rather than silently doing nothing.
        loginFragment.startActivity(new Intent(loginFragment.requireActivity(), OnboardingActivity.class));
    }
}
