package host.calendar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.util.Log;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateList;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.parameter.Value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Part of the calendar provider stand-in ({@link CalendarProviderStandIn}): turns Events rows into
 * Instances rows, as the host's calendar provider does. A series is expanded from DTSTART with its
 * RRULE (ical4j Recur), RDATE, EXRULE and EXDATE in the event's time zone (all-day events in UTC),
 * so that wall-clock times hold across daylight-saving changes; an exception row
 * (ORIGINAL_ID + ORIGINAL_INSTANCE_TIME) takes its series' instance away and, unless cancelled,
 * stands as an instance of its own. Deleted events have no instances. The expansion is cached in
 * the Instances table for the widest range asked so far and dropped on any change of an event.
 */
final class InstanceExpander {
    static final long DAY = 24L * 60 * 60 * 1000;
    private static final long EPOCH_JULIAN_DAY = 2440588;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /** Expansion never reaches past these (years 1900 and 2200), whatever range is asked. */
    private static final long MIN_TIME = -2208988800000L;
    private static final long MAX_TIME = 7258118400000L;

    private boolean valid;
    private long expandedBegin;
    private long expandedEnd;
    private String expandedZone;

    /** Runs inside the caller's transaction. */
    void ensureExpanded(SQLiteDatabase db, long begin, long end) {
        // The zone comes only from the device default here, while Android's calendar provider can
        // also expand instances in a user-chosen home time zone kept in its calendar cache.
        // Instance days and minutes here follow the device zone even when a home zone is set.
        String zone = TimeZone.getDefault().getID();
        // The expanded range and zone live only in these fields, so a new expander starts invalid
        // and re-expands on its first query. Android's provider keeps that range and zone in its
        // metadata table across restarts.
        if (valid && zone.equals(expandedZone) && begin >= expandedBegin && end <= expandedEnd) {
            return;
        }
        if (valid && zone.equals(expandedZone)) {
            begin = Math.min(begin, expandedBegin);
            end = Math.max(end, expandedEnd);
        }
        begin = Math.max(begin, MIN_TIME);
        end = Math.min(end, MAX_TIME);
        db.delete(CalendarSchema.INSTANCES, null, null);
        expand(db, begin, end, TimeZone.getDefault());
        expandedBegin = begin;
        expandedEnd = end;
        expandedZone = zone;
        valid = true;
    }

    /** Called by every change of an event, inside the writer's transaction. */
    void invalidate(SQLiteDatabase db) {
        valid = false;
        // Any change of an event empties the whole Instances table, and the next query re-expands
        // every event. Android's provider instead rewrites only the changed event's instances
        // within the range already expanded.
        db.delete(CalendarSchema.INSTANCES, null, null);
    }

    private static final String[] COLUMNS = {
            Events._ID, Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY, Events.RRULE,
            Events.RDATE, Events.EXRULE, Events.EXDATE, Events.EVENT_TIMEZONE, Events.ORIGINAL_ID,
            Events.ORIGINAL_INSTANCE_TIME, Events.STATUS
    };

    private static final class Row {
        long id;
        long dtstart;
        Long dtend;
        String duration;
        boolean allDay;
        String rrule;
        String rdate;
        String exrule;
        String exdate;
        String timezone;
        Long originalId;
        Long originalInstanceTime;
        Integer status;

        static Row read(Cursor c) {
            Row r = new Row();
            r.id = c.getLong(0);
            r.dtstart = c.getLong(1);
            r.dtend = c.isNull(2) ? null : c.getLong(2);
            r.duration = c.getString(3);
            r.allDay = !c.isNull(4) && c.getInt(4) != 0;
            r.rrule = c.getString(5);
            r.rdate = c.getString(6);
            r.exrule = c.getString(7);
            r.exdate = c.getString(8);
            r.timezone = c.getString(9);
            // The app writes ORIGINAL_ID as text; a blank one names no series.
            String originalId = c.getString(10);
            r.originalId = notBlank(originalId) && originalId.trim().matches("-?\\d+") ? Long.parseLong(originalId.trim()) : null;
            r.originalInstanceTime = c.isNull(11) ? null : c.getLong(11);
            r.status = c.isNull(12) ? null : c.getInt(12);
            return r;
        }

