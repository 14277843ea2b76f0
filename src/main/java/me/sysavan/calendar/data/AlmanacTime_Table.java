/*
 * Maps AlmanacTime objects to and from the four-column `AlmanacTime` table. The Property fields
 * and ALL_COLUMN_PROPERTIES expose the columns to typed queries. Each bind method fills the
 * placeholders of its paired SQL string by position, so column order must agree across the
 * creation, insert, update and save strings and the binders. Rows are keyed by an auto-incremented
 * id that also drives delete, exists and the primary condition clause.
 */
package me.sysavan.calendar.data;

import com.dbflow5.query.property.Property;

import com.dbflow5.StringUtils;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.adapter.ObjectType;

import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;

import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;

public final class AlmanacTime_Table extends ModelAdapter<AlmanacTime> {
    /**
     * Each name string must equal a column name in getCreationQuery, since queries built from
     * these handles refer to it directly.
     */
    public static final Property<Long> id = new Property<>(AlmanacTime.class, "id");
    public static final Property<Integer> dateInt = new Property<>(AlmanacTime.class, "dateInt");
    public static final Property<String> sc = new Property<>(AlmanacTime.class, "sc");
    public static final Property<String> xj = new Property<>(AlmanacTime.class, "xj");

    public static final com.dbflow5.query.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.dbflow5.query.property.IProperty[]{id, dateInt, sc, xj};

    @Override
    public final com.dbflow5.query.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // An insert that binds NULL for the AUTOINCREMENT id gets a fresh key from SQLite, and IF
        // NOT EXISTS makes repeated creation harmless.
        return "CREATE TABLE IF NOT EXISTS `AlmanacTime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateInt` INTEGER, `sc` TEXT, `xj` TEXT)";
    }

    @Override
    public final String getName() {
        return "`AlmanacTime`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final Class<AlmanacTime> getTable() {
        return AlmanacTime.class;
    }

    public AlmanacTime_Table(com.dbflow5.config.DBFlowDatabase config) {
        super(config);
    }

    /**
     * Stores a generated key on the model as a long, so an object inserted with a null id
     * afterwards carries its row's key.
     */
    @Override
    public final void updateAutoIncrement(AlmanacTime model, Number id) {
        model.setId(id.longValue());
    }

    /**
     * For example, "sc" is quoted to "`sc`" and returns sc. "SC" or a column from another table
     * throws, because the match is exact and case-sensitive.
     */
    @Override
    public final Property getProperty(String columnName) {
        // Only backtick-quoted names after StringUtils.quoteIfNeeded match. Anything else throws
        // IllegalArgumentException.
        switch (StringUtils.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`dateInt`":
                return dateInt;
            case "`sc`":
                return sc;
            case "`xj`":
                return xj;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AlmanacTime`(`id`,`dateInt`,`sc`,`xj`) VALUES (?,?,?,?)";
    }

    /**
     * Indexes 1 to 4 follow the column list of getInsertStatementQuery. A null id becomes NULL so
     * SQLite picks the key, and null text values become NULL.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AlmanacTime model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getDateInt());
        statement.bindStringOrNull(3, model.getSc());
        statement.bindStringOrNull(4, model.getXj());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AlmanacTime` SET `id`=?,`dateInt`=?,`sc`=?,`xj`=? WHERE `id`=?";
    }

    /**
     * Index 5 binds the id again for the WHERE clause. Because index 1 and index 5 both come from
     * getId(), the row with that key is rewritten and its key stays the same.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AlmanacTime model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getDateInt());
        statement.bindStringOrNull(3, model.getSc());
        statement.bindStringOrNull(4, model.getXj());
        statement.bindNumberOrNull(5, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlmanacTime` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AlmanacTime model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `AlmanacTime`(`id`,`dateInt`,`sc`,`xj`) VALUES (?,?,?,?)";
    }

    /**
     * A non-null id of zero or less returns false at once, with no query. A positive or null id
     * runs a COUNT over `AlmanacTime` filtered by getPrimaryConditionClause, and the method
     * returns what hasData reports.
     */
    @Override
    public final boolean exists(AlmanacTime model, DatabaseWrapper wrapper) {
        return (model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(AlmanacTime.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AlmanacTime model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final AlmanacTime loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        AlmanacTime model = new AlmanacTime();
        model.setId(cursor.getLongOrDefault("id", null));
        model.setDateInt(cursor.getIntOrDefault("dateInt"));
        model.setSc(cursor.getStringOrDefault("sc"));
        model.setXj(cursor.getStringOrDefault("xj"));
        return model;
    }
}
