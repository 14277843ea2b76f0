/*
 * Shows one progress fraction in a download dialog binding and, once the fraction reaches 1.0,
 * closes the dialog and resumes a waiting coroutine with true. Each instance carries one fixed
 * fraction, so each progress update needs a new runnable. The indicator and the percent text
 * always show the same whole number.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

import kotlin.coroutines.Continuation;
import me.sysavan.calendar.databinding.DialogDownloadBinding;

public final class ProgressRunnable implements Runnable {
    /**
     * The fraction complete, where 1.0 means finished. Values above 1.0 are not clamped, so 1.2
     * shows "120%".
     */
    public final float progress;
    public final DialogDownloadBinding binding;
    public final AlertDialog dialog;
    /**
     * Resumed only once the fraction reaches 1.0. Fractions below that leave the coroutine
     * suspended.
     */
    public final Continuation continuation;

    public ProgressRunnable(float f, DialogDownloadBinding dialogDownloadBinding, AlertDialog alertDialog, Continuation safeContinuation) {
        this.progress = f;
        this.binding = dialogDownloadBinding;
        this.dialog = alertDialog;
        this.continuation = safeContinuation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float f = this.progress;
        // The cast truncates toward zero, so 0.456f becomes 45.6 and then 45, shown as "45%".
        int i = (int) (100.0f * f);
        DialogDownloadBinding dialogDownloadBinding = this.binding;
        dialogDownloadBinding.indicator.setProgress(i);
        dialogDownloadBinding.tvProgress.setText(i + "%");
        // The dialog is dismissed before the continuation resumes, so the resumed code runs with
        // the dialog already closed.
        if (f >= 1.0f) {
            this.dialog.dismiss();
            this.continuation.resumeWith(true);
        }
    }
}
