/*
 * Handler that answers every message, whatever its what value, by posting a hide DialogTask to the
 * host activity's UI thread. DialogTask schedules the delayed message that triggers it.
 */
package pay.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 收到消息时隐藏Dialog
 */
public final class DialogHandler extends Handler {

    public final DialogHost host;

    public DialogHandler(DialogHost host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override // android.os.Handler
    public final void dispatchMessage(Message msg) {
        // 自动隐藏Dialog
        Activity activity = (Activity) host.activity;
        // With no activity, nothing is posted and the message has no effect.
        if (activity != null) {
            activity.runOnUiThread(new DialogTask(host, 1));
        }
    }
}
