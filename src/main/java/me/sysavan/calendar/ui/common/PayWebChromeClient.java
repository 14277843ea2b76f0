package me.sysavan.calendar.ui.common;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.sysavan.calendar.ui.p.SPFragment;

/**
 * One client shared by several hosts. Kind 0 targets a WebViewDialogFragment and kind 1 an
 * SPFragment. The target is cast to match the kind.
 */
public final class PayWebChromeClient extends WebChromeClient {
    public final int kind;
    public final Object target;

    public PayWebChromeClient(Object obj, int kind) {
        super();
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        // Kinds 0 and 1 copy the page title into their fragment's toolbar.
        switch (kind) {
            case 0:
                super.onReceivedTitle(webView, str);
                ((WebViewDialogFragment) this.target).getBinding().toolbar.setTitle(str);
                break;
            case 1:
                super.onReceivedTitle(webView, str);
                ((SPFragment) this.target).getBinding().toolbar.setTitle(str);
                break;
            default:
                super.onReceivedTitle(webView, str);
                break;
        }
    }
}
