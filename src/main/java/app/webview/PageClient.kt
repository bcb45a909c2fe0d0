/*
 * Hides the binding's progress bar when a page finishes and loads clicked links in the same web
 * view.
 */
package app.webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebViewBinding

class PageClient(val binding: WebViewBinding) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        binding.progressBar.visibility = View.GONE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if(view != null){
            view.loadUrl(url!!)
        }
        // Returning true tells the WebView the client has handled the URL.
        return true
    }
}
