/*
 * Dispatches a click to one of three SupportDeveloperFragment handlers by id. Id 0 reaches
 * onBackClick, 1 reaches onScoreClick, and any other id reaches onPopularizeClick, each given the
 * stored fragment and the view.
 */
package me.sysavan.calendar.ui.settings;

import android.view.View;

public final class SupportDeveloperClickListener implements View.OnClickListener {
    public final int id;
    public final SupportDeveloperFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SupportDeveloperFragment.onBackClick(this.fragment, view);
                return;
            case 1:
                SupportDeveloperFragment.onScoreClick(this.fragment, view);
                return;
            // Negative and out-of-range ids also land here.
            default:
                SupportDeveloperFragment.onPopularizeClick(this.fragment, view);
                return;
        }
    }

    public SupportDeveloperClickListener(SupportDeveloperFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
}
