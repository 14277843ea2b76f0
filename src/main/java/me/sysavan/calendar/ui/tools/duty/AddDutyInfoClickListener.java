/*
 * Sends a click from the add-duty dialog to its start-date or end-date static handler on
 * AddDutyInfoDialogFragment. The stored fragment and context are passed along with the clicked
 * view.
 */
package me.sysavan.calendar.ui.tools.duty;

import android.content.Context;
import android.view.View;

public final class AddDutyInfoClickListener implements View.OnClickListener {

    public final Context context;
    public final AddDutyInfoDialogFragment fragment;
    public final int type;

    public AddDutyInfoClickListener(AddDutyInfoDialogFragment addDutyInfoDialogFragment, Context context, int type) {
        this.type = type;
        this.fragment = addDutyInfoDialogFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Only type 0 selects the start-date handler; any other value, 1 or otherwise, selects the
        // end-date handler.
        switch (type) {
            case 0:
                AddDutyInfoDialogFragment.onStartDateClicked(this.fragment, this.context, view);
                return;
            default:
                AddDutyInfoDialogFragment.onEndDateClicked(this.fragment, this.context, view);
                return;
        }
    }
}
