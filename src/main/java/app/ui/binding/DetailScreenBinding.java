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
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final AppCompatTextView fourthText;
    public final AppCompatTextView fifthText;
    public final AppCompatButton actionButton;
    public final AppCompatTextView sixthText;

    public final AppCompatImageView iconImage;

    public final AppCompatTextView seventhText;

    public final AppCompatTextView eighthText;

    public final AppCompatTextView ninthText;
    public final AppCompatTextView tenthText;
    public final AppCompatTextView eleventhText;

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
        this.firstText = c;
        this.secondText = d;
        this.thirdText = f;
        this.fourthText = h;
        this.fifthText = i;
        this.actionButton = j;
        this.sixthText = k;
        this.iconImage = l;
        this.seventhText = m;
        this.eighthText = n;
        this.ninthText = o;
        this.tenthText = s;
        this.eleventhText = u;
    }
}
