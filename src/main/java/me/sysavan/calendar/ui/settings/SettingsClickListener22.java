/*
 * Routes a click to SettingsFragment's support handler when id is 0, and to its pro handler for
 * every other id. Both handlers receive the stored fragment and the view.
 */
package me.sysavan.calendar.ui.settings;

import android.view.View;

public final class SettingsClickListener22 implements View.OnClickListener {
    public final int id;
    public final SettingsFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SettingsFragment.onSupportClick(this.fragment, view);
                return;
            // Any nonzero id, negative ones included, reaches onProClick.
            default:
                SettingsFragment.onProClick(this.fragment, view);
                return;
        }
    }

    public SettingsClickListener22(SettingsFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }
}
