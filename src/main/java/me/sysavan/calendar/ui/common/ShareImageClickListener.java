/*
 * Sends each click to one of three static ShareImageFragment handlers, chosen by the action code
 * given at construction. Code 0 runs onCloseClick, 1 runs onShareClick, and any other value, such
 * as 2 or -1, runs onSaveClick. The fragment and the clicked view are passed through.
 */
package me.sysavan.calendar.ui.common;

import android.view.View;

public final class ShareImageClickListener implements View.OnClickListener {
    public final int action;
    public final ShareImageFragment fragment;

    public ShareImageClickListener(ShareImageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ShareImageFragment.onCloseClick(fragment, view);
                return;
            case 1:
                ShareImageFragment.onShareClick(fragment, view);
                return;
            default:
                ShareImageFragment.onSaveClick(fragment, view);
        }
    }
}
