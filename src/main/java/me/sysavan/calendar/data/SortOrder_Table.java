/*
 * Maps SortOrder objects to a SortOrder table of four columns, id, sid, order and type, through
 * DBFlow's ModelAdapter. The SQL strings and bind methods list the columns in one shared order,
 * and loadFromCursor builds a SortOrder back from a cursor row. The id is the primary key, and the
 * update, delete and key-lookup code matches on it alone.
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
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public final class SortOrder_Table extends ModelAdapter<SortOrder> {
    public static final Property<Long> id = new Property<Long>(SortOrder.class, "id");

    public static final Property<String> sid = new Property<String>(SortOrder.class, "sid");

    /**
     * The column is named order, an SQL keyword, which is why every statement writes it as `order`
     * in backticks.
     */
    public static final Property<Long> order = new Property<Long>(SortOrder.class, "order");

    public static final Property<Integer> type = new Property<Integer>(SortOrder.class, "type");

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, sid, order, type};

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public SortOrder_Table(DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    public final Class<SortOrder> getTable() {
        return SortOrder.class;
    }

    public final String getName() {
        return "`SortOrder`";
    }

    @Override
    public final String getCreationQuery() {
        // The key is set with a separate PRIMARY KEY(`id`) clause and without AUTOINCREMENT; a
        // NULL id still receives a rowid from SQLite.
        return "CREATE TABLE IF NOT EXISTS `SortOrder`(`id` INTEGER, `sid` TEXT, `order` INTEGER, `type` INTEGER, PRIMARY KEY(`id`))";
    }

    public final Property getProperty(String invoke) {
        // Names are quoted before the switch, so the keyword column can be asked for as order or
        // `order`; other names throw IllegalArgumentException.
        String quoteIfNeeded = StringUtils.quoteIfNeeded(invoke);
        switch (quoteIfNeeded) {
            case "`order`":
                return order;
            case "`type`":
                return type;
            case "`id`":
                return id;
            case "`sid`":
                return sid;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SortOrder`(`id`,`sid`,`order`,`type`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `SortOrder` SET `id`=?,`sid`=?,`order`=?,`type`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SortOrder` WHERE `id`=?";
    }

    public final void bindToInsertStatement(DatabaseStatement databaseStatement, SortOrder sortOrder) {
        databaseStatement.bindNumberOrNull(1, sortOrder.getId());
        databaseStatement.bindStringOrNull(2, sortOrder.getSid());
        // order and type are bound with bindLong, so they are always written as numbers, never
        // NULL.
        databaseStatement.bindLong(3, sortOrder.getOrder());
        databaseStatement.bindLong(4, sortOrder.getType());
    }

    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `SortOrder`(`id`,`sid`,`order`,`type`) VALUES (?,?,?,?)";
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SortOrder sortOrder) {
        databaseStatement.bindNumberOrNull(1, sortOrder.getId());
        databaseStatement.bindStringOrNull(2, sortOrder.getSid());
        databaseStatement.bindLong(3, sortOrder.getOrder());
        databaseStatement.bindLong(4, sortOrder.getType());
        // Placeholder 5 is the WHERE id=? condition and receives the same id as placeholder 1, so
        // the row keeps its key.
        databaseStatement.bindNumberOrNull(5, sortOrder.getId());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SortOrder sortOrder) {
        databaseStatement.bindNumberOrNull(1, sortOrder.getId());
    }

    public final OperatorGroup getPrimaryConditionClause(SortOrder sortOrder) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on id alone, consistent with the WHERE id=? in the update and delete statements.
        clause.and(id.eq(sortOrder.getId()));
        return clause;
    }

    public final SortOrder loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        SortOrder sortOrder = new SortOrder();
        sortOrder.setId(cursor.getLongOrDefault("id", null));
        sortOrder.setSid(cursor.getStringOrDefault("sid"));
        // order and type have no explicit default and read as 0 when NULL; id uses a null default
        // and stays null.
        sortOrder.setOrder(cursor.getLongOrDefault("order"));
        sortOrder.setType(cursor.getIntOrDefault("type"));
        return sortOrder;
    }
}
