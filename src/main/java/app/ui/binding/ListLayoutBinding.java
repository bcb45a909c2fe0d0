package app.ui.binding;

import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Keeps the root, list and version text; the image view passed as b is dropped.
 */
public final class ListLayoutBinding {
    public final ConstraintLayout rootView;
    public final ListView listView;
    public final AppCompatTextView versionView;

    public ListLayoutBinding(
            ConstraintLayout a,
            AppCompatImageView b,
            ListView c,
            AppCompatTextView d) {
        this.rootView = a;
        this.listView = c;
        this.versionView = d;
    }
}
