/*
 * Pairs the More screen's item list with its activity, so item click listeners can read both from
 * the adapter.
 */
package app.more;

import com.cyletra.uxi.ui.more.MoreActivity;

import java.util.List;

public final class MoreMenuState {
    public final List moreItems;
    public final MoreActivity activity;

    public MoreMenuState(List moreItems, MoreActivity activity) {
        this.moreItems = moreItems;
        this.activity = activity;
    }
}
