/*
 * Sends a click to a static Tip14YearOldDialogFragment handler chosen by the action code. Code 0
 * calls onConfirmClick, and every other value calls onCancelClick, each with the fragment and the
 * clicked view.
 */
package me.sysavan.calendar.ui.common;

import android.view.View;

public final class Tip14YearOldClickListener implements View.OnClickListener {
    public final int action;
    public final Tip14YearOldDialogFragment fragment;

    public Tip14YearOldClickListener(Tip14YearOldDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Tip14YearOldDialogFragment.onConfirmClick(fragment, view);
                return;
            default:
                Tip14YearOldDialogFragment.onCancelClick(fragment, view);
        }
    }
}
