/*
 * Receives the grid cell of the day the user selected.
 */
package daygrid

interface DaySelectListener {
    fun onDaySelected(cell: CalendarCell)
}
