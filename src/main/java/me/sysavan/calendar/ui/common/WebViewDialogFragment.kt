/*
 * Hosts a WebView inside a fragment and loads one URL passed in through its arguments. newInstance
 * stores the URL. setupUI builds a WebViewCompat, sets its clients and settings, adds it to
 * binding.layoutParent and loads the URL. onDestroy tears the same view down. The toolbar's
 * navigation button finishes the whole hosting activity.
 */
package me.sysavan.calendar.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import me.sysavan.base.BaseActivity
import me.sysavan.base.BaseFragment
import me.sysavan.calendar.databinding.FragmentWebViewBinding
import me.sysavan.calendar.view.WebViewCompat

class WebViewDialogFragment : BaseFragment<BaseActivity, FragmentWebViewBinding>() {
    private lateinit var webView: WebView

    override fun onDestroy() {
        super.onDestroy()
        // Teardown stops loading and scripts first, then detaches the view from its container
        // before destroy. The catch also covers the case where setupUI never ran: the lateinit
        // webView is then unset and throws on access.
        try {
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            binding.layoutParent.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            // NO-OP
        }
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without arguments, so build it
        // through newInstance.
        val url = requireArguments().getString(KEY_URL).toString()

        webView = WebViewCompat(requireContext())
        webView.apply {
            // 设置WebChromeClient
            webChromeClient = getWebChromeClient()

            // 设置WebView客户端
            webViewClient = getWebClient()

            // 设置WebSettings
            settings.apply {
                javaScriptEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                // With no cache, every load goes to the network instead of reusing stored
                // responses.
                cacheMode = WebSettings.LOAD_NO_CACHE
                domStorageEnabled = true
                setSupportZoom(true)
                displayZoomControls = false
            }

            // 添加到容器
            binding.layoutParent.addView(this)

            // 加载URL
            loadUrl(url)
        }

        // 设置toolbar
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(this, it) }
    }

    /**
     * WebViewClient 实现
     */
    private fun getWebClient(): WebViewClient {
        // Even an empty client keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        return object : WebViewClient() {}
    }

    /**
     * WebChromeClient 实现
     */
    fun getWebChromeClient(): WebChromeClient {
        return PayWebChromeClient(this, 0)
    }

    /**
     * 创建viewBinding
     */
    override fun createViewBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentWebViewBinding =
        FragmentWebViewBinding.inflate(inflater, viewGroup, false)

    companion object {
        private const val KEY_URL = "url"

        // The toolbar navigation handler (also ClickDispatcher's).
        @JvmStatic
        fun onNavigationClick(fragment: WebViewDialogFragment, view: View) {
            // Finishes the host activity rather than popping the fragment, and does nothing if the
            // fragment is already detached.
            fragment.activity?.finish()
        }

        /**
         * 创建Fragment实例
         */
        fun newInstance(
            url: String
        ): WebViewDialogFragment = WebViewDialogFragment().apply {
            arguments = bundleOf(
                KEY_URL to url,
            )
        }
    }
}