        boolean recurring() {
            return notBlank(rrule) || notBlank(rdate);
        }

        TimeZone zone() {
            if (allDay) {
                return UTC;
            }
            return timezone == null || timezone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
        }

        long durationMillis() {
            if (notBlank(duration)) {
                return parseDuration(duration);
            }
            if (dtend != null) {
                return dtend - dtstart;
            }
            return allDay ? DAY : 0;
        }
    }

    private void expand(SQLiteDatabase db, long begin, long end, TimeZone local) {
        List<Row> rows = new ArrayList<>();
        try (Cursor c = db.query(CalendarSchema.EVENTS, COLUMNS,
                "(" + Events.DELETED + " IS NULL OR " + Events.DELETED + "=0) AND " + Events.DTSTART + " IS NOT NULL",
                null, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(Row.read(c));
            }
        }
        Map<Long, Set<Long>> replaced = new HashMap<>();
        for (Row r : rows) {
            if (r.originalId != null && r.originalInstanceTime != null) {
                replaced.computeIfAbsent(r.originalId, k -> new HashSet<>()).add(r.originalInstanceTime);
            }
        }
        SQLiteStatement insert = db.compileStatement("INSERT OR IGNORE INTO " + CalendarSchema.INSTANCES + " ("
                + Instances.EVENT_ID + ", " + Instances.BEGIN + ", " + Instances.END + ", "
                + Instances.START_DAY + ", " + Instances.END_DAY + ", " + Instances.START_MINUTE + ", "
                + Instances.END_MINUTE + ") VALUES (?,?,?,?,?,?,?)");
        try {
            for (Row r : rows) {
                boolean exception = r.originalId != null || r.originalInstanceTime != null;
                if (exception && r.status != null && r.status == Events.STATUS_CANCELED) {
                    continue;
                }
                Set<Long> gone = replaced.get(r.id);
                long duration = r.durationMillis();
                for (long start : occurrences(r, begin - Math.max(duration, 0), end)) {
                    if (gone != null && gone.contains(start)) {
                        continue;
                    }
                    long stop = r.recurring() || r.dtend == null ? start + duration : r.dtend;
                    if (start > end || stop < begin) {
                        continue;
                    }
                    TimeZone dayZone = r.allDay ? UTC : local;
                    long lastMoment = r.allDay && stop > start ? stop - 1 : stop;
                    insert.bindLong(1, r.id);
                    insert.bindLong(2, start);
                    insert.bindLong(3, stop);
                    insert.bindLong(4, julianDay(start, dayZone));
                    insert.bindLong(5, julianDay(lastMoment, dayZone));
                    insert.bindLong(6, minuteOfDay(start, dayZone));
                    insert.bindLong(7, r.allDay ? 24 * 60 : minuteOfDay(stop, dayZone));
                    insert.executeInsert();
                }
            }
        } finally {
            insert.close();
        }
    }

    /** Begin times of the event's instances that start in [from, to]. */
    private static TreeSet<Long> occurrences(Row r, long from, long to) {
        TreeSet<Long> begins = new TreeSet<>();
        if (!r.recurring()) {
            begins.add(r.dtstart);
            return begins;
        }
        TimeZone zone = r.zone();
        try {
            // DTSTART is the first instance of a series.
            begins.add(r.dtstart);
            if (notBlank(r.rrule)) {
                for (String rule : r.rrule.split("\n")) {
                    if (notBlank(rule)) {
                        begins.addAll(expandRule(rule.trim(), r.dtstart, zone, from, to));
                    }
                }
            }
            if (notBlank(r.rdate)) {
                DateSet rdates = DateSet.parse(r.rdate, zone);
                begins.addAll(rdates.exact);
                long timeOfDay = wall(r.dtstart, zone) - Math.floorDiv(wall(r.dtstart, zone), DAY) * DAY;
                for (long day : rdates.days) {
                    begins.add(unwall(day + timeOfDay, zone));
                }
            }
            if (notBlank(r.exrule)) {
                for (String rule : r.exrule.split("\n")) {
                    if (notBlank(rule)) {
                        begins.removeAll(expandRule(rule.trim(), r.dtstart, zone, from, to));
                    }
                }
            }
            if (notBlank(r.exdate)) {
                DateSet exdates = DateSet.parse(r.exdate, zone);
                begins.removeIf(b -> exdates.exact.contains(b)
                        || exdates.days.contains(Math.floorDiv(wall(b, zone), DAY) * DAY));
            }
        } catch (Exception e) {
            Log.w("CalendarProviderStandIn", "Cannot expand event " + r.id + ": " + e.getMessage());
            begins.clear();
            begins.add(r.dtstart);
        }
        return new TreeSet<>(begins.subSet(from, true, to, true));
    }

