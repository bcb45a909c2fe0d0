/*
 * Holds the root, list and title views of a titled list layout.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;

    /**
     * The second text view, d, is accepted but not stored; titleText takes c.
     */
    public RecyclerBinding(
            ConstraintLayout a,
            RecyclerView b,
            AppCompatTextView c,
            AppCompatTextView d) {
        this.root = a;
        this.recyclerView = b;
        this.titleText = c;
    }
}
