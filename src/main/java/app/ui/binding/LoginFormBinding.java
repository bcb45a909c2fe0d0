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

/**
 * Scrolling root wraps the form. Image b and text l are not kept; c and d pair one input with its
 * layout, h and i the other, and j and k are the two buttons in that order.
 */
public final class LoginFormBinding {
    public final NestedScrollView rootView;
    public final TextInputEditText firstInput;
    public final TextInputLayout firstInputLayout;
    public final ConstraintLayout formLayout;
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final TextInputEditText secondInput;
    public final TextInputLayout secondInputLayout;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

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
        this.rootView = a;
        this.firstInput = c;
        this.firstInputLayout = d;
        this.formLayout = e;
        this.progressBar = f;
        this.messageText = g;
        this.secondInput = h;
        this.secondInputLayout = i;
        this.firstButton = j;
        this.secondButton = k;
    }
}
