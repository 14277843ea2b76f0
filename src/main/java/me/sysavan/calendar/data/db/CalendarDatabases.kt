package me.sysavan.calendar.data.db

/** The CalendarDatabase instance, for Kotlin callers of the Java facade CalendarDatabaseKt. */
val calendarDatabase: CalendarDatabase get() = CalendarDatabaseKt.getCalendarDatabase()

@JvmName("calendarDatabase")
fun getCalendarDatabase(): CalendarDatabase = calendarDatabase
