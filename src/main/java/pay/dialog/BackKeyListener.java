/*
 * Dialog key listener that consumes the back key, for both press and release, and lets every other
 * key through, so back never dismisses the dialog.
 */
package pay.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 监听返回键
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {

    /**
     * 返回true，表示dialog消费了事件。
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
