/*
 * Binds an account row to its root and name label, either from views passed in directly or by
 * looking them up in an inflated view.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyletra.uxi.onboarding.android.R;

public final class SimpleLayoutBinding {
    public final ConstraintLayout root;
    public final AppCompatTextView label;

    /**
     * The image view c is required by bind's checks but not kept as a field.
     */
    public SimpleLayoutBinding(
            ConstraintLayout a,
            AppCompatTextView b,
            AppCompatImageView c) {
        this.root = a;
        this.label = b;
    }

    /**
     * Binds an inflated account row, failing on the first view that is missing.
     */
    public static SimpleLayoutBinding bind(View view) {
        // missingId is updated before each lookup, so the thrown message names the name view if it
        // is absent, otherwise the image view.
        int missingId = R.id.accountNameTextView;
        AppCompatTextView name = view.findViewById(missingId);
        if (name != null) {
            missingId = R.id.accountImageView;
            AppCompatImageView image = view.findViewById(missingId);
            if (image != null) {
                // The view itself is cast to the root type, so a root that is not a
                // ConstraintLayout fails with ClassCastException even after both lookups succeed.
                return new SimpleLayoutBinding((ConstraintLayout) view, name, image);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
    }
}
