/*
 * Answers calendar URIs from its own SQLite tables and views, building raw SQL from the caller's
 * projection, selection and sort order. An Instances query turns its range into milliseconds,
 * using Julian days in the default zone for the by-day forms. It widens that range by a day for
 * expansion, and expands and reads in one transaction. Writes run in transactions that refresh the
 * events' alarm and attendee flags and drop the cached expansion when events change. Thread-local
 * batch depth and pending flags hold back change notifications until the outermost batch commits.
 * A notification asks for a network sync only when a change came from an app.
 */
package host.calendar;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.CalendarAlerts;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Android host's calendar provider (authority com.android.calendar, the store
 * behind android.provider.CalendarContract), which Robolectric does not have. It keeps Calendars,
 * Events, Reminders, Attendees and CalendarAlerts in SQLite and answers Instances
 * (when / whenbyday / search / searchbyday) by expanding RRULE/RDATE/EXRULE/EXDATE and exception
 * rows (ORIGINAL_ID / ORIGINAL_SYNC_ID + ORIGINAL_INSTANCE_TIME) with ical4j, see
 * {@link InstanceExpander}.
 *
 * Host rules kept: calendars are inserted only by a sync adapter
 * (caller_is_syncadapter=true with account_name and account_type); a sync adapter's calendar
 * takes its account from those query parameters; columns listed in
 * Calendars/Events.SYNC_WRITABLE_COLUMNS are written only by a sync adapter; an app's change of
 * an event marks it dirty, an app's delete only marks it deleted (a sync adapter's delete removes
 * it with its reminders, attendees, alerts and exceptions). Every change notifies observers of the
 * authority and of each table.
 *
 * Not in the app's manifest: register it the way the host would, e.g.
 * {@code Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY)}.
 */
public class CalendarProviderStandIn extends ContentProvider {
    static final String DATABASE_NAME = "calendar_standin.db";

