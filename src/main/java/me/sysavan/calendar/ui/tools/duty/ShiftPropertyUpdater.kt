package me.sysavan.calendar.ui.tools.duty

/**
 * Receives the icon code picked in DutyIconsPopup.
 */
typealias ShiftPropertyUpdater = (Int) -> Unit