    /**
     * Expands one rule on wall-clock times written as UTC, so a 09:00 series stays at 09:00 in
     * its zone on both sides of a daylight-saving change.
     */
    private static List<Long> expandRule(String rule, long dtstart, TimeZone zone, long from, long to)
            throws java.text.ParseException {
        Recur recur = new Recur(rule.startsWith("RRULE:") || rule.startsWith("EXRULE:")
                ? rule.substring(rule.indexOf(':') + 1) : rule);
        Date until = recur.getUntil();
        if (until != null) {
            long wallUntil;
            if (until instanceof DateTime) {
                DateTime untilTime = (DateTime) until;
                wallUntil = untilTime.isUtc()
                        ? wall(untilTime.getTime(), zone)
                        : wall(untilTime.getTime(), TimeZone.getDefault());
            } else {
                // A date UNTIL keeps the whole of that day.
                wallUntil = until.getTime() + DAY - 1000;
            }
            recur.setUntil(utc(wallUntil));
        }
        DateList dates = recur.getDates(utc(wall(dtstart, zone)), utc(wall(from, zone) - DAY),
                utc(wall(to, zone) + DAY), Value.DATE_TIME);
        List<Long> begins = new ArrayList<>(dates.size());
        for (Object date : dates) {
            begins.add(unwall(((Date) date).getTime(), zone));
        }
        return begins;
    }

    /** Keeps Events.LAST_DATE: the end of the last instance, null for an endless series. */
    void updateLastDate(SQLiteDatabase db, long eventId) {
        Row r;
        try (Cursor c = db.query(CalendarSchema.EVENTS, COLUMNS, Events._ID + "=?",
                new String[]{Long.toString(eventId)}, null, null, null)) {
            if (!c.moveToFirst() || c.isNull(1)) {
                return;
            }
            r = Row.read(c);
        }
        Long lastDate;
        if (!r.recurring()) {
            lastDate = r.dtend != null ? r.dtend : r.dtstart + r.durationMillis();
        } else if (endless(r.rrule)) {
            lastDate = null;
        } else {
            TreeSet<Long> all = occurrences(r, r.dtstart, MAX_TIME);
            lastDate = all.isEmpty() ? null : all.last() + r.durationMillis();
        }
        ContentValues values = new ContentValues();
        values.put(Events.LAST_DATE, lastDate);
        db.update(CalendarSchema.EVENTS, values, Events._ID + "=?", new String[]{Long.toString(eventId)});
    }

    private static boolean endless(String rrule) {
        if (!notBlank(rrule)) {
            return false;
        }
        for (String rule : rrule.split("\n")) {
            String upper = rule.toUpperCase(java.util.Locale.ROOT);
            if (notBlank(rule) && !upper.contains("UNTIL=") && !upper.contains("COUNT=")) {
                return true;
            }
        }
        return false;
    }

    // ---- time arithmetic ----

    static long julianDay(long millis, TimeZone zone) {
        return Math.floorDiv(wall(millis, zone), DAY) + EPOCH_JULIAN_DAY;
    }

    /** The first moment of a Julian day in the zone. */
    static long julianDayStart(long julianDay, TimeZone zone) {
        return unwall((julianDay - EPOCH_JULIAN_DAY) * DAY, zone);
    }

    private static long minuteOfDay(long millis, TimeZone zone) {
        return Math.floorMod(wall(millis, zone), DAY) / 60000;
    }

    /** Local wall-clock time in the zone, written as if it were UTC. */
    static long wall(long millis, TimeZone zone) {
        return millis + zone.getOffset(millis);
    }

