/*
 * Sends a dialog button click to one of two static handlers on ColorSelectDialogFragment. kind
 * decides which handler runs, and each handler gets the stored fragment plus the dialog and button
 * index unchanged.
 */
package app.dialog;

import android.content.DialogInterface;

import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment;

public final class ColorDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 sends clicks to onClearColorClick. Any other value, not just 1, sends them to
     * onCustomColorClick.
     */
    public final int kind;
    public final ColorSelectDialogFragment fragment;

    public ColorDialogClickListener(ColorSelectDialogFragment colorSelectDialogFragment, int i) {
        this.kind = i;
        this.fragment = colorSelectDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The switch has only case 0 and default, so every click reaches exactly one handler.
        switch (this.kind) {
            case 0:
                ColorSelectDialogFragment.onClearColorClick(this.fragment, dialogInterface, i);
                break;
            default:
                ColorSelectDialogFragment.onCustomColorClick(this.fragment, dialogInterface, i);
                break;
        }
    }
}
