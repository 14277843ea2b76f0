package me.sysavan.calendar.data

/** The database of @Table(database = AppDatabase::class): ImageSyncRecord lives in CalendarDatabase. */
typealias AppDatabase = me.sysavan.calendar.data.db.CalendarDatabase
