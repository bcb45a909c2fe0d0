/*
 * Holds a login form: email and password inputs, each with its layout, plus a progress bar, a
 * login text and two buttons.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding {
    public final NestedScrollView scrollView;
    public final TextInputEditText emailField;
    public final TextInputLayout emailLayout;
    public final ConstraintLayout loginLayout;
    public final ProgressBar progressBar;
    public final TextView loginText;
    public final TextInputEditText passwordField;
    public final TextInputLayout passwordLayout;
    public final AppCompatButton termsButton;
    public final AppCompatButton viewAppTourButton;

    /**
     * Twelve views are passed and ten are kept; the image view b and the trailing text view l are
     * dropped, so emailField through viewAppTourButton take c through k in order.
     */
    public LoginFormBinding(
            NestedScrollView a,
            AppCompatImageView b,
            TextInputEditText c,
            TextInputLayout d,
            ConstraintLayout e,
            ProgressBar f,
            TextView g,
            TextInputEditText h,
            TextInputLayout i,
            AppCompatButton j,
            AppCompatButton k,
            AppCompatTextView l) {
        // The first argument here is the scroll view; the ConstraintLayout arrives fifth, as e,
        // and is kept as loginLayout.
        this.scrollView = a;
        this.emailField = c;
        this.emailLayout = d;
        this.loginLayout = e;
        this.progressBar = f;
        this.loginText = g;
        this.passwordField = h;
        this.passwordLayout = i;
        this.termsButton = j;
        this.viewAppTourButton = k;
    }
}
