/*
 * Decides WebView URL overrides. A null URL returns false, and URLs that StringUtils2.startsWith
 * matches against "http" are loaded in the same view.
 */
package me.sysavan.calendar.ui.common;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.widget.StringUtils2;

public final class UrlOverrideWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str == null) {
            return false;
        }
        if (!StringUtils2.startsWith(str, "http", false)) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        // A null WebView skips the load, but the URL is still reported as handled.
        if (webView != null) {
            webView.loadUrl(str);
        }
        return true;
    }
}
