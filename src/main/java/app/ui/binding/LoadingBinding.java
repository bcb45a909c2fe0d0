/*
 * Holds the views of a loading screen. They include an animation view with an image beside it and
 * a progress bar. Text views report the config update and download state, and image-and-text pairs
 * show the ethernet and mobile state. Each field is set once in the constructor and then read by
 * the owning screen.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Stores all arguments except the button l and the plain view m, so sensorNameTextView takes n, the last
 * parameter, not the twelfth. Adding a field means checking this skip.
 */
public final class LoadingBinding {
    public final ConstraintLayout root;
    public final FrameLayout frame;
    public final LottieAnimationView animationView;
    public final AppCompatImageView confettiCone;
    public final ProgressBar progressBar;
    public final AppCompatTextView configUpdateTextView;
    public final AppCompatTextView downloadStateTextView;
    /**
     * Each connection state is an image followed by its text: h and i are the ethernet pair, j and
     * k the mobile pair.
     */
    public final AppCompatImageView ethernetStateImageView;
    public final AppCompatTextView ethernetStateTextView;
    public final AppCompatImageView mobileStateImageView;

    public final AppCompatTextView mobileStateTextView;

    public final AppCompatTextView sensorNameTextView;

    /**
     * Arguments a through k fill the first eleven fields in declaration order, so reordering
     * either list shifts every later field.
     */
    public LoadingBinding(
            ConstraintLayout a,
            FrameLayout b,
            LottieAnimationView c,
            AppCompatImageView d,
            ProgressBar e,
            AppCompatTextView f,
            AppCompatTextView g,
            AppCompatImageView h,
            AppCompatTextView i,
            AppCompatImageView j,
            AppCompatTextView k,
            AppCompatButton l,
            View m,
            AppCompatTextView n) {
        this.root = a;
        this.frame = b;
        this.animationView = c;
        this.confettiCone = d;
        this.progressBar = e;
        this.configUpdateTextView = f;
        this.downloadStateTextView = g;
        this.ethernetStateImageView = h;
        this.ethernetStateTextView = i;
        this.mobileStateImageView = j;
        this.mobileStateTextView = k;
        this.sensorNameTextView = n;
    }
}