    /** The instant whose wall-clock time in the zone is the given one. */
    static long unwall(long wall, TimeZone zone) {
        long guess = wall - zone.getOffset(wall);
        return wall - zone.getOffset(guess);
    }

    private static DateTime utc(long millis) {
        DateTime time = new DateTime(millis);
        time.setUtc(true);
        return time;
    }

    /** RFC 5545 durations as the provider stores them: P3600S, PT1H, P1D, P1W, -PT15M. */
    static long parseDuration(String text) {
        String s = text.trim().toUpperCase(java.util.Locale.ROOT);
        int sign = 1;
        int i = 0;
        if (s.startsWith("-") || s.startsWith("+")) {
            sign = s.charAt(0) == '-' ? -1 : 1;
            i = 1;
        }
        if (i >= s.length() || s.charAt(i) != 'P') {
            throw new IllegalArgumentException("Bad duration " + text);
        }
        long total = 0;
        long number = 0;
        for (i++; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (Character.isDigit(ch)) {
                number = number * 10 + (ch - '0');
                continue;
            }
            switch (ch) {
                case 'T':
                    continue;
                case 'W':
                    total += number * 7 * DAY;
                    break;
                case 'D':
                    total += number * DAY;
                    break;
                case 'H':
                    total += number * 3600_000L;
                    break;
                case 'M':
                    total += number * 60_000L;
                    break;
                case 'S':
                    total += number * 1000L;
                    break;
                default:
                    throw new IllegalArgumentException("Bad duration " + text);
            }
            number = 0;
        }
        return sign * total;
    }

    static boolean notBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * An RDATE or EXDATE value: an optional time zone ("TZID;", "TZID=zone;" or "...:") and a
     * comma list of yyyyMMdd, yyyyMMdd'T'HHmmss['Z'] or epoch milliseconds. Date-only entries are
     * kept apart as wall-clock day starts.
     */
    static final class DateSet {
        final Set<Long> exact = new HashSet<>();
        final Set<Long> days = new HashSet<>();

        static DateSet parse(String text, TimeZone eventZone) {
            DateSet set = new DateSet();
            String list = text.trim();
            TimeZone zone = eventZone;
            int colon = list.lastIndexOf(':');
            int semicolon = list.indexOf(';');
            String header = null;
            if (colon >= 0) {
                header = list.substring(0, colon);
                list = list.substring(colon + 1);
            } else if (semicolon >= 0) {
                header = list.substring(0, semicolon);
                list = list.substring(semicolon + 1);
            }
            if (header != null) {
                for (String part : header.split(";")) {
                    String id = part.startsWith("TZID=") ? part.substring(5) : part;
                    if (!id.isEmpty() && !id.contains("=")) {
                        zone = TimeZone.getTimeZone(id);
                    }
                }
            }
            for (String part : list.split("[,\n]")) {
                String p = part.trim();
                if (p.matches("\\d{8}")) {
                    set.days.add(dayWall(p));
                } else if (p.matches("\\d{8}T\\d{6}Z")) {
                    set.exact.add(dayWall(p.substring(0, 8)) + timeOfDay(p.substring(9, 15)));
                } else if (p.matches("\\d{8}T\\d{6}")) {
                    set.exact.add(unwall(dayWall(p.substring(0, 8)) + timeOfDay(p.substring(9, 15)), zone));
                } else if (p.matches("-?\\d{9,}")) {
                    set.exact.add(Long.parseLong(p));
                }
            }
            // For all-day events (kept in UTC) a date is the instance itself.
            if (eventZone == UTC) {
                set.exact.addAll(set.days);
            }
            return set;
        }

        private static long dayWall(String yyyyMMdd) {
            java.util.Calendar c = java.util.Calendar.getInstance(UTC);
            c.clear();
            c.set(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                    Integer.parseInt(yyyyMMdd.substring(6, 8)));
            return c.getTimeInMillis();
        }

        private static long timeOfDay(String hhmmss) {
            return Integer.parseInt(hhmmss.substring(0, 2)) * 3600_000L
                    + Integer.parseInt(hhmmss.substring(2, 4)) * 60_000L
                    + Integer.parseInt(hhmmss.substring(4, 6)) * 1000L;
        }
    }
}
