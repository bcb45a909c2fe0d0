/*
 * Holds a button bar layout, keeping only its root and its retry button.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonBarBinding {
    public final ConstraintLayout root;
    public final AppCompatButton retryButton;

    /**
     * Only a and e are stored; the three text views and the image view are accepted in layout
     * order and then dropped.
     */
    public ButtonBarBinding(
            ConstraintLayout a,
            AppCompatTextView b,
            AppCompatTextView c,
            AppCompatImageView d,
            AppCompatButton e,
            AppCompatTextView f) {
        this.root = a;
        this.retryButton = e;
    }
}
