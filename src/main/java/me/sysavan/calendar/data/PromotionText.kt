/*
 * Pairs an optional title with a required CharSequence message, which may carry styled text.
 */
package me.sysavan.calendar.data

data class PromotionText(val title: String?, val message: CharSequence)
