/*
 * Loads a bundled HTML asset into a WebView, with the title taken from a string resource.
 * Subclasses pick a different page and title just by overriding page and pageTitle, as the
 * troubleshooting screen does.
 */
package com.cyletra.uxi.ui.terms

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.WebViewBinding
import app.webview.PageClient
import com.cyletra.uxi.onboarding.android.R

/**
 * Shows the terms page shipped with the app, with a spinner until it has loaded.
 */
open class TermsActivity : AppCompatActivity() {
    open val page = "terms.html"
    open val pageTitle = R.string.terms_and_conditions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent and then handed to setContentView. The cast
        // requires the layout's root to be a ConstraintLayout.
        val root = layoutInflater.inflate(R.layout.activity_web_page, null, false) as ConstraintLayout
        val binding = WebViewBinding(root, root.findViewById(R.id.progressBar), root.findViewById(R.id.webView))
        setContentView(root)
        title = getString(pageTitle)
        binding.webView.webViewClient = PageClient(binding)
        binding.webView.loadUrl("file:///android_asset/$page")
    }
}
