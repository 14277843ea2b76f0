/*
 * Forwards a view click to one of six static AboutFragment handlers, passing the stored fragment
 * and the clicked view. The id fixed at construction picks the handler, and every click on this
 * listener goes to that same handler.
 */
package me.sysavan.calendar.ui.settings;

import android.view.View;

public final class AboutClickListener implements View.OnClickListener {
    public final int id;
    public final AboutFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                AboutFragment.onWebsiteClick(this.fragment, view);
                return;
            case 1:
                AboutFragment.onOpenSourceClick(this.fragment, view);
                return;
            case 2:
                AboutFragment.onAgreementClick(this.fragment, view);
                return;
            case 3:
                AboutFragment.onPrivacyPolicyClick(this.fragment, view);
                return;
            case 4:
                AboutFragment.onIconClick(this.fragment, view);
                return;
            // Any id outside 0 to 4, negative ones included, falls through to onBeianClick rather
            // than failing.
            default:
                AboutFragment.onBeianClick(this.fragment, view);
                return;
        }
    }

    public AboutClickListener(AboutFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
}
