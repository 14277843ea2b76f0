/*
 * Maps CalendarSyncStatus objects to and from rows of a four-column SQLite table through DBFlow's
 * ModelAdapter contract. The static Property fields name the columns for typed queries and for
 * getProperty lookups. The SQL strings and the bind methods must agree on column order: each bind
 * method fills the ? placeholders of its matching statement in the order id, calendarId,
 * syncStatus, deleted. After an insert, the generated key is written back to the model through
 * updateAutoIncrement, and rows read from the database are rebuilt in loadFromCursor.
 */
package me.sysavan.calendar.data;

import com.dbflow5.StringUtils;
import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.adapter.ObjectType;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public final class CalendarSyncStatus_Table extends ModelAdapter<CalendarSyncStatus> {
    public static final Property<Long> id = new Property<>(CalendarSyncStatus.class, "id");

    public static final Property<Long> calendarId = new Property<>(CalendarSyncStatus.class, "calendarId");

    public static final Property<Integer> syncStatus = new Property<>(CalendarSyncStatus.class, "syncStatus");

    public static final Property<Integer> deleted = new Property<>(CalendarSyncStatus.class, "deleted");

    /**
     * The order matches the column lists in every SQL string below, and getAllColumnProperties
     * returns this same array rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,calendarId,syncStatus,deleted};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public CalendarSyncStatus_Table(DBFlowDatabase db) {
        super(db);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CalendarSyncStatus model) {
        // Indexes 1 to 4 follow the column list of getInsertStatementQuery. A null id binds SQL
        // NULL, which lets the AUTOINCREMENT key assign a new id.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindNumberOrNull(2, model.getCalendarId());
        statement.bindNumberOrNull(3, model.getSyncStatus());
        statement.bindNumberOrNull(4, model.getDeleted());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CalendarSyncStatus model) {
        // Positions 1 to 4 fill the SET list and position 5 fills WHERE `id`=?, so the id is bound
        // twice. With id 12, the row whose id is 12 is rewritten with the same id.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindNumberOrNull(2, model.getCalendarId());
        statement.bindNumberOrNull(3, model.getSyncStatus());
        statement.bindNumberOrNull(4, model.getDeleted());
        statement.bindNumberOrNull(5, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CalendarSyncStatus model) {
        // The single placeholder is the WHERE `id`=? of getDeleteStatementQuery.
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void updateAutoIncrement(CalendarSyncStatus model, Number id) {
        // Example: a new model with a null id is inserted and SQLite assigns 7. This stores 7 on
        // the model so later update and delete calls find the row, and longValue accepts whatever
        // Number type is passed.
        model.setId(id.longValue());
    }

    @Override
    public final CalendarSyncStatus loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
        CalendarSyncStatus model = new CalendarSyncStatus();
        // Columns are looked up by name, so their order in the result set does not matter. A
        // missing or NULL column yields null here because null is the explicit fallback.
        model.setId(cursor.getLongOrDefault("id", null));
        model.setCalendarId(cursor.getLongOrDefault("calendarId", null));
        model.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
        model.setDeleted(cursor.getIntOrDefault("deleted", null));
        return model;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CalendarSyncStatus model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The id alone identifies a row, and exists builds its count query from this clause.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `CalendarSyncStatus` SET `id`=?,`calendarId`=?,`syncStatus`=?,`deleted`=? WHERE `id`=?";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE makes SQLite remove any row holding the same id before inserting, so
        // saving an existing id overwrites it instead of failing on the key.
        return "INSERT OR REPLACE INTO `CalendarSyncStatus`(`id`,`calendarId`,`syncStatus`,`deleted`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CalendarSyncStatus` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CalendarSyncStatus`(`id`,`calendarId`,`syncStatus`,`deleted`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this do nothing when the table already exists, so an existing table
        // keeps its columns unchanged.
        return "CREATE TABLE IF NOT EXISTS `CalendarSyncStatus`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `calendarId` INTEGER, `syncStatus` INTEGER, `deleted` INTEGER)";
    }

    @Override
    public final Class<CalendarSyncStatus> getTable() {
        return CalendarSyncStatus.class;
    }

    @Override
    public final String getName() {
        return "`CalendarSyncStatus`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final boolean exists(CalendarSyncStatus model, DatabaseWrapper wrapper) {
        // A null or positive id reaches the count query on the id clause, while zero or a negative
        // id returns false without touching the database.
        return (((model.getId() == null) || (model.getId()>0)) || model.getId() == null) && SQLite.selectCountOf().from(CalendarSyncStatus.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are absent, so "syncStatus" and "`syncStatus`"
        // match the same case. Any other name throws IllegalArgumentException.
        switch(StringUtils.quoteIfNeeded(name)) {
            case "`id`":
                return id;
            case "`calendarId`":
                return calendarId;
            case "`syncStatus`":
                return syncStatus;
            case "`deleted`":
                return deleted;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
