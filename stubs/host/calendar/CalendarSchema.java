/*
 * Builds the whole schema in one call to create: six tables, each given an autoincrement _id ahead
 * of its listed columns, then the event view, then the instance and alert views, which select from
 * the event view and so must be created after it.
 */
package host.calendar;

import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.CalendarAlerts;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;

/**
 * Part of the calendar provider stand-in ({@link CalendarProviderStandIn}): the SQLite tables and
 * views that hold what the host's calendar provider holds, with the CalendarContract column names.
 * Events are read through a view that joins their calendar (as the host's Events URI does);
 * Instances and CalendarAlerts views join the event and calendar columns as well.
 */
final class CalendarSchema {
    static final String CALENDARS = "Calendars";
    static final String EVENTS = "Events";
    static final String REMINDERS = "Reminders";
    static final String ATTENDEES = "Attendees";
    static final String CALENDAR_ALERTS = "CalendarAlerts";
    static final String INSTANCES = "Instances";
    static final String VIEW_EVENTS = "view_events";
    static final String VIEW_INSTANCES = "view_instances";
    static final String VIEW_ALERTS = "view_calendar_alerts";

    /** Calendar columns besides _id (name and SQL type). */
    private static final String[][] CALENDAR_COLUMNS = {
            {Calendars.ACCOUNT_NAME, "TEXT"}, {Calendars.ACCOUNT_TYPE, "TEXT"},
            {Calendars._SYNC_ID, "TEXT"}, {Calendars.DIRTY, "INTEGER DEFAULT 0"},
            {Calendars.MUTATORS, "TEXT"}, {Calendars.NAME, "TEXT"},
            {Calendars.CALENDAR_DISPLAY_NAME, "TEXT"}, {Calendars.CALENDAR_COLOR, "INTEGER"},
            {Calendars.CALENDAR_COLOR_KEY, "TEXT"}, {Calendars.CALENDAR_ACCESS_LEVEL, "INTEGER"},
            {Calendars.VISIBLE, "INTEGER DEFAULT 1"}, {Calendars.SYNC_EVENTS, "INTEGER DEFAULT 0"},
            {Calendars.CALENDAR_LOCATION, "TEXT"}, {Calendars.CALENDAR_TIME_ZONE, "TEXT"},
            {Calendars.OWNER_ACCOUNT, "TEXT"}, {Calendars.IS_PRIMARY, "INTEGER"},
            {Calendars.CAN_ORGANIZER_RESPOND, "INTEGER DEFAULT 1"},
            {Calendars.CAN_MODIFY_TIME_ZONE, "INTEGER DEFAULT 1"},
            {Calendars.CAN_PARTIALLY_UPDATE, "INTEGER DEFAULT 0"},
            {Calendars.MAX_REMINDERS, "INTEGER DEFAULT 5"},
            {Calendars.ALLOWED_REMINDERS, "TEXT DEFAULT '0,1'"},
            {Calendars.ALLOWED_AVAILABILITY, "TEXT DEFAULT '0,1'"},
            {Calendars.ALLOWED_ATTENDEE_TYPES, "TEXT DEFAULT '0,1,2'"},
            {Calendars.DELETED, "INTEGER DEFAULT 0"},
            {Calendars.CAL_SYNC1, "TEXT"}, {Calendars.CAL_SYNC2, "TEXT"}, {Calendars.CAL_SYNC3, "TEXT"},
            {Calendars.CAL_SYNC4, "TEXT"}, {Calendars.CAL_SYNC5, "TEXT"}, {Calendars.CAL_SYNC6, "TEXT"},
            {Calendars.CAL_SYNC7, "TEXT"}, {Calendars.CAL_SYNC8, "TEXT"}, {Calendars.CAL_SYNC9, "TEXT"},
            {Calendars.CAL_SYNC10, "TEXT"},
    };

