/*
 * Resumes a suspended coroutine with a result that depends on kind whenever a dialog button or
 * item is clicked. Most kinds dismiss the dialog right after resuming. Kinds 2 and 3 never call
 * dismiss. Kinds outside 0 to 8 ignore the click.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

/**
 * Kinds 0 to 8 expect a Continuation; a target of another type fails with ClassCastException on
 * click.
 */
public final class ContinuationDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 and 2 resume with true, 1 and 3 with false, 4 with null, 5 and 7 with which, and 6 and 8
     * with -1.
     */
    public final int kind;
    public final Object target;

    public ContinuationDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Where a kind dismisses, the continuation is resumed before dismiss, so the coroutine
        // already has its result when the dialog closes.
        switch (this.kind) {
            case 0:
                ((Continuation) this.target).resumeWith(true);
                dialog.dismiss();
                break;
            case 1:
                ((Continuation) this.target).resumeWith(false);
                dialog.dismiss();
                break;
            // Kinds 2 and 3 match kinds 0 and 1 but never call dismiss, so closing the dialog is
            // left to something else.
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
            // Kinds 5 and 7 pass the clicked index through, so a click reported with which 2
            // resumes with 2. Kinds 6 and 8 always resume with -1, whatever was clicked.
            case 5:
                ((Continuation) this.target).resumeWith(Integer.valueOf(which));
                dialog.dismiss();
                break;
            case 6:
                ((Continuation) this.target).resumeWith(-1);
                dialog.dismiss();
                break;
            case 7:
                ((Continuation) this.target).resumeWith(Integer.valueOf(which));
                dialog.dismiss();
                break;
            case 8:
                ((Continuation) this.target).resumeWith(-1);
                dialog.dismiss();
                break;
        }
    }
}
