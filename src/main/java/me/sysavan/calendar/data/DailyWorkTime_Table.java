/*
 * Maps DailyWorkTime objects to and from rows of an eight-column SQLite table through DBFlow's
 * ModelAdapter contract. Property fields name the columns for typed queries and for getProperty.
 * The SQL strings and bind methods keep one shared column order, and each bind method fills its
 * statement's ? placeholders in that order. The id is an AUTOINCREMENT key: a null id binds SQL
 * NULL on insert, and the key SQLite assigns comes back through updateAutoIncrement. Rows read
 * from the database are rebuilt column by column in loadFromCursor.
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

public final class DailyWorkTime_Table extends ModelAdapter<DailyWorkTime> {
    public static final Property<Long> id = new Property<>(DailyWorkTime.class, "id");

    public static final Property<Integer> dateInt = new Property<>(DailyWorkTime.class, "dateInt");

    /**
     * A Float in Java, stored in a REAL column and bound with bindFloatOrNull.
     */
    public static final Property<Float> hour = new Property<>(DailyWorkTime.class, "hour");

    public static final Property<Integer> type = new Property<>(DailyWorkTime.class, "type");

    public static final Property<Long> modified = new Property<>(DailyWorkTime.class, "modified");

    public static final Property<String> unit = new Property<>(DailyWorkTime.class, "unit");

    public static final Property<Integer> syncStatus = new Property<>(DailyWorkTime.class, "syncStatus");

    public static final Property<Integer> deleted = new Property<>(DailyWorkTime.class, "deleted");

    /**
     * The order matches the column lists in every SQL string below, and getAllColumnProperties
     * returns this array directly.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,dateInt,hour,type,modified,unit,syncStatus,deleted};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public DailyWorkTime_Table(DBFlowDatabase db) {
        super(db);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DailyWorkTime model) {
        statement.bindNumberOrNull(1, model.getId());
        // dateInt and type use bindLong with no null branch. In contrast, hour, modified, unit,
        // syncStatus and deleted bind SQL NULL when their value is null.
        statement.bindLong(2, model.getDateInt());
        statement.bindFloatOrNull(3, model.getHour());
        statement.bindLong(4, model.getType());
        statement.bindNumberOrNull(5, model.getModified());
        statement.bindStringOrNull(6, model.getUnit());
        statement.bindNumberOrNull(7, model.getSyncStatus());
        statement.bindNumberOrNull(8, model.getDeleted());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, DailyWorkTime model) {
        // Positions 1 to 8 fill the SET list and position 9 fills WHERE `id`=?. With id 3, the row
        // with id 3 is rewritten in place, id included.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getDateInt());
        statement.bindFloatOrNull(3, model.getHour());
        statement.bindLong(4, model.getType());
        statement.bindNumberOrNull(5, model.getModified());
        statement.bindStringOrNull(6, model.getUnit());
        statement.bindNumberOrNull(7, model.getSyncStatus());
        statement.bindNumberOrNull(8, model.getDeleted());
        statement.bindNumberOrNull(9, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, DailyWorkTime model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void updateAutoIncrement(DailyWorkTime model, Number id) {
        // Example: an insert with a null id gets key 21 from SQLite, and this sets the model's id
        // to 21 so later updates and deletes target that row.
        model.setId(id.longValue());
    }

    @Override
    public final DailyWorkTime loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
        DailyWorkTime model = new DailyWorkTime();
        model.setId(cursor.getLongOrDefault("id", null));
        // dateInt and type use the single-argument reads, which fall back to the cursor's own
        // default. The other numeric columns pass null as their fallback.
        model.setDateInt(cursor.getIntOrDefault("dateInt"));
        // A NULL or absent REAL column leaves hour null.
        model.setHour(cursor.getFloatOrDefault("hour", null));
        model.setType(cursor.getIntOrDefault("type"));
        model.setModified(cursor.getLongOrDefault("modified", null));
        model.setUnit(cursor.getStringOrDefault("unit"));
        model.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
        model.setDeleted(cursor.getIntOrDefault("deleted", null));
        return model;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(DailyWorkTime model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DailyWorkTime` SET `id`=?,`dateInt`=?,`hour`=?,`type`=?,`modified`=?,`unit`=?,`syncStatus`=?,`deleted`=? WHERE `id`=?";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE: SQLite removes any row already holding the same id and inserts the
        // new values in its place.
        return "INSERT OR REPLACE INTO `DailyWorkTime`(`id`,`dateInt`,`hour`,`type`,`modified`,`unit`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DailyWorkTime` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DailyWorkTime`(`id`,`dateInt`,`hour`,`type`,`modified`,`unit`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS skips creation when the table exists, leaving its columns as they are.
        return "CREATE TABLE IF NOT EXISTS `DailyWorkTime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateInt` INTEGER, `hour` REAL, `type` INTEGER, `modified` INTEGER, `unit` TEXT, `syncStatus` INTEGER, `deleted` INTEGER)";
    }

    @Override
    public final Class<DailyWorkTime> getTable() {
        return DailyWorkTime.class;
    }

    @Override
    public final String getName() {
        return "`DailyWorkTime`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final boolean exists(DailyWorkTime model, DatabaseWrapper wrapper) {
        // A null or positive id leads to the count query on the id clause, while zero or a
        // negative id returns false without a query.
        return (((model.getId() == null) || (model.getId()>0)) || model.getId() == null) && SQLite.selectCountOf().from(DailyWorkTime.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are absent, so "hour" and "`hour`" both match.
        // Other names throw IllegalArgumentException.
        switch(StringUtils.quoteIfNeeded(name)) {
            case "`id`":
                return id;
            case "`dateInt`":
                return dateInt;
            case "`hour`":
                return hour;
            case "`type`":
                return type;
            case "`modified`":
                return modified;
            case "`unit`":
                return unit;
            case "`syncStatus`":
                return syncStatus;
            case "`deleted`":
                return deleted;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
