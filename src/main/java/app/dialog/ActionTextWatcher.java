/*
 * Runs a Kotlin action after every text change in a watched field. The switch on kind in
 * afterTextChanged has three branches, and each one makes the same invoke call, so kind never
 * changes the outcome. beforeTextChanged and onTextChanged do no work, so the action sees only
 * finished edits.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function0;

public final class ActionTextWatcher implements TextWatcher {

    /**
     * Picks the switch branch. Values 0, 1 and any other value all end in one call to action.
     */
    public final int kind;
    /**
     * Invoked once for each afterTextChanged call. Whatever it returns is thrown away.
     */
    public final Function0<?> action;

    public ActionTextWatcher(Function0<?> action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    private void ignoreAfter(CharSequence c, int i, int i2, int i3) {
    }

    private void ignoreBefore(CharSequence s, int start, int count, int after) {
    }

    private void ignoreOnChanged(CharSequence s, int start, int before, int count) {
    }

    private void skipAfterText(CharSequence c, int i, int i2, int i3) {
    }

    private void skipBeforeText(CharSequence s, int start, int count, int after) {
    }

    private void skipOnText(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The Editable is not read, so the action has to get the current text from its own
        // references if it needs it.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                break;
            case 1:
                this.action.invoke();
                break;
            default:
                this.action.invoke();
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Neither kind does anything before or during a change. Only afterTextChanged acts.
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            default:
        }
    }
}
