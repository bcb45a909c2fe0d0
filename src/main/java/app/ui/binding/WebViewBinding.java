/*
 * Holds a layout's root, progress bar and web view; each of the three constructor arguments is
 * stored in the field declared in the same position.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewBinding {
    public final ConstraintLayout rootView;
    public final ProgressBar progressBar;
    public final WebView webView;

    public WebViewBinding(
            ConstraintLayout a,
            ProgressBar b,
            WebView c) {
        this.rootView = a;
        this.progressBar = b;
        this.webView = c;
    }
}