    private static final int CALENDARS = 1;
    private static final int CALENDARS_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENTS_ID = 4;
    private static final int INSTANCES = 5;
    private static final int INSTANCES_BY_DAY = 6;
    private static final int INSTANCES_SEARCH = 7;
    private static final int INSTANCES_SEARCH_BY_DAY = 8;
    private static final int REMINDERS = 9;
    private static final int REMINDERS_ID = 10;
    private static final int ATTENDEES = 11;
    private static final int ATTENDEES_ID = 12;
    private static final int ALERTS = 13;
    private static final int ALERTS_ID = 14;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only these paths are known, and any other path under the authority makes match() throw
        // IllegalArgumentException. The host provider serves more of them, such as extended
        // properties, colors and instances/groupbyday.
        String a = CalendarContract.AUTHORITY;
        MATCHER.addURI(a, "calendars", CALENDARS);
        MATCHER.addURI(a, "calendars/#", CALENDARS_ID);
        MATCHER.addURI(a, "events", EVENTS);
        MATCHER.addURI(a, "events/#", EVENTS_ID);
        MATCHER.addURI(a, "instances/when/*/*", INSTANCES);
        MATCHER.addURI(a, "instances/whenbyday/*/*", INSTANCES_BY_DAY);
        MATCHER.addURI(a, "instances/search/*/*", INSTANCES_SEARCH);
        MATCHER.addURI(a, "instances/search/*/*/*", INSTANCES_SEARCH);
        MATCHER.addURI(a, "instances/searchbyday/*/*", INSTANCES_SEARCH_BY_DAY);
        MATCHER.addURI(a, "instances/searchbyday/*/*/*", INSTANCES_SEARCH_BY_DAY);
        MATCHER.addURI(a, "reminders", REMINDERS);
        MATCHER.addURI(a, "reminders/#", REMINDERS_ID);
        MATCHER.addURI(a, "attendees", ATTENDEES);
        MATCHER.addURI(a, "attendees/#", ATTENDEES_ID);
        MATCHER.addURI(a, "calendar_alerts", ALERTS);
        MATCHER.addURI(a, "calendar_alerts/#", ALERTS_ID);
    }

    /** Observers of the authority and of each table hear every change, as on the host. */
    private static final Uri[] CHANGE_URIS = {
            CalendarContract.CONTENT_URI, Calendars.CONTENT_URI, Events.CONTENT_URI,
            Uri.parse("content://" + CalendarContract.AUTHORITY + "/instances"),
            Reminders.CONTENT_URI, Attendees.CONTENT_URI, CalendarAlerts.CONTENT_URI
    };

    private SQLiteOpenHelper helper;
    private InstanceExpander expander;
    private final ThreadLocal<int[]> batchDepth = ThreadLocal.withInitial(() -> new int[1]);
    private final ThreadLocal<boolean[]> pendingNotify = ThreadLocal.withInitial(() -> new boolean[2]);

    @Override
    public boolean onCreate() {
        Context context = getContext();
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                CalendarSchema.create(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // Instances are a cache of the expansion; it starts empty in each process.
                if (!db.isReadOnly()) {
                    db.delete(CalendarSchema.INSTANCES, null, null);
                }
            }
        };
        expander = new InstanceExpander();
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    // ---- query ----

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = match(uri);
        Cursor cursor;
        switch (match) {
            case CALENDARS:
            case CALENDARS_ID:
                cursor = select(CalendarSchema.CALENDARS, projection,
                        withId(uri, match == CALENDARS_ID, selection), withIdArgs(uri, match == CALENDARS_ID, selectionArgs), sortOrder);
                break;
            case EVENTS:
            case EVENTS_ID:
                cursor = select(CalendarSchema.VIEW_EVENTS, projection,
                        withId(uri, match == EVENTS_ID, selection), withIdArgs(uri, match == EVENTS_ID, selectionArgs), sortOrder);
                break;
            case REMINDERS:
            case REMINDERS_ID:
                cursor = select(CalendarSchema.REMINDERS, projection,
                        withId(uri, match == REMINDERS_ID, selection), withIdArgs(uri, match == REMINDERS_ID, selectionArgs), sortOrder);
                break;
            case ATTENDEES:
            case ATTENDEES_ID:
                cursor = select(CalendarSchema.ATTENDEES, projection,
                        withId(uri, match == ATTENDEES_ID, selection), withIdArgs(uri, match == ATTENDEES_ID, selectionArgs), sortOrder);
                break;
            case ALERTS:
            case ALERTS_ID:
                cursor = select(CalendarSchema.VIEW_ALERTS, projection,
                        withId(uri, match == ALERTS_ID, selection), withIdArgs(uri, match == ALERTS_ID, selectionArgs), sortOrder);
                break;
            default:
                cursor = queryInstances(uri, match, projection, selection, selectionArgs, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), CalendarContract.CONTENT_URI);
        return cursor;
    }

    private Cursor select(String from, String[] projection, String selection, String[] args,
                          String sortOrder) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection));
        sql.append(" FROM ").append(from);
        if (selection != null && !selection.isEmpty()) {
            sql.append(" WHERE ").append(selection);
        }
        if (sortOrder != null && !sortOrder.isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        return db().rawQuery(sql.toString(), args);
    }

    private Cursor queryInstances(Uri uri, int match, String[] projection, String selection,
                                  String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        long first = Long.parseLong(segments.get(2));
        long last = Long.parseLong(segments.get(3));
        boolean byDay = match == INSTANCES_BY_DAY || match == INSTANCES_SEARCH_BY_DAY;
        boolean search = match == INSTANCES_SEARCH || match == INSTANCES_SEARCH_BY_DAY;
        TimeZone zone = TimeZone.getDefault();
        long begin = byDay ? InstanceExpander.julianDayStart(first, zone) : first;
        long end = byDay ? InstanceExpander.julianDayStart(last + 1, zone) - 1 : last;

        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (byDay) {
            where.append("(").append(Instances.START_DAY).append("<=? AND ")
                    .append(Instances.END_DAY).append(">=?)");
            args.add(Long.toString(last));
            args.add(Long.toString(first));
        } else {
            where.append("(").append(Instances.BEGIN).append("<=? AND ")
                    .append(Instances.END).append(">=?)");
            args.add(Long.toString(end));
            args.add(Long.toString(begin));
        }
        if (search && segments.size() > 4) {
            for (String token : segments.get(4).trim().split("\\s+")) {
                if (token.isEmpty()) {
                    continue;
                }
                String like = "%" + token.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
                where.append(" AND (").append(Events.TITLE).append(" LIKE ? ESCAPE '\\' OR ")
                        .append(Events.DESCRIPTION).append(" LIKE ? ESCAPE '\\' OR ")
                        .append(Events.EVENT_LOCATION).append(" LIKE ? ESCAPE '\\' OR ")
                        .append(Instances.EVENT_ID).append(" IN (SELECT ").append(Attendees.EVENT_ID)
                        .append(" FROM ").append(CalendarSchema.ATTENDEES).append(" WHERE ")
                        .append(Attendees.ATTENDEE_NAME).append(" LIKE ? ESCAPE '\\' OR ")
                        .append(Attendees.ATTENDEE_EMAIL).append(" LIKE ? ESCAPE '\\'))");
                for (int i = 0; i < 5; i++) {
                    args.add(like);
                }
            }
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        // The expansion and the read share one transaction, so no change of an event comes
        // between them.
        SQLiteDatabase db = db();
        return inTransaction(db, () -> {
            // A day of margin on each side covers all-day instances, which are kept in UTC.
            expander.ensureExpanded(db, begin - InstanceExpander.DAY, end + InstanceExpander.DAY);
            Cursor cursor = select(CalendarSchema.VIEW_INSTANCES, projection, where.toString(),
                    args.toArray(new String[0]), sortOrder);
            cursor.getCount();
            return cursor;
        });
    }

    // ---- insert ----

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        int match = match(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        ContentValues values = initial == null ? new ContentValues() : new ContentValues(initial);
        long id;
        switch (match) {
            case CALENDARS:
                if (!syncAdapter) {
                    throw new UnsupportedOperationException(
                            "Calendars are inserted only by a sync adapter: " + uri);
                }
                requireAccount(uri);
                if (!values.containsKey(Calendars.ACCOUNT_NAME)) {
                    values.put(Calendars.ACCOUNT_NAME, uri.getQueryParameter(Calendars.ACCOUNT_NAME));
                }
                if (!values.containsKey(Calendars.ACCOUNT_TYPE)) {
                    values.put(Calendars.ACCOUNT_TYPE, uri.getQueryParameter(Calendars.ACCOUNT_TYPE));
                }
                id = db().insertOrThrow(CalendarSchema.CALENDARS, null, values);
                break;
            case EVENTS: {
                if (syncAdapter) {
                    requireAccount(uri);
                } else {
                    checkNotSyncOnly(values, Events.SYNC_WRITABLE_COLUMNS, "Events");
                    values.put(Events.DIRTY, 1);
                }
                if (values.getAsLong(Events.CALENDAR_ID) == null) {
                    throw new IllegalArgumentException("Events need " + Events.CALENDAR_ID);
                }
                if (values.getAsLong(Events.DTSTART) == null) {
                    throw new IllegalArgumentException("Events need " + Events.DTSTART);
                }
                SQLiteDatabase db = db();
                id = inTransaction(db, () -> {
                    linkOriginal(db, values);
                    long newId = db.insertOrThrow(CalendarSchema.EVENTS, null, values);
                    expander.updateLastDate(db, newId);
                    expander.invalidate(db);
                    return newId;
                });
                break;
            }
            case REMINDERS:
            case ATTENDEES: {
                Long eventId = values.getAsLong(Reminders.EVENT_ID);
                if (eventId == null) {
                    throw new IllegalArgumentException("Rows of " + uri + " need " + Reminders.EVENT_ID);
                }
                boolean reminder = match == REMINDERS;
                SQLiteDatabase db = db();
                id = inTransaction(db, () -> {
                    long newId = db.insertOrThrow(reminder ? CalendarSchema.REMINDERS : CalendarSchema.ATTENDEES, null, values);
                    refreshEventFlags(db, Arrays.asList(eventId.toString()), syncAdapter);
                    return newId;
                });
                break;
            }
            case ALERTS:
                if (!values.containsKey(CalendarAlerts.CREATION_TIME)) {
                    values.put(CalendarAlerts.CREATION_TIME, System.currentTimeMillis());
                }
                id = db().insertOrThrow(CalendarSchema.CALENDAR_ALERTS, null, values);
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        changed(syncAdapter);
        return ContentUris.withAppendedId(baseUri(uri), id);
    }

    /** An exception row names its series by id or by sync id; the other link is filled in. */
    private void linkOriginal(SQLiteDatabase db, ContentValues values) {
        Long originalId = values.getAsLong(Events.ORIGINAL_ID);
        String originalSyncId = values.getAsString(Events.ORIGINAL_SYNC_ID);
        if (originalId != null && originalSyncId == null) {
            String syncId = stringOf(db, "SELECT " + Events._SYNC_ID + " FROM " + CalendarSchema.EVENTS
                    + " WHERE " + Events._ID + "=?", Long.toString(originalId));
            if (syncId != null) {
                values.put(Events.ORIGINAL_SYNC_ID, syncId);
            }
        } else if (originalId == null && originalSyncId != null) {
            String parent = stringOf(db, "SELECT " + Events._ID + " FROM " + CalendarSchema.EVENTS
                            + " WHERE " + Events._SYNC_ID + "=? AND " + Events.CALENDAR_ID + "=?",
                    originalSyncId, values.getAsString(Events.CALENDAR_ID));
            if (parent != null) {
                values.put(Events.ORIGINAL_ID, Long.parseLong(parent));
            }
        }
    }

    // ---- update ----

    @Override
    public int update(Uri uri, ContentValues initial, String selection, String[] selectionArgs) {
        int match = match(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        ContentValues values = initial == null ? new ContentValues() : new ContentValues(initial);
        String table;
        String from;
        switch (match) {
            case CALENDARS:
            case CALENDARS_ID:
                if (syncAdapter) {
                    requireAccount(uri);
                } else {
                    checkNotSyncOnly(values, Calendars.SYNC_WRITABLE_COLUMNS, "Calendars");
                }
                table = from = CalendarSchema.CALENDARS;
                break;
            case EVENTS:
            case EVENTS_ID:
                if (syncAdapter) {
                    requireAccount(uri);
                } else {
                    checkNotSyncOnly(values, Events.SYNC_WRITABLE_COLUMNS, "Events");
                    values.put(Events.DIRTY, 1);
                }
                table = CalendarSchema.EVENTS;
                from = CalendarSchema.VIEW_EVENTS;
                break;
            case REMINDERS:
            case REMINDERS_ID:
                table = from = CalendarSchema.REMINDERS;
                break;
            case ATTENDEES:
            case ATTENDEES_ID:
                table = from = CalendarSchema.ATTENDEES;
                break;
            case ALERTS:
            case ALERTS_ID:
                table = CalendarSchema.CALENDAR_ALERTS;
                from = CalendarSchema.VIEW_ALERTS;
                break;
            default:
                throw new IllegalArgumentException("Cannot update " + uri);
        }
        if (values.size() == 0) {
            return 0;
        }
        boolean byId = match == CALENDARS_ID || match == EVENTS_ID || match == REMINDERS_ID
                || match == ATTENDEES_ID || match == ALERTS_ID;
        SQLiteDatabase db = db();
        int count = inTransaction(db, () -> {
            List<String> ids = ids(db, from, "_id", withId(uri, byId, selection), withIdArgs(uri, byId, selectionArgs));
            if (ids.isEmpty()) {
                return 0;
            }
            List<String> eventIds = match == REMINDERS || match == REMINDERS_ID || match == ATTENDEES || match == ATTENDEES_ID
                    ? ids(db, table, Reminders.EVENT_ID, "_id IN (" + marks(ids.size()) + ")", ids.toArray(new String[0]))
                    : null;
            int n = db.update(table, values, "_id IN (" + marks(ids.size()) + ")", ids.toArray(new String[0]));
            if (table.equals(CalendarSchema.EVENTS)) {
                for (String id : ids) {
                    expander.updateLastDate(db, Long.parseLong(id));
                }
                expander.invalidate(db);
            } else if (eventIds != null) {
                if (values.containsKey(Reminders.EVENT_ID)) {
                    eventIds.add(values.getAsString(Reminders.EVENT_ID));
                }
                refreshEventFlags(db, eventIds, syncAdapter);
            }
            return n;
        });
        if (count > 0) {
            changed(syncAdapter);
        }
        return count;
    }

    // ---- delete ----

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        boolean syncAdapter = isSyncAdapter(uri);
        SQLiteDatabase db = db();
        int count;
        switch (match) {
            case CALENDARS:
            case CALENDARS_ID: {
                boolean byId = match == CALENDARS_ID;
                count = inTransaction(db, () -> {
                    List<String> ids = ids(db, CalendarSchema.CALENDARS, "_id", withId(uri, byId, selection), withIdArgs(uri, byId, selectionArgs));
                    if (ids.isEmpty()) {
                        return 0;
                    }
                    String[] idArgs = ids.toArray(new String[0]);
                    List<String> events = ids(db, CalendarSchema.EVENTS, "_id",
                            Events.CALENDAR_ID + " IN (" + marks(ids.size()) + ")", idArgs);
                    removeEvents(db, events);
                    return db.delete(CalendarSchema.CALENDARS, "_id IN (" + marks(ids.size()) + ")", idArgs);
                });
                break;
            }
            case EVENTS:
            case EVENTS_ID: {
                if (syncAdapter) {
                    requireAccount(uri);
                }
                boolean byId = match == EVENTS_ID;
                count = inTransaction(db, () -> {
                    List<String> ids = ids(db, CalendarSchema.VIEW_EVENTS, "_id", withId(uri, byId, selection), withIdArgs(uri, byId, selectionArgs));
                    if (ids.isEmpty()) {
                        return 0;
                    }
                    if (syncAdapter) {
                        removeEvents(db, ids);
                    } else {
                        // An app's delete leaves the row, and its exceptions, for the sync adapter.
                        ContentValues deleted = new ContentValues();
                        deleted.put(Events.DELETED, 1);
                        deleted.put(Events.DIRTY, 1);
                        String[] idArgs = ids.toArray(new String[0]);
                        String in = " IN (" + marks(ids.size()) + ")";
                        db.update(CalendarSchema.EVENTS, deleted, Events._ID + in, idArgs);
                        db.update(CalendarSchema.EVENTS, deleted, Events.ORIGINAL_ID + in, idArgs);
                        expander.invalidate(db);
                    }
                    return ids.size();
                });
                break;
            }
            case REMINDERS:
            case REMINDERS_ID:
            case ATTENDEES:
            case ATTENDEES_ID: {
                boolean reminder = match == REMINDERS || match == REMINDERS_ID;
                boolean byId = match == REMINDERS_ID || match == ATTENDEES_ID;
                String table = reminder ? CalendarSchema.REMINDERS : CalendarSchema.ATTENDEES;
                count = inTransaction(db, () -> {
                    String where = withId(uri, byId, selection);
                    String[] args = withIdArgs(uri, byId, selectionArgs);
                    List<String> eventIds = ids(db, table, Reminders.EVENT_ID, where, args);
                    int n = db.delete(table, where, args);
                    if (n > 0) {
                        refreshEventFlags(db, eventIds, syncAdapter);
                    }
                    return n;
                });
                break;
            }
            case ALERTS:
            case ALERTS_ID: {
                boolean byId = match == ALERTS_ID;
                count = inTransaction(db, () -> {
                    List<String> ids = ids(db, CalendarSchema.VIEW_ALERTS, "_id", withId(uri, byId, selection), withIdArgs(uri, byId, selectionArgs));
                    if (ids.isEmpty()) {
                        return 0;
                    }
                    return db.delete(CalendarSchema.CALENDAR_ALERTS, "_id IN (" + marks(ids.size()) + ")", ids.toArray(new String[0]));
                });
                break;
            }
            default:
                throw new IllegalArgumentException("Cannot delete " + uri);
        }
        if (count > 0) {
            changed(syncAdapter);
        }
        return count;
    }

    /** Removes events, their exceptions and every row that hangs on them. */
    private void removeEvents(SQLiteDatabase db, List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        Set<String> all = new LinkedHashSet<>(ids);
        all.addAll(ids(db, CalendarSchema.EVENTS, "_id",
                Events.ORIGINAL_ID + " IN (" + marks(ids.size()) + ")", ids.toArray(new String[0])));
        String in = " IN (" + marks(all.size()) + ")";
        String[] args = all.toArray(new String[0]);
        db.delete(CalendarSchema.REMINDERS, Reminders.EVENT_ID + in, args);
        db.delete(CalendarSchema.ATTENDEES, Attendees.EVENT_ID + in, args);
        db.delete(CalendarSchema.CALENDAR_ALERTS, CalendarAlerts.EVENT_ID + in, args);
        db.delete(CalendarSchema.EVENTS, Events._ID + in, args);
        expander.invalidate(db);
    }

    /** hasAlarm and hasAttendeeData follow the child rows; an app's change marks the event dirty. */
    private void refreshEventFlags(SQLiteDatabase db, List<String> eventIds, boolean syncAdapter) {
        for (String eventId : new LinkedHashSet<>(eventIds)) {
            if (eventId == null) {
                continue;
            }
            db.execSQL("UPDATE " + CalendarSchema.EVENTS + " SET "
                            + Events.HAS_ALARM + "=EXISTS(SELECT 1 FROM " + CalendarSchema.REMINDERS
                            + " WHERE " + Reminders.EVENT_ID + "=?), "
                            + Events.HAS_ATTENDEE_DATA + "=EXISTS(SELECT 1 FROM " + CalendarSchema.ATTENDEES
                            + " WHERE " + Attendees.EVENT_ID + "=?)"
                            + (syncAdapter ? "" : ", " + Events.DIRTY + "=1")
                            + " WHERE " + Events._ID + "=?",
                    new Object[]{eventId, eventId, eventId});
        }
    }

    // ---- batches ----

    @Override
    public ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return batch(() -> super.applyBatch(authority, operations));
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return batch(() -> super.applyBatch(operations));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            return batch(() -> super.bulkInsert(uri, values));
        } catch (OperationApplicationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs operations in one transaction and notifies once, after the commit. */
    private <T> T batch(Callable<T> work) throws OperationApplicationException {
        SQLiteDatabase db = db();
        int[] depth = batchDepth.get();
        boolean[] pending = pendingNotify.get();
        depth[0]++;
        db.beginTransaction();
        T result;
        try {
            result = work.call();
            db.setTransactionSuccessful();
        } catch (OperationApplicationException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
            depth[0]--;
        }
        if (depth[0] == 0 && pending[0]) {
            boolean syncToNetwork = pending[1];
            pending[0] = false;
            pending[1] = false;
            notifyAll(syncToNetwork);
        }
        return result;
    }

    private static <T> T inTransaction(SQLiteDatabase db, Callable<T> work) {
        db.beginTransaction();
        try {
            T result = work.call();
            db.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    private void changed(boolean syncAdapter) {
        if (batchDepth.get()[0] > 0) {
            boolean[] pending = pendingNotify.get();
            pending[0] = true;
            pending[1] |= !syncAdapter;
        } else {
            notifyAll(!syncAdapter);
        }
    }

    private void notifyAll(boolean syncToNetwork) {
        for (Uri uri : CHANGE_URIS) {
            getContext().getContentResolver().notifyChange(uri, null,
                    syncToNetwork ? ContentResolver.NOTIFY_SYNC_TO_NETWORK : 0);
        }
    }

    // ---- helpers ----

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        switch (match) {
            case CALENDARS_ID:
                return "vnd.android.cursor.item/calendar";
            case EVENTS_ID:
                return "vnd.android.cursor.item/event";
            case REMINDERS_ID:
                return "vnd.android.cursor.item/reminder";
            case ATTENDEES_ID:
                return "vnd.android.cursor.item/attendee";
            case ALERTS_ID:
                return "vnd.android.cursor.item/calendar-alert";
            case UriMatcher.NO_MATCH:
                return null;
            default:
                return "vnd.android.cursor.dir/" + uri.getPathSegments().get(0);
        }
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return match;
    }

    private static boolean isSyncAdapter(Uri uri) {
        return Boolean.parseBoolean(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER));
    }

    private static void requireAccount(Uri uri) {
        if (uri.getQueryParameter(Calendars.ACCOUNT_NAME) == null
                || uri.getQueryParameter(Calendars.ACCOUNT_TYPE) == null) {
            throw new IllegalArgumentException("A sync adapter call needs "
                    + Calendars.ACCOUNT_NAME + " and " + Calendars.ACCOUNT_TYPE + ": " + uri);
        }
    }

    private static void checkNotSyncOnly(ContentValues values, String[] syncColumns, String table) {
        for (String column : syncColumns) {
            if (values.containsKey(column)) {
                throw new IllegalArgumentException("Only a sync adapter writes " + table + "." + column);
            }
        }
    }

    private static Uri baseUri(Uri uri) {
        return uri.buildUpon().clearQuery().build();
    }

    private static String withId(Uri uri, boolean byId, String selection) {
        if (!byId) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] withIdArgs(Uri uri, boolean byId, String[] args) {
        if (!byId) {
            return args;
        }
        String id = uri.getLastPathSegment();
        if (args == null || args.length == 0) {
            return new String[]{id};
        }
        String[] all = new String[args.length + 1];
        all[0] = id;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    private static List<String> ids(SQLiteDatabase db, String from, String column, String selection, String[] args) {
        List<String> ids = new ArrayList<>();
        String sql = "SELECT " + column + " FROM " + from
                + (selection == null || selection.isEmpty() ? "" : " WHERE " + selection);
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    private static String stringOf(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static String marks(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(i == 0 ? "?" : ",?");
        }
        return s.toString();
    }
}
