/*
 * Pairs a type number and an icon string with a string resource id for the title.
 */
package me.sysavan.calendar.data

import androidx.annotation.StringRes

data class PreAnniversaryType(val type: Int, val icon: String, @StringRes val title: Int)