    /** Event columns besides _id (name and SQL type). */
    private static final String[][] EVENT_COLUMNS = {
            {Events._SYNC_ID, "TEXT"}, {Events.DIRTY, "INTEGER DEFAULT 0"}, {Events.MUTATORS, "TEXT"},
            {Events.LAST_SYNCED, "INTEGER DEFAULT 0"}, {Events.CALENDAR_ID, "INTEGER NOT NULL"},
            {Events.TITLE, "TEXT"}, {Events.EVENT_LOCATION, "TEXT"}, {Events.DESCRIPTION, "TEXT"},
            {Events.EVENT_COLOR, "INTEGER"}, {Events.EVENT_COLOR_KEY, "TEXT"},
            {Events.STATUS, "INTEGER"}, {Events.SELF_ATTENDEE_STATUS, "INTEGER DEFAULT 0"},
            {Events.DTSTART, "INTEGER"}, {Events.DTEND, "INTEGER"}, {Events.EVENT_TIMEZONE, "TEXT"},
            {Events.EVENT_END_TIMEZONE, "TEXT"}, {Events.DURATION, "TEXT"},
            {Events.ALL_DAY, "INTEGER DEFAULT 0"}, {Events.ACCESS_LEVEL, "INTEGER DEFAULT 0"},
            {Events.AVAILABILITY, "INTEGER DEFAULT 0"}, {Events.HAS_ALARM, "INTEGER DEFAULT 0"},
            {Events.HAS_EXTENDED_PROPERTIES, "INTEGER DEFAULT 0"}, {Events.RRULE, "TEXT"},
            {Events.RDATE, "TEXT"}, {Events.EXRULE, "TEXT"}, {Events.EXDATE, "TEXT"},
            {Events.ORIGINAL_ID, "INTEGER"}, {Events.ORIGINAL_SYNC_ID, "TEXT"},
            {Events.ORIGINAL_INSTANCE_TIME, "INTEGER"}, {Events.ORIGINAL_ALL_DAY, "INTEGER"},
            {Events.LAST_DATE, "INTEGER"}, {Events.HAS_ATTENDEE_DATA, "INTEGER DEFAULT 0"},
            {Events.GUESTS_CAN_MODIFY, "INTEGER DEFAULT 0"},
            {Events.GUESTS_CAN_INVITE_OTHERS, "INTEGER DEFAULT 1"},
            {Events.GUESTS_CAN_SEE_GUESTS, "INTEGER DEFAULT 1"}, {Events.ORGANIZER, "TEXT"},
            {Events.IS_ORGANIZER, "INTEGER"}, {Events.CUSTOM_APP_PACKAGE, "TEXT"},
            {Events.CUSTOM_APP_URI, "TEXT"}, {Events.UID_2445, "TEXT"},
            {Events.DELETED, "INTEGER DEFAULT 0"},
            {Events.SYNC_DATA1, "TEXT"}, {Events.SYNC_DATA2, "TEXT"}, {Events.SYNC_DATA3, "TEXT"},
            {Events.SYNC_DATA4, "TEXT"}, {Events.SYNC_DATA5, "TEXT"}, {Events.SYNC_DATA6, "TEXT"},
            {Events.SYNC_DATA7, "TEXT"}, {Events.SYNC_DATA8, "TEXT"}, {Events.SYNC_DATA9, "TEXT"},
            {Events.SYNC_DATA10, "TEXT"},
    };

    private static final String[][] REMINDER_COLUMNS = {
            {Reminders.EVENT_ID, "INTEGER NOT NULL"}, {Reminders.MINUTES, "INTEGER"},
            {Reminders.METHOD, "INTEGER DEFAULT 0"},
    };

    private static final String[][] ATTENDEE_COLUMNS = {
            {Attendees.EVENT_ID, "INTEGER NOT NULL"}, {Attendees.ATTENDEE_NAME, "TEXT"},
            {Attendees.ATTENDEE_EMAIL, "TEXT"}, {Attendees.ATTENDEE_RELATIONSHIP, "INTEGER"},
            {Attendees.ATTENDEE_TYPE, "INTEGER"}, {Attendees.ATTENDEE_STATUS, "INTEGER"},
            {Attendees.ATTENDEE_IDENTITY, "TEXT"}, {Attendees.ATTENDEE_ID_NAMESPACE, "TEXT"},
    };

    private static final String[][] ALERT_COLUMNS = {
            {CalendarAlerts.EVENT_ID, "INTEGER"}, {CalendarAlerts.BEGIN, "INTEGER NOT NULL"},
            {CalendarAlerts.END, "INTEGER NOT NULL"}, {CalendarAlerts.ALARM_TIME, "INTEGER NOT NULL"},
            {CalendarAlerts.CREATION_TIME, "INTEGER"}, {CalendarAlerts.RECEIVED_TIME, "INTEGER DEFAULT 0"},
            {CalendarAlerts.NOTIFY_TIME, "INTEGER DEFAULT 0"},
            {CalendarAlerts.STATE, "INTEGER DEFAULT " + CalendarAlerts.STATE_SCHEDULED},
            {CalendarAlerts.MINUTES, "INTEGER"},
    };

