package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Argument order differs from field order: image views b, g and r, text views e, p, t and v, and
 * the scroll view q are not stored. Fields map c, d, f, h, i, j, k, l, m, n, o, s and u in that
 * order, so reordering parameters silently rebinds them.
 */
public final class DetailScreenBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView captionText;
    public final AppCompatTextView valueText;
    public final AppCompatTextView detailText;
    public final AppCompatButton actionButton;
    public final AppCompatTextView noteText;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView amountText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView statusText;
    public final AppCompatTextView footerText;
    public final AppCompatTextView hintText;

    public DetailScreenBinding(
            ConstraintLayout a,
            AppCompatImageView b,
            AppCompatTextView c,
            AppCompatTextView d,
            AppCompatTextView e,
            AppCompatTextView f,
            AppCompatImageView g,
            AppCompatTextView h,
            AppCompatTextView i,
            AppCompatButton j,
            AppCompatTextView k,
            AppCompatImageView l,
            AppCompatTextView m,
            AppCompatTextView n,
            AppCompatTextView o,
            AppCompatTextView p,
            ScrollView q,
            AppCompatImageView r,
            AppCompatTextView s,
            AppCompatTextView t,
            AppCompatTextView u,
            AppCompatTextView v) {
        this.rootView = a;
        this.titleText = c;
        this.subtitleText = d;
        this.captionText = f;
        this.valueText = h;
        this.detailText = i;
        this.actionButton = j;
        this.noteText = k;
        this.iconImage = l;
        this.amountText = m;
        this.dateText = n;
        this.statusText = o;
        this.footerText = s;
        this.hintText = u;
    }
}
