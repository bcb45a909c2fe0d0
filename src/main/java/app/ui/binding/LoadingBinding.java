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
 * Stores all arguments except the button l and the plain view m, so buttonLabel takes n, the last
 * parameter, not the twelfth. Adding a field means checking this skip.
 */
public final class LoadingBinding {
    public final ConstraintLayout root;
    public final FrameLayout frame;
    public final LottieAnimationView animationView;
    public final AppCompatImageView iconImage;
    public final ProgressBar progressBar;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatImageView badgeIcon;
    public final AppCompatTextView footerText;
    public final AppCompatImageView secondIcon;

    public final AppCompatTextView captionText;

    public final AppCompatTextView buttonLabel;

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
        this.iconImage = d;
        this.progressBar = e;
        this.titleText = f;
        this.subtitleText = g;
        this.badgeIcon = h;
        this.footerText = i;
        this.secondIcon = j;
        this.captionText = k;
        this.buttonLabel = n;
    }
}
