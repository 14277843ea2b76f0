/*
 * Shows the page named by the "url" argument in a WebView that is built in code rather than
 * inflated from the layout. setupUI creates the view, attaches its clients and settings, adds it
 * to layoutParent and then starts the load. onBack and onDestroy depend on setupUI having run
 * first. onBack walks back through the page history, and onDestroy tears the view down.
 */
package me.sysavan.calendar.ui.p

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import billing.SpWebViewClient
import app.log.ErrorReporter
import me.sysavan.calendar.databinding.FragmentSpBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.PayWebChromeClient
import me.sysavan.calendar.view.WebViewCompat
import theme.Theme
import webview.WebViewHelper

class SPFragment : BackableFragment<FragmentSpBinding>() {
    /**
     * Assigned only in setupUI, so touching it before setupUI throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    companion object

    private fun getWebChromeClient(): WebChromeClient {
        return PayWebChromeClient(this, 1)
    }

    private fun getWebViewClient(): WebViewClient {
        return SpWebViewClient(this, 0)
    }


    /**
     * The back key steps through the page history first, and only leaves the fragment once no
     * earlier page remains.
     */
    override fun onBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBack()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading stops and scripts are switched off before the view is detached and destroyed,
        // and destroy comes last because the view is unusable after it. Any exception, including
        // an uninitialized webView, is recorded and logged, not rethrown.
        try {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            binding.layoutParent.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            val message = e.message
            ErrorReporter.record("ERROR", "Log", message, e, Thread.currentThread())
            Log.e("Log", message, e)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // requireArguments throws when no arguments were set, and a missing "url" key gives null,
        // which toString turns into the text "null" before it is loaded.
        val url = requireArguments().getString("url").toString()
        val context = requireContext()
        webView = WebViewCompat(context)
        webView.webChromeClient = getWebChromeClient()
        webView.webViewClient = getWebViewClient()

        webView.settings.apply {
            javaScriptEnabled = true
            // 5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // 设置缓存模式
            cacheMode = WebSettings.LOAD_NO_CACHE
            // 开启DOM storage API功能
            domStorageEnabled = true
            //支持缩放
            setSupportZoom(true)
            //隐藏原生的缩放控件
            displayZoomControls = false
        }

        binding.layoutParent.addView(webView)
        // Dark-mode configuration runs only on Android 10 (Q) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WebViewHelper.configureDarkMode(webView)
        }

        // Loading starts only after the settings and clients are in place and the view is
        // attached.
        webView.loadUrl(url)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSpBinding {
        return FragmentSpBinding.inflate(inflater, container, false)
    }
}
