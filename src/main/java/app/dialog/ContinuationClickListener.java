/*
 * Resumes a suspended coroutine when a view is clicked. The target is kept as a plain Object and
 * cast only inside onClick.
 */
package app.dialog;

import android.view.View;

import kotlin.coroutines.Continuation;

/**
 * Kinds 0 and 1 expect a Continuation.
 */
public final class ContinuationClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 makes a click do nothing at all.
     */
    public final int kind;
    public final Object target;

    public ContinuationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            // Both handled kinds resume with null, so the waiting coroutine gets no value back.
            // Any target that is not a Continuation fails with ClassCastException here.
            case 0:
                ((Continuation) this.target).resumeWith(null);
                break;
            case 1:
                ((Continuation) this.target).resumeWith(null);
                break;
        }
    }
}
