/*
 * Single class standing in for seven listener interfaces, each callback casting first and second
 * and forwarding to a static handler on a settings, dialog or tool screen. Only
 * onPreferenceChange, onFragmentResult, format and onPreferenceClick branch on kind;
 * onConfigureTab, onValueChange and onMenuItemClick ignore it. Kind numbers are read separately by
 * each callback, so kind 0 selects the month label formatter in format but the default switch
 * handler in onPreferenceChange. An instance works only for the callback its first and second were
 * built for; any other callback fails with ClassCastException.
 */
package me.sysavan.calendar.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentResultListener;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.settings.CalendarPrefs;
import me.sysavan.calendar.ui.common.dialog.LunarSelectDialogFragment;
import me.sysavan.calendar.ui.common.dialog.MonthDateSelectDialogFragment;
import me.sysavan.calendar.ui.settings.ImportPreviewFragment;
import me.sysavan.calendar.ui.settings.PreferenceFragment;
import me.sysavan.calendar.ui.tools.LimitAssistantFragment;

/**
 * 统一派发多类型回调
 */
public final class MultiEventListener implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, FragmentResultListener, PopupMenu.OnMenuItemClickListener, NumberPicker.OnValueChangeListener, TabLayoutMediator.TabConfigurationStrategy,
        NumberPicker.Formatter {

    /**
     * Types of first and second depend on the callback and kind that will use them, and are
     * checked only by the casts below.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public MultiEventListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only kind 4 treats second as a ListPreference; every other kind, such as kind 1, casts
        // it to SwitchPreference.
        switch (kind) {
            case 4: {
                return PreferenceFragment.onListPreferenceChanged((PreferenceFragment) first, (ListPreference) second, preference, newValue);
            }
            default: {
                return PreferenceFragment.onSwitchPreferenceChanged((PreferenceFragment) first, (SwitchPreference) second, preference, newValue);
            }
        }
    }

    @Override
    public final void onConfigureTab(final TabLayout.Tab tab, final int position) {
        // Ignores kind; first must be an ArrayList and second the import preview fragment.
        ImportPreviewFragment.configureTab((ArrayList) first, (ImportPreviewFragment) second, tab, position);
    }

    @Override
    public final void onFragmentResult(String s, Bundle bundle) {
        // Kind 5 reads second as an ArrayList; any other kind expects the preference fragment
        // there.
        switch (kind) {
            case 5: {
                PreferenceFragment.handleFragmentResult((Preference) first, (ArrayList) second, s, bundle);
                return;
            }
            default: {
                PreferenceFragment.onFragmentResultReceived((Preference) first, (PreferenceFragment) second, s, bundle);
                return;
            }
        }
    }

    @Override
    public final String format(final int index) {
        // Kind 0 labels months from a Calendar and a SimpleDateFormat; any other kind picks the
        // label from two String arrays by index.
        switch (kind) {
            case 0: {
                return DateSelectDialogFragment.formatMonthLabel((Calendar) first, (SimpleDateFormat) second, index);
            }
            default: {
                return MonthDateSelectDialogFragment.getLabel((String[]) first, (String[]) second, index);
            }
        }
    }


    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Kind 2 routes to the import handler with an ArrayList; all other kinds need a Context in
        // second.
        switch (kind) {
            case 2: {
                return PreferenceFragment.handleImportClick((PreferenceFragment) first, (ArrayList) second, preference);
            }
            default: {
                // PreferenceFragment
                return PreferenceFragment.handlePreferenceClick((PreferenceFragment) first, (Context) second, preference);
            }
        }
    }

    /**
     * Ignores kind; both slots are cast regardless of its value.
     */
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // LunarSelectDialogFragment
        LunarSelectDialogFragment.onPickerValueChange((LunarSelectDialogFragment) first, (NumberPicker) second, picker, oldVal, newVal);
    }

    /**
     * Ignores kind; first must be the CalendarPrefs instance.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // LimitAssistantFragment
        return LimitAssistantFragment.handleMenuItemClick((CalendarPrefs) first, (LimitAssistantFragment) second, item);
    }


}
