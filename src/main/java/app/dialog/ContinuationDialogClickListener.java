package app.dialog;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.app.H5PayActivity;
import com.alipay.sdk.widget.d_2;

import kotlin.coroutines.Continuation;
import app.device.DeviceInfo;
import payment.PayErrorContext;
import app.util.AppUtils;

/**
 * The type of target depends on kind. Kinds 0 to 8 expect a Continuation and any other kind
 * expects a PayErrorContext, so a mismatched pair fails with ClassCastException on click.
 */
public final class ContinuationDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ContinuationDialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        // Kinds 2 and 3 resume without dismissing, which leaves closing the dialog to other code.
        switch (this.kind) {
            case 0:
                ((Continuation) this.target).resumeWith(true);
                dialog.dismiss();
                break;
            case 1:
                ((Continuation) this.target).resumeWith(false);
                dialog.dismiss();
                break;
            case 2:
                ((Continuation) this.target).resumeWith(true);
                break;
            case 3:
                ((Continuation) this.target).resumeWith(false);
                break;
            case 4:
                ((Continuation) this.target).resumeWith(null);
                dialog.dismiss();
                break;
            case 5:
                ((Continuation) this.target).resumeWith(Integer.valueOf(i));
                dialog.dismiss();
                break;
            case 6:
                ((Continuation) this.target).resumeWith(-1);
                dialog.dismiss();
                break;
            case 7:
                ((Continuation) this.target).resumeWith(Integer.valueOf(i));
                dialog.dismiss();
                break;
            case 8:
                ((Continuation) this.target).resumeWith(-1);
                dialog.dismiss();
                break;
            default:
                // SSL error declined: cancel the load, record it and close the payment page
                PayErrorContext payErrorContext = (PayErrorContext) this.target;
                // The handler is cancelled before the page is finished, so the pending load is
                // rejected first.
                SslErrorHandler sslErrorHandler = (SslErrorHandler) payErrorContext.handler;
                sslErrorHandler.cancel();
                DeviceInfo.logEvent(((d_2) payErrorContext.widget).g_3, "net", "SSLDenied", "2");
                AppUtils.logTag = AppUtils.getErrorMessage();
                ((H5PayActivity) payErrorContext.activity).finish();
                break;
        }
    }
}
