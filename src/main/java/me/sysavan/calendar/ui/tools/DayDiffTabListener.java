/*
 * Keeps the day-difference fragment in step with its tab strip. On each selection it stores the
 * tab position in the fragment, saves that value to the shared app settings, and then asks the
 * fragment to react.
 */
package me.sysavan.calendar.ui.tools;

import calendar.AppSettings;

import com.google.android.material.tabs.TabLayout;

public final class DayDiffTabListener implements TabLayout.OnTabSelectedListener {
    public final DayDiffCalculateFragment fragment;

    public DayDiffTabListener(DayDiffCalculateFragment dayDiffCalculateFragment) {
        this.fragment = dayDiffCalculateFragment;
    }

    @Override
    // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored, so neither the fragment nor the settings change.
        if (tab == null) {
            return;
        }
        int position = tab.getPosition();
        DayDiffCalculateFragment dayDiffCalculateFragment = this.fragment;
        dayDiffCalculateFragment.setTabIndex(position);
        // The index is read back from the fragment after it is set, so the saved value is whatever
        // setTabIndex kept, and it is saved before onTabChanged runs.
        AppSettings.settings.setDayDiffTabIndex(this.fragment.getTabIndex());
        dayDiffCalculateFragment.onTabChanged();
    }

    @Override
    // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
