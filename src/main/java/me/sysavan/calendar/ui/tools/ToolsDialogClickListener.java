/*
 * Forwards a dialog button click, with its dialog and button index, to one of two static handlers
 * chosen by type.
 */
package me.sysavan.calendar.ui.tools;

import android.content.DialogInterface;

import me.sysavan.calendar.ui.common.dialog.EditWidgetTipDialogFragment;

public final class ToolsDialogClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog callback this shared listener forwards to
    public final int type;

    public ToolsDialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Type 0 goes to CommuteTimeDialogFragment.resetWorkTimes; every other value, not only 1,
        // goes to EditWidgetTipDialogFragment.onConfirmClick.
        switch (type) {
            case 0:
                CommuteTimeDialogFragment.resetWorkTimes(dialogInterface, i);
                return;
            default:
                EditWidgetTipDialogFragment.onConfirmClick(dialogInterface, i);
                return;
        }
    }
}
