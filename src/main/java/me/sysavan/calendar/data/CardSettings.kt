package me.sysavan.calendar.data

/**
 * The settings row at the top of the card management list.
 */
class CardSettings
