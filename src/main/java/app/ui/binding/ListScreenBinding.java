/*
 * Holds the views of a searchable list screen with pull-to-refresh.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ListScreenBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final EditText searchField;
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Nine views are passed and six are kept; the plain views f and g and the image view i are
     * dropped.
     */
    public ListScreenBinding(
            ConstraintLayout a,
            RecyclerView b,
            AppCompatTextView c,
            AppCompatTextView d,
            EditText e,
            View f,
            View g,
            SwipeRefreshLayout h,
            AppCompatImageView i) {
        this.rootView = a;
        this.recyclerView = b;
        this.titleView = c;
        this.subtitleView = d;
        this.searchField = e;
        // refreshLayout takes h, the eighth argument, not the sixth, because f and g are skipped.
        this.refreshLayout = h;
    }
}
