package app.calendar.view

/**
 * A page view that picks the selected day itself, from where its strip comes to rest.
 */
interface DateSelectable {
    fun onDateSelected(type: Int, date: Int)
}
