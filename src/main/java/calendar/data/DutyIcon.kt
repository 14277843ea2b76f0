package calendar.data

/**
 * One of the eight shift icons (codes 0 to 7) that the shift editor offers; the code is what a
 * DutyShiftInfo keeps as its icon.
 */
data class DutyIcon(val icon: Int)
