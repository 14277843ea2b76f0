package me.sysavan.calendar.ui.common;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import me.sysavan.calendar.ui.p.SPFragment;

/**
 * One client shared by several hosts. Kind 0 targets a WebViewDialogFragment, kind 1 an
 * SPFragment, and kind 2 the Alipay widget. The target is cast to match the kind.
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
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        // Only kind 2 handles prompts itself; other kinds keep the default prompt behaviour.
        switch (kind) {
            case 2:
                {
                    com.alipay.sdk.widget.c payWidget = (com.alipay.sdk.widget.d_2) ((com.alipay.sdk.widget.e) this.target).g;
                    // Locks the widget, the same monitor onReceivedTitle takes.
                    synchronized (payWidget) {
                        // a page carrying the SDK result code finishes the payment flow
                        if (str2.startsWith("<head>") && str2.contains("sdk_result_code:")) {
                            com.bumptech.glide.i_2 resultTask = new com.bumptech.glide.i_2(payWidget, 9);
                            // The result task is posted through runOnUiThread on payWidget.a
                            // instead of being run inline.
                            payWidget.a.runOnUiThread(resultTask);
                        }
                        // Every prompt is cancelled and true returned, so no native prompt dialog
                        // appears, whatever the message.
                        jsPromptResult.cancel();
                    }
                    return true;
                }
            default:
                return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Kind 2 drives the widget's progress bar; other kinds keep the default.
        switch (kind) {
            case 2:
                com.alipay.sdk.widget.e payView = (com.alipay.sdk.widget.e) this.target;
                // If payView.f.b is false, the bar is GONE (8) and takes no space.
                if (payView.f.b) {
                    // Above 90 the bar is hidden but still takes space (INVISIBLE, 4). For
                    // example, 95 hides it and 60 shows it at 60.
                    if (i > 90) {
                        payView.d.setVisibility(4);
                    } else {
                        // Brought back to VISIBLE (0) when a new load starts lower after being
                        // hidden.
                        if (payView.d.getVisibility() == 4) {
                            payView.d.setVisibility(0);
                        }
                        payView.d.setProgress(i);
                    }
                } else {
                    payView.d.setVisibility(8);
                }
                break;
            default:
                super.onProgressChanged(webView, i);
        }
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        // Kinds 0 and 1 copy the page title into their fragment's toolbar. Any other kind uses the
        // Alipay widget.
        switch (kind) {
            case 0:
                super.onReceivedTitle(webView, str);
                WebViewDialogFragment.access$getBinding((WebViewDialogFragment) this.target).toolbar.setTitle(str);
                break;
            case 1:
                super.onReceivedTitle(webView, str);
                SPFragment.access$getBinding((SPFragment) this.target).toolbar.setTitle(str);
                break;
            default:
                com.alipay.sdk.widget.e payView = (com.alipay.sdk.widget.e) this.target;
                com.alipay.sdk.widget.d_2 payWidget = (com.alipay.sdk.widget.d_2) payView.g;
                synchronized (payWidget) {
                    // URL-like titles are skipped: those starting with "http" and those the
                    // current URL ends with.
                    if (!str.startsWith("http")) {
                        if (!payView.getUrl().endsWith(str)) {
                            payWidget.i.getTitle().setText(str);
                        }
                    }
                }
                break;
        }
    }
}
