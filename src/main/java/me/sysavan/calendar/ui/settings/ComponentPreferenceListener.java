/*
 * Carries four values captured at construction into PreferenceFragment.onComponentPreferenceChange
 * whenever a preference's value changes. That method's boolean comes back as this listener's
 * answer to whether the change is accepted.
 */
package me.sysavan.calendar.ui.settings;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

public final class ComponentPreferenceListener implements Preference.OnPreferenceChangeListener {
    /**
     * All four fields are typed Object and cast back on each change, so a wrongly typed
     * constructor argument only throws ClassCastException once a change arrives.
     */
    public final Object activity;
    public final Object componentNames;
    public final Object listPreference;
    public final Object packageManager;

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return PreferenceFragment.onComponentPreferenceChange((FragmentActivity) this.activity, (ListPreference) this.listPreference, (PackageManager) this.packageManager, (ComponentName[]) this.componentNames, preference, newValue);
    }

    public ComponentPreferenceListener(Object activity, Object listPreference, Object packageManager, Object componentNames) {
        this.activity = activity;
        this.listPreference = listPreference;
        this.packageManager = packageManager;
        this.componentNames = componentNames;
    }
}
