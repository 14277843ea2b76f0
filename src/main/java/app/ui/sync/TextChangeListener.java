/*
 * TextWatcher that forwards each finished edit to an ActionLambda, passing it the Editable. Every
 * callback switches on kind, but all branches behave alike: the before and during callbacks do
 * nothing, and afterTextChanged invokes the callback.
 */
package app.ui.sync;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialog.ActionLambda;

public final class TextChangeListener implements TextWatcher {
    public final ActionLambda callback;
    public final int kind;

    /**
     * Kind only picks a switch branch, so any int, including values other than 0 and 1, gives the
     * same behaviour.
     */
    public TextChangeListener(ActionLambda callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void beforeTextChanged(CharSequence input, int start, int count, int after) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence inputtext, int start, int lengthBefore, int lengthAfter) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(s);
                return;
            case 1:
                this.callback.invoke(s);
                return;
            default:
                this.callback.invoke(s);
                return;
        }
    }
}
