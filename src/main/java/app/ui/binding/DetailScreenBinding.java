/*
 * Holds the views of a detail screen showing device identifiers and the ethernet and mobile
 * connection states, each as a public final field.
 */
package app.ui.binding;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DetailScreenBinding {
    public final ConstraintLayout rootView;
    public final AppCompatTextView downloadStateTextView;
    public final AppCompatTextView ethernetMacAddress;
    public final AppCompatTextView ethernetStateDescription;
    public final AppCompatTextView ethernetStateRecommendation;
    public final AppCompatTextView ethernetStateTitle;
    public final AppCompatButton identifyMeButton;
    public final AppCompatTextView mobileStateDescription;

    public final AppCompatImageView mobileStateImageView;

    public final AppCompatTextView mobileStateRecommendation;

    public final AppCompatTextView mobileStateTitle;

    public final AppCompatTextView modelNumber;
    public final AppCompatTextView serialNumber;
    public final AppCompatTextView wifiMacAddress;

    /**
     * Twenty-two views arrive in layout order and fourteen are kept; b, e, g, p, q, r, t and v are
     * dropped.
     */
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
        this.downloadStateTextView = c;
        this.ethernetMacAddress = d;
        // Takes f, not e, because e is dropped, so from here on the fields no longer follow the
        // argument letters one-to-one.
        this.ethernetStateDescription = f;
        this.ethernetStateRecommendation = h;
        this.ethernetStateTitle = i;
        this.identifyMeButton = j;
        this.mobileStateDescription = k;
        this.mobileStateImageView = l;
        this.mobileStateRecommendation = m;
        this.mobileStateTitle = n;
        this.modelNumber = o;
        // serialNumber takes s, skipping p, the ScrollView q and r; wifiMacAddress takes u,
        // skipping t.
        this.serialNumber = s;
        this.wifiMacAddress = u;
    }
}
