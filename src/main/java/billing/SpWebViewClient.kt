package billing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import me.sysavan.calendar.ui.p.SPFragment

/**
 * The page client of [SPFragment] (kind 0, the only kind): web pages stay in the WebView; a link
 * to an app (a payment or store scheme) is handed to the system, and ignored when no app takes it.
 */
class SpWebViewClient(private val fragment: SPFragment, private val kind: Int) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // No app for the link: the page stays as it is.
        }
        return true
    }
}
