package app.ui.binding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The same SwipeRefreshLayout type appears as both root and an inner field, and both may be the
 * same view; nested bindings are held as whole objects.
 */
public final class SwipeListBinding {
    public final SwipeRefreshLayout rootView;
    public final ButtonBarBinding buttonBar;
    public final RecyclerView recyclerView;
    public final ImageRowBinding imageRow;
    public final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeListBinding(
            SwipeRefreshLayout a,
            ButtonBarBinding b,
            RecyclerView c,
            ImageRowBinding d,
            SwipeRefreshLayout e) {
        this.rootView = a;
        this.buttonBar = b;
        this.recyclerView = c;
        this.imageRow = d;
        this.swipeRefreshLayout = e;
    }
}
