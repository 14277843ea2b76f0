/*
 * Maps AlmanacItem objects to and from the `AlmanacItem` SQLite table through the DBFlow
 * ModelAdapter contract. The static Property fields name each column for typed queries, and
 * ALL_COLUMN_PROPERTIES holds them in table order. Each SQL string is paired with a bind method
 * that fills its ? placeholders by position, so the column lists in the insert, update and save
 * queries must keep the same order as the binder indexes. loadFromCursor reads a row back by
 * column name. The id column is the key for update, delete, the existence check and the primary
 * condition clause.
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

public final class AlmanacItem_Table extends ModelAdapter<AlmanacItem> {
    /**
     * Column handles for building DBFlow queries, such as id.eq(5L). The name string given to each
     * must match the column name in getCreationQuery exactly.
     */
    public static final Property<Long> id = new Property<>(AlmanacItem.class, "id");
    public static final Property<Integer> dateInt = new Property<>(AlmanacItem.class, "dateInt");
    public static final Property<String> y = new Property<>(AlmanacItem.class, "y");
    public static final Property<String> j = new Property<>(AlmanacItem.class, "j");
    public static final Property<String> pzbj = new Property<>(AlmanacItem.class, "pzbj");
    public static final Property<String> xc = new Property<>(AlmanacItem.class, "xc");
    public static final Property<String> ts = new Property<>(AlmanacItem.class, "ts");
    public static final Property<String> jsyq = new Property<>(AlmanacItem.class, "jsyq");
    public static final Property<String> xsyj = new Property<>(AlmanacItem.class, "xsyj");
    public static final Property<String> year = new Property<>(AlmanacItem.class, "year");
    public static final Property<String> month = new Property<>(AlmanacItem.class, "month");
    public static final Property<String> day = new Property<>(AlmanacItem.class, "day");

    /**
     * The order matches the CREATE, INSERT and save column lists. A new column needs an entry here
     * as well as in every query string and binder.
     */
    public static final com.dbflow5.query.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.dbflow5.query.property.IProperty[]{id, dateInt, y, j, pzbj, xc, ts, jsyq, xsyj, year, month, day};

    @Override
    public final com.dbflow5.query.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite gives a new, never reused key to
        // any insert that binds NULL there. IF NOT EXISTS lets this run without error on a
        // database that already has the table.
        return "CREATE TABLE IF NOT EXISTS `AlmanacItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateInt` INTEGER, `y` TEXT, `j` TEXT, `pzbj` TEXT, `xc` TEXT, `ts` TEXT, `jsyq` TEXT, `xsyj` TEXT, `year` TEXT, `month` TEXT, `day` TEXT)";
    }

    @Override
    public final String getName() {
        return "`AlmanacItem`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final Class<AlmanacItem> getTable() {
        return AlmanacItem.class;
    }

    public AlmanacItem_Table(com.dbflow5.config.DBFlowDatabase config) {
        super(config);
    }

    /**
     * Receives a generated key as a Number and stores it on the model as a long, so a model
     * written with a null id then holds its assigned key.
     */
    @Override
    public final void updateAutoIncrement(AlmanacItem model, Number id) {
        model.setId(id.longValue());
    }

    /**
     * For example, "xc" is quoted to "`xc`" and returns xc, while "XC" throws, because a Java
     * string switch is case-sensitive.
     */
    @Override
    public final Property getProperty(String columnName) {
        // The case labels are backtick-quoted, so only names in that form after StringUtils.quoteIfNeeded match. Any
        // other name throws instead of returning null.
        switch (StringUtils.quoteIfNeeded(columnName)) {
            case "`pzbj`":
                return pzbj;
            case "`xc`":
                return xc;
            case "`ts`":
                return ts;
            case "`jsyq`":
                return jsyq;
            case "`xsyj`":
                return xsyj;
            case "`id`":
                return id;
            case "`dateInt`":
                return dateInt;
            case "`y`":
                return y;
            case "`j`":
                return j;
            case "`year`":
                return year;
            case "`month`":
                return month;
            case "`day`":
                return day;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `AlmanacItem`(`id`,`dateInt`,`y`,`j`,`pzbj`,`xc`,`ts`,`jsyq`,`xsyj`,`year`,`month`,`day`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Indexes 1 to 12 follow the column list of getInsertStatementQuery. A null id is bound as
     * NULL so SQLite assigns the key. dateInt goes through bindLong, so it is always bound as a
     * number. Each text column is bound as NULL when its getter returns null.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AlmanacItem model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getDateInt());
        statement.bindStringOrNull(3, model.getY());
        statement.bindStringOrNull(4, model.getJ());
        statement.bindStringOrNull(5, model.getPzbj());
        statement.bindStringOrNull(6, model.getXc());
        statement.bindStringOrNull(7, model.getTs());
        statement.bindStringOrNull(8, model.getJsyq());
        statement.bindStringOrNull(9, model.getXsyj());
        statement.bindStringOrNull(10, model.getYear());
        statement.bindStringOrNull(11, model.getMonth());
        statement.bindStringOrNull(12, model.getDay());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AlmanacItem` SET `id`=?,`dateInt`=?,`y`=?,`j`=?,`pzbj`=?,`xc`=?,`ts`=?,`jsyq`=?,`xsyj`=?,`year`=?,`month`=?,`day`=? WHERE `id`=?";
    }

    /**
     * The 12 SET values are bound in the same order as the insert binder, then the id is bound
     * again as index 13 for the WHERE clause. Since indexes 1 and 13 both take getId(), the
     * statement rewrites the row whose key equals the model's id and leaves that key as it was.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AlmanacItem model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindLong(2, model.getDateInt());
        statement.bindStringOrNull(3, model.getY());
        statement.bindStringOrNull(4, model.getJ());
        statement.bindStringOrNull(5, model.getPzbj());
        statement.bindStringOrNull(6, model.getXc());
        statement.bindStringOrNull(7, model.getTs());
        statement.bindStringOrNull(8, model.getJsyq());
        statement.bindStringOrNull(9, model.getXsyj());
        statement.bindStringOrNull(10, model.getYear());
        statement.bindStringOrNull(11, model.getMonth());
        statement.bindStringOrNull(12, model.getDay());
        statement.bindNumberOrNull(13, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlmanacItem` WHERE `id`=?";
    }

    /**
     * Only the key is bound. With a null id this binds NULL, and `id`=NULL is never true in
     * SQLite, so no row matches.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AlmanacItem model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    /**
     * INSERT OR REPLACE deletes any existing row with the same id before writing, so one statement
     * serves both new and stored rows. Its column list and placeholders match the insert query.
     */
    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `AlmanacItem`(`id`,`dateInt`,`y`,`j`,`pzbj`,`xc`,`ts`,`jsyq`,`xsyj`,`year`,`month`,`day`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * The left side short-circuits: a non-null id of zero or less, for example 0 or -3, returns
     * false without running a query. A positive or null id goes on to a COUNT query filtered by
     * getPrimaryConditionClause, and the result is true only when that query reports data.
     */
    @Override
    public final boolean exists(AlmanacItem model, DatabaseWrapper wrapper) {
        return (model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf().from(AlmanacItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    /**
     * Builds the single condition `id` = model id, which exists() uses to filter its count query.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(AlmanacItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    /**
     * Builds a new model and copies each column by name, so the cursor's column order does not
     * matter. The explicit null default keeps id null when that column is NULL or absent. The
     * single-argument calls fall back to FlowCursor's own defaults.
     */
    @Override
    public final AlmanacItem loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        AlmanacItem model = new AlmanacItem();
        model.setId(cursor.getLongOrDefault("id", null));
        model.setDateInt(cursor.getIntOrDefault("dateInt"));
        model.setY(cursor.getStringOrDefault("y"));
        model.setJ(cursor.getStringOrDefault("j"));
        model.setPzbj(cursor.getStringOrDefault("pzbj"));
        model.setXc(cursor.getStringOrDefault("xc"));
        model.setTs(cursor.getStringOrDefault("ts"));
        model.setJsyq(cursor.getStringOrDefault("jsyq"));
        model.setXsyj(cursor.getStringOrDefault("xsyj"));
        model.setYear(cursor.getStringOrDefault("year"));
        model.setMonth(cursor.getStringOrDefault("month"));
        model.setDay(cursor.getStringOrDefault("day"));
        return model;
    }
}
