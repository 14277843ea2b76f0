/*
 * Routes a click from the duty assistant's edit controls to a static handler on
 * DutyAssistantFragment, chosen by the type fixed at construction.
 */
package me.sysavan.calendar.ui.tools.duty;

import android.view.View;

public final class DutyAssistantClickListener implements View.OnClickListener {

    public final DutyAssistantFragment fragment;
    public final int type;

    public DutyAssistantClickListener(DutyAssistantFragment dutyAssistantFragment, int type) {
        this.type = type;
        this.fragment = dutyAssistantFragment;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 runs the delete handler and every other value runs the save handler, so an
        // unexpected type saves rather than deletes.
        switch (type) {
            case 0:
                DutyAssistantFragment.onEditDeleteClick(this.fragment, view);
                return;
            default:
                DutyAssistantFragment.onEditSaveClick(this.fragment, view);
                return;
        }
    }
}
