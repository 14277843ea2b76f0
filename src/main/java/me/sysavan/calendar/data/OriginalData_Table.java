/*
 * Maps OriginalData objects to an OriginalData table with four columns, id, type, uniqueId and
 * data, using DBFlow's ModelAdapter. The SQL strings and the bind methods share one column order,
 * and loadFromCursor reverses the mapping by filling a new object from a cursor row. Inserts with
 * a null id let SQLite assign the autoincrement key, which updateAutoIncrement then copies back
 * onto the object.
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

public final class OriginalData_Table extends ModelAdapter<OriginalData> {
    public static final Property<Long> id = new Property<Long>(OriginalData.class, "id");

    public static final Property<Integer> type = new Property<Integer>(OriginalData.class, "type");

    public static final Property<String> uniqueId = new Property<String>(OriginalData.class, "uniqueId");

    public static final Property<String> data = new Property<String>(OriginalData.class, "data");

    /**
     * Same order as the column lists in the insert, replace and update statements, which the bind
     * methods fill by position.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, uniqueId, data};

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public OriginalData_Table(DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    public final Class<OriginalData> getTable() {
        return OriginalData.class;
    }

    public final String getName() {
        return "`OriginalData`";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `OriginalData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uniqueId` TEXT, `data` TEXT)";
    }

    public final Property getProperty(String invoke) {
        // A name is backtick-quoted before matching, so data and `data` both resolve; anything
        // else throws IllegalArgumentException.
        String quoteIfNeeded = StringUtils.quoteIfNeeded(invoke);
        switch (quoteIfNeeded) {
            case "`data`":
                return data;
            case "`type`":
                return type;
            case "`id`":
                return id;
            case "`uniqueId`":
                return uniqueId;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(OriginalData originalData, Number id) {
        // Stores the key SQLite generated for the inserted row, so later updates and deletes by id
        // reach that row.
        originalData.setId(id.longValue());
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `OriginalData`(`id`,`type`,`uniqueId`,`data`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `OriginalData` SET `id`=?,`type`=?,`uniqueId`=?,`data`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `OriginalData` WHERE `id`=?";
    }

    public final void bindToInsertStatement(DatabaseStatement databaseStatement, OriginalData originalData) {
        databaseStatement.bindNumberOrNull(1, originalData.getId());
        // type is bound with bindLong, so it is always written as a number and never as NULL,
        // unlike id.
        databaseStatement.bindLong(2, originalData.getType());
        databaseStatement.bindStringOrNull(3, originalData.getUniqueId());
        databaseStatement.bindStringOrNull(4, originalData.getData());
    }

    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `OriginalData`(`id`,`type`,`uniqueId`,`data`) VALUES (?,?,?,?)";
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, OriginalData originalData) {
        databaseStatement.bindNumberOrNull(1, originalData.getId());
        databaseStatement.bindLong(2, originalData.getType());
        databaseStatement.bindStringOrNull(3, originalData.getUniqueId());
        databaseStatement.bindStringOrNull(4, originalData.getData());
        // The fifth placeholder is the WHERE id=? condition, bound to the same id as the first, so
        // the row keeps its key.
        databaseStatement.bindNumberOrNull(5, originalData.getId());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, OriginalData originalData) {
        databaseStatement.bindNumberOrNull(1, originalData.getId());
    }

    public final boolean exists(OriginalData originalData, DatabaseWrapper databaseWrapper) {
        boolean z = true;
        // Only an id that is non-null and at most zero is treated as absent: id 0 returns false
        // without querying, while id 4 or a null id still runs the count query.
        if ((originalData.getId() == null || originalData.getId() <= 0) && originalData.getId() != null) {
            z = false;
        }
        // The count query uses getPrimaryConditionClause, so existence is decided by the id column
        // alone.
        return z ? SQLite.selectCountOf().from(OriginalData.class).where(getPrimaryConditionClause(originalData)).hasData(databaseWrapper) : false;
    }

    public final OperatorGroup getPrimaryConditionClause(OriginalData originalData) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(originalData.getId()));
        return clause;
    }

    public final OriginalData loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        OriginalData originalData = new OriginalData();
        originalData.setId(cursor.getLongOrDefault("id", null));
        // getIntOrDefault with no default turns a NULL type into 0, while id keeps null through
        // its explicit null default.
        originalData.setType(cursor.getIntOrDefault("type"));
        originalData.setUniqueId(cursor.getStringOrDefault("uniqueId"));
        originalData.setData(cursor.getStringOrDefault("data"));
        return originalData;
    }
}
