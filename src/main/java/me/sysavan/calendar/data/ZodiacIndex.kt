package me.sysavan.calendar.data

/**
 * zodiac index
 */

data class ZodiacIndex(val index: Int)
