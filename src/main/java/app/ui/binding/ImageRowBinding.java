package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The first two image views and both text views are discarded; firstImage comes from d and
 * secondImage from e.
 */
public final class ImageRowBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;

    public ImageRowBinding(
            ConstraintLayout a,
            AppCompatImageView b,
            AppCompatImageView c,
            AppCompatImageView d,
            AppCompatImageView e,
            AppCompatTextView f,
            AppCompatTextView g) {
        this.rootView = a;
        this.firstImage = d;
        this.secondImage = e;
    }
}
