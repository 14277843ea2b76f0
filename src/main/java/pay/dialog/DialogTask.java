/*
 * Shows or hides the host's WaitingDialog, depending on mode. Showing creates the dialog lazily as
 * non-cancelable and, on each actual show, schedules message 1 on the host's DialogHandler to hide
 * it after 30 seconds. Hiding removes that pending message before dismissing, so an old timeout
 * cannot close a later showing.
 */
package pay.dialog;

import android.app.Activity;
import android.app.Dialog;

import logging.ErrorLogger;

/**
 * dialog的操作
 */
public final class DialogTask implements Runnable {

    /**
     * 0: 显示
     * 其他: 隐藏
     */
    public final int mode;
    /**
     * Shared holder whose dialog, activity and handler fields are read and written here.
     */
    public final DialogHost owner;

    public DialogTask(DialogHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // 显示Dialog
                if ((WaitingDialog) owner.dialog == null) {
                    // Built only once and stored on owner, so later shows reuse the same dialog.
                    Dialog dialog = new WaitingDialog(owner, (Activity) owner.activity);
                    owner.dialog = dialog;
                    dialog.setCancelable(false);
                }
                try {
                    // The isShowing check stops a second show from queueing another timeout.
                    if (!((WaitingDialog) owner.dialog).isShowing()) {
                        ((WaitingDialog) owner.dialog).show();
                        // 30秒后自动隐藏
                        ((DialogHandler) owner.handler).sendEmptyMessageDelayed(1, 30000L);
                    }
                } catch (Exception e) {
                    // Failures from show are logged instead of propagating out of run.
                    ErrorLogger.log(e);
                }
                break;
            }
            default: {
                Dialog dialog = (WaitingDialog) owner.dialog;
                // Hiding does nothing when the dialog was never created or is already hidden.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        // 取消自动隐藏
                        ((DialogHandler) owner.handler).removeMessages(1);
                        ((WaitingDialog) owner.dialog).dismiss();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
                break;
            }
        }
    }
}
