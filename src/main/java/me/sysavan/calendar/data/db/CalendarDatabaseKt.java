/*
 * Holds schema version 20 and a static accessor returning CalendarDatabase.Companion.get().
 */
package me.sysavan.calendar.data.db;

public final class CalendarDatabaseKt {
    public static final int VERSION = 20;
    
    public static final CalendarDatabase getCalendarDatabase() {
        return CalendarDatabase.Companion.get();
    }
}
