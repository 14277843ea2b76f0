/*
 * Serves two roles through loosely typed fields that each callback casts. As a preference change
 * listener it forwards to PreferenceFragment.onWeekStartChange. As a fragment result listener it
 * asks ThemesFragment to select a RainbowThemeInfo's theme for a view.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import androidx.preference.ListPreference
import androidx.preference.Preference
import me.sysavan.calendar.data.RainbowThemeInfo

class ThemePreferenceListener(
    val themesFragment: Any,
    val themeInfo: Any,
    val view: Any,
) : Preference.OnPreferenceChangeListener, FragmentResultListener {
    /**
     * The casts require an instance built with a ListPreference, a String array and a
     * PreferenceFragment; onFragmentResult needs other types in the same fields.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val themeValues = themeInfo as Array<String>
        val fragment = view as PreferenceFragment
        return fragment.onWeekStartChange(
            themesFragment as ListPreference,
            themeValues,
            fragment,
            preference,
            newValue
        )
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (themesFragment as ThemesFragment).selectTheme(
            (themeInfo as RainbowThemeInfo).id,
            view as View
        )
    }

}
