package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The first two image views and both text views are discarded; leftIcon comes from d and
 * rightIcon from e.
 */
public final class ImageRowBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView leftIcon;
    public final AppCompatImageView rightIcon;

    public ImageRowBinding(
            ConstraintLayout a,
            AppCompatImageView b,
            AppCompatImageView c,
            AppCompatImageView d,
            AppCompatImageView e,
            AppCompatTextView f,
            AppCompatTextView g) {
        this.root = a;
        this.leftIcon = d;
        this.rightIcon = e;
    }
}
