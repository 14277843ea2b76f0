package calendar.settings.accounts

/**
 * What DeleteCalendarDialogFragment asks of its parent: delete a whole account or one calendar,
 * then hear that the delete ran.
 */
interface DeleteCalendarCallback {
    fun deleteAccount(account: String)

    fun deleteCalendar(calendarId: Long)

    fun onDeleted()
}
