package me.sysavan.calendar.view

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference

/**
 * The "event mark" row of the general settings (pref_settings_general.xml); a click opens
 * EventMarkDialogFragment.
 */
class EventMarkPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs)
