package me.sysavan.calendar.ui.countdown

/**
 * A tap on the countdown of an anniversary row.
 */
typealias CountdownModeCallback = () -> Unit
