package webview

import android.content.res.Configuration
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi

/**
 * WebView settings shared by the screens that show web pages.
 */
object WebViewHelper {
    /** Pages are drawn dark while the app is in night mode (Android 10 and later). */
    @RequiresApi(Build.VERSION_CODES.Q)
    @JvmStatic
    @Suppress("DEPRECATION")
    fun configureDarkMode(webView: WebView) {
        val night = webView.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        webView.settings.forceDark = if (night) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
    }
}
