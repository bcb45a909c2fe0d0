package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds only the root and title; the image view passed as c is accepted but not kept.
 */
public final class SimpleLayoutBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView titleText;

    public SimpleLayoutBinding(
            ConstraintLayout a,
            AppCompatTextView b,
            AppCompatImageView c) {
        this.rootView = a;
        this.titleText = b;
    }
}
