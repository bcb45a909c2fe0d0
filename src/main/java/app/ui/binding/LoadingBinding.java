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
 * Stores all arguments except the button l and the plain view m, so fifthText takes n, the last
 * parameter, not the twelfth. Adding a field means checking this skip.
 */
public final class LoadingBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout frameLayout;
    public final LottieAnimationView animationView;
    public final AppCompatImageView firstImage;
    public final ProgressBar progressBar;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView thirdText;
    public final AppCompatImageView thirdImage;

    public final AppCompatTextView fourthText;

    public final AppCompatTextView fifthText;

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
        this.rootView = a;
        this.frameLayout = b;
        this.animationView = c;
        this.firstImage = d;
        this.progressBar = e;
        this.firstText = f;
        this.secondText = g;
        this.secondImage = h;
        this.thirdText = i;
        this.thirdImage = j;
        this.fourthText = k;
        this.fifthText = n;
    }
}
