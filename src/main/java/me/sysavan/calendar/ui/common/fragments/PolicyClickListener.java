/*
 * Forwards a click to a static PolicyDialogFragment handler by action code. Code 0 calls
 * onDisagreeClicked, and any other value calls onConfirmClicked, passing the fragment and the
 * clicked view.
 */
package me.sysavan.calendar.ui.common.fragments;

import android.view.View;

public final class PolicyClickListener implements View.OnClickListener {
    public final int action;
    public final PolicyDialogFragment fragment;

    public PolicyClickListener(PolicyDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PolicyDialogFragment.onDisagreeClicked(fragment, view);
                return;
            default:
                PolicyDialogFragment.onConfirmClicked(fragment, view);
        }
    }
}