    private static final String[][] INSTANCE_COLUMNS = {
            {Instances.EVENT_ID, "INTEGER"}, {Instances.BEGIN, "INTEGER"}, {Instances.END, "INTEGER"},
            {Instances.START_DAY, "INTEGER"}, {Instances.END_DAY, "INTEGER"},
            {Instances.START_MINUTE, "INTEGER"}, {Instances.END_MINUTE, "INTEGER"},
    };

    private CalendarSchema() {
    }

    static void create(SQLiteDatabase db) {
        db.execSQL(table(CALENDARS, CALENDAR_COLUMNS, ""));
        db.execSQL(table(EVENTS, EVENT_COLUMNS, ""));
        db.execSQL(table(REMINDERS, REMINDER_COLUMNS, ""));
        db.execSQL(table(ATTENDEES, ATTENDEE_COLUMNS, ""));
        db.execSQL(table(CALENDAR_ALERTS, ALERT_COLUMNS, ""));
        db.execSQL(table(INSTANCES, INSTANCE_COLUMNS,
                ", UNIQUE (" + Instances.EVENT_ID + ", " + Instances.BEGIN + ", " + Instances.END + ")"));

        // Events with their calendar's columns; the event's own sync columns win on a clash.
        StringBuilder events = new StringBuilder("CREATE VIEW " + VIEW_EVENTS + " AS SELECT e._id AS _id");
        for (String[] c : EVENT_COLUMNS) {
            events.append(", e.").append(c[0]).append(" AS ").append(c[0]);
        }
        events.append(", COALESCE(e.").append(Events.EVENT_COLOR).append(", c.")
                .append(Calendars.CALENDAR_COLOR).append(") AS ").append(Events.DISPLAY_COLOR);
        for (String[] c : CALENDAR_COLUMNS) {
            if (!hasColumn(EVENT_COLUMNS, c[0])) {
                events.append(", c.").append(c[0]).append(" AS ").append(c[0]);
            }
        }
        events.append(" FROM ").append(EVENTS).append(" e LEFT JOIN ").append(CALENDARS)
                .append(" c ON e.").append(Events.CALENDAR_ID).append(" = c._id");
        db.execSQL(events.toString());

        db.execSQL(joined(VIEW_INSTANCES, INSTANCES, INSTANCE_COLUMNS, "JOIN"));
        db.execSQL(joined(VIEW_ALERTS, CALENDAR_ALERTS, ALERT_COLUMNS, "LEFT JOIN"));
    }

    /** A view of a table whose rows name an event, with that event's columns beside its own. */
    private static String joined(String view, String table, String[][] own, String join) {
        StringBuilder sql = new StringBuilder("CREATE VIEW " + view + " AS SELECT t._id AS _id");
        for (String[] c : own) {
            sql.append(", t.").append(c[0]).append(" AS ").append(c[0]);
        }
        for (String column : eventViewColumns()) {
            if (!column.equals("_id") && !hasColumn(own, column)) {
                sql.append(", e.").append(column).append(" AS ").append(column);
            }
        }
        sql.append(" FROM ").append(table).append(" t ").append(join).append(" ").append(VIEW_EVENTS)
                .append(" e ON t.event_id = e._id");
        return sql.toString();
    }

    private static java.util.List<String> eventViewColumns() {
        java.util.List<String> columns = new java.util.ArrayList<>();
        for (String[] c : EVENT_COLUMNS) {
            columns.add(c[0]);
        }
        columns.add(Events.DISPLAY_COLOR);
        for (String[] c : CALENDAR_COLUMNS) {
            if (!columns.contains(c[0])) {
                columns.add(c[0]);
            }
        }
        return columns;
    }

    private static boolean hasColumn(String[][] columns, String name) {
        for (String[] c : columns) {
            if (c[0].equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String table(String name, String[][] columns, String tail) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + name
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] c : columns) {
            sql.append(", ").append(c[0]).append(" ").append(c[1]);
        }
        return sql.append(tail).append(")").toString();
    }
}
