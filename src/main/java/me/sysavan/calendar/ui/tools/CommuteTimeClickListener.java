/*
 * Sends a tap on either time field of the commute-time dialog to a static picker method on
 * CommuteTimeDialogFragment. The method is chosen by the type fixed at construction. The listener
 * holds the fragment, the view binding and the context so that the static method receives all
 * three along with the tapped view.
 */
package me.sysavan.calendar.ui.tools;

import android.content.Context;
import android.view.View;

import me.sysavan.calendar.databinding.DialogFragmentCommuteTimeBinding;

/**
 * One class serves both time fields: type 0 opens the start-time picker.
 */
public final class CommuteTimeClickListener implements View.OnClickListener {

    public final DialogFragmentCommuteTimeBinding binding;
    public final CommuteTimeDialogFragment fragment;
    public final Context nonNullContext;
    /**
     * This value is fixed when the listener is built and is read on every click to choose the
     * picker.
     */
    public final int type;

    public CommuteTimeClickListener(CommuteTimeDialogFragment commuteTimeDialogFragment, DialogFragmentCommuteTimeBinding dialogFragmentCommuteTimeBinding, Context context, int type) {
        this.type = type;
        this.fragment = commuteTimeDialogFragment;
        this.binding = dialogFragmentCommuteTimeBinding;
        this.nonNullContext = context;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the start-time picker; any other value, such as 1 or -3, falls to the
        // end-time picker.
        switch (type) {
            case 0:
                DialogFragmentCommuteTimeBinding dialogFragmentCommuteTimeBinding = this.binding;
                Context context = this.nonNullContext;
                CommuteTimeDialogFragment.showStartTimePicker(this.fragment, dialogFragmentCommuteTimeBinding, context, view);
                return;
            default:
                DialogFragmentCommuteTimeBinding dialogFragmentCommuteTimeBinding2 = this.binding;
                Context context2 = this.nonNullContext;
                CommuteTimeDialogFragment.showEndTimePicker(this.fragment, dialogFragmentCommuteTimeBinding2, context2, view);
                return;
        }
    }
}
