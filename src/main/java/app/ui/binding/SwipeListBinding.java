/*
 * Builds a binding for a pull-to-refresh list screen. It inflates the layout and assembles two
 * nested bindings from sub-containers found by ID. The nested bindings keep only some of the views
 * passed to them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyletra.uxi.onboarding.android.R;

public final class SwipeListBinding {
    public final SwipeRefreshLayout root;
    public final ButtonBarBinding buttonBar;
    public final RecyclerView recyclerView;
    public final ImageRowBinding imageRow;
    /**
     * Set to the same object as root by inflate.
     */
    public final SwipeRefreshLayout sensorsRefreshLayout;

    public SwipeListBinding(
            SwipeRefreshLayout a,
            ButtonBarBinding b,
            RecyclerView c,
            ImageRowBinding d,
            SwipeRefreshLayout e) {
        this.root = a;
        this.buttonBar = b;
        this.recyclerView = c;
        this.imageRow = d;
        this.sensorsRefreshLayout = e;
    }

    /**
     * Inflates the sensors screen; its root is the refresh layout, with the empty state and the
     * scanning row bound from their own containers.
     */
    public static SwipeListBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller attaches root itself.
        SwipeRefreshLayout root = (SwipeRefreshLayout) inflater.inflate(R.layout.activity_sensors, null, false);
        // There is no null check. If buttonBar or imageRow is absent, the findViewById calls on
        // bar or row throw NullPointerException, while a missing inner view just becomes a null
        // field.
        View bar = root.findViewById(R.id.buttonBar);
        View row = root.findViewById(R.id.imageRow);
        // Arguments are evaluated left to right, and root is passed twice, as root and as
        // sensorsRefreshLayout. A found view of a different type than its parameter fails with
        // ClassCastException.
        return new SwipeListBinding(
                root,
                new ButtonBarBinding((ConstraintLayout) bar, bar.findViewById(R.id.emptyTitleText),
                        bar.findViewById(R.id.emptyMessageText), bar.findViewById(R.id.emptyImage),
                        bar.findViewById(R.id.retryButton), bar.findViewById(R.id.troubleshootingText)),
                root.findViewById(R.id.recyclerView),
                new ImageRowBinding((ConstraintLayout) row, row.findViewById(R.id.phoneImage),
                        row.findViewById(R.id.sensorImage), row.findViewById(R.id.leftIcon),
                        row.findViewById(R.id.rightIcon), row.findViewById(R.id.scanningTitleText),
                        row.findViewById(R.id.scanningMessageText)),
                root);
    }
}
