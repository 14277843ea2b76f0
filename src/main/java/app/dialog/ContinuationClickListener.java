package app.dialog;

import android.view.View;

import com.alipay.sdk.widget.d_2;
import com.alipay.sdk.widget.e;
import com.bumptech.glide.i_2;

import kotlin.coroutines.Continuation;
import pay.dialog.PayWidgetListener;

/**
 * The type of target depends on kind. Kinds 0 and 1 expect a Continuation and any other kind
 * expects an e.
 */
public final class ContinuationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ContinuationClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Continuation) this.target).resumeWith(null);
                break;
            case 1:
                ((Continuation) this.target).resumeWith(null);
                break;
            default:
                PayWidgetListener payWidgetListener = ((e) this.target).i;
                // With no listener attached, the click does nothing at all and the button stays
                // enabled.
                if (payWidgetListener != null) {
                    // Disable the button briefly to avoid repeated clicks
                    view.setEnabled(false);
                    e.k.postDelayed(new i_2(view, 10), 256L);
                    e payView = (e) this.target;
                    // Only views a and c_2 are handled. Any other view is still disabled above.
                    if (view == payView.a) {
                        d_2 payWidget = (d_2) payWidgetListener;
                        // The call for view a runs while holding the d_2 instance's lock.
                        synchronized (payWidget) {
                            payWidget.i();
                        }
                    } else if (view == payView.c_2) {
                        ((d_2) payWidgetListener).f(payView);
                    }
                }
                break;
        }
    }
}
