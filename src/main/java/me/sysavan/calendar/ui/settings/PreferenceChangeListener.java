/*
 * One object serves PreferenceFragment as a preference change listener, a preference click
 * listener and an activity result callback. Change and click events go to the fragment's static
 * handlers, chosen by the id given at construction. Each returns the handler's boolean, which
 * tells the preference library whether to store the change or treat the click as handled. The
 * activity result path ignores id and always hands the result on as a Uri.
 */
package me.sysavan.calendar.ui.settings;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.preference.Preference;

public final class PreferenceChangeListener implements ActivityResultCallback, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final int id;
    public final PreferenceFragment fragment;

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Ids 1 and 2 have their own change handlers. If this instance is registered for changes,
        // every other id reaches onPreferenceChangeDefault, including the click ids 4 to 14.
        switch (this.id) {
            case 1:
                return PreferenceFragment.onPreferenceChange1(this.fragment, preference, newValue);
            case 2:
                return PreferenceFragment.onPreferenceChange2(this.fragment, preference, newValue);
            default:
                return PreferenceFragment.onPreferenceChangeDefault(this.fragment, preference, newValue);
        }
    }

    public PreferenceChangeListener(PreferenceFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.id) {
            case 4:
                return PreferenceFragment.onPreferenceClick4(this.fragment, preference);
            case 5:
                return PreferenceFragment.onPreferenceClick5(this.fragment, preference);
            case 6:
                return PreferenceFragment.onPreferenceClick6(this.fragment, preference);
            case 7:
                return PreferenceFragment.onPreferenceClick7(this.fragment, preference);
            case 8:
                return PreferenceFragment.onPreferenceClick8(this.fragment, preference);
            case 9:
                return PreferenceFragment.onPreferenceClick9(this.fragment, preference);
            case 10:
                return PreferenceFragment.onPreferenceClick10(this.fragment, preference);
            case 11:
                return PreferenceFragment.onPreferenceClick11(this.fragment, preference);
            case 12:
                return PreferenceFragment.onPreferenceClick12(this.fragment, preference);
            case 13:
                return PreferenceFragment.onPreferenceClick13(this.fragment, preference);
            case 14:
                return PreferenceFragment.onPreferenceClick14(this.fragment, preference);
            // Ids below 4 or above 14 land here, so an instance built with a change id still
            // returns a click result if it is registered for clicks.
            default:
                return PreferenceFragment.onPreferenceClickDefault(this.fragment, preference);
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // A non-Uri result makes this cast throw ClassCastException, while a null result passes
        // the cast unchanged.
        PreferenceFragment.onUriResult(this.fragment, (Uri) result);
    }
}
