package me.sysavan.calendar.ui.tools.duty;

import android.content.DialogInterface;

import me.sysavan.base.BaseDialogFragment;
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment;

public final class ConfirmDutyDayClickListener implements DialogInterface.OnClickListener {

    public final BaseDialogFragment fragment;

    public final int index;
    public final int type;

    /**
     * index goes unchanged to whichever handler type selects.
     */
    public ConfirmDutyDayClickListener(BaseDialogFragment baseDialogFragment, int index, int type) {
        this.type = type;
        this.fragment = baseDialogFragment;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cast must match type: type 0 needs an EditDutyDayDialogFragment and any other value
        // a ConfirmDialogFragment, or a ClassCastException follows.
        switch (type) {
            case 0:
                EditDutyDayDialogFragment.onNeutralClick((EditDutyDayDialogFragment) this.fragment, this.index, dialogInterface, i);
                return;
            default:
                ConfirmDialogFragment.onConfirmClick((ConfirmDialogFragment) this.fragment, this.index, dialogInterface, i);
                return;
        }
    }
}
