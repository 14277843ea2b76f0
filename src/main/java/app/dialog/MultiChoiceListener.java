/*
 * Records each checkbox toggle of a multi-choice dialog straight into a boolean array that it
 * shares with whoever created the listener.
 */
package app.dialog;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Only the reference is stored, so the creator's array shows every toggle as soon as it
     * happens.
     */
    public final boolean[] checked;

    public MultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        // which indexes the array directly. An index at or past checked.length throws
        // ArrayIndexOutOfBoundsException.
        this.checked[which] = isChecked;
    }
}
