/*
 * Maps LunarDate objects to and from the `LunarDate` table, whose primary key is a plain id column
 * without AUTOINCREMENT. The Property fields and ALL_COLUMN_PROPERTIES let queries refer to the
 * six columns. Each bind method fills its paired SQL string's placeholders by position, so column
 * order must agree across the strings and the binders. The id is bound through bindLong on every
 * write, so the model supplies the key itself. dateInt and year are bound and read as nullable
 * numbers.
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

public final class LunarDate_Table extends ModelAdapter<LunarDate> {
    /**
     * year is an Integer column here, while month, day and solar are text. Queries that compare
     * these handles should use matching value types.
     */
    public static final Property<Long> id = new Property<>(LunarDate.class, "id");
    public static final Property<Integer> dateInt = new Property<>(LunarDate.class, "dateInt");
    public static final Property<Integer> year = new Property<>(LunarDate.class, "year");
    public static final Property<String> month = new Property<>(LunarDate.class, "month");
    public static final Property<String> day = new Property<>(LunarDate.class, "day");
    public static final Property<String> solar = new Property<>(LunarDate.class, "solar");

    /**
     * Same order as the CREATE and INSERT column lists. Keep them in step when adding or moving a
     * column.
     */
    public static final com.dbflow5.query.property.IProperty[] ALL_COLUMN_PROPERTIES = new com.dbflow5.query.property.IProperty[]{id, dateInt, year, month, day, solar};

    @Override
    public final com.dbflow5.query.property.IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // PRIMARY KEY(`id`) is declared as a table constraint with no AUTOINCREMENT, so each write
        // binds its own id value rather than asking SQLite for one.
        return "CREATE TABLE IF NOT EXISTS `LunarDate`(`id` INTEGER, `dateInt` INTEGER, `year` INTEGER, `month` TEXT, `day` TEXT, `solar` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getName() {
        return "`LunarDate`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final Class<LunarDate> getTable() {
        return LunarDate.class;
    }

    public LunarDate_Table(com.dbflow5.config.DBFlowDatabase config) {
        super(config);
    }

    /**
     * For example, "solar" is quoted to "`solar`" and returns solar, while "Solar" throws because
     * the string switch is case-sensitive.
     */
    @Override
    public final Property getProperty(String columnName) {
        // Only backtick-quoted names after StringUtils.quoteIfNeeded match. Any other name throws
        // IllegalArgumentException.
        switch (StringUtils.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`dateInt`":
                return dateInt;
            case "`year`":
                return year;
            case "`month`":
                return month;
            case "`day`":
                return day;
            case "`solar`":
                return solar;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `LunarDate`(`id`,`dateInt`,`year`,`month`,`day`,`solar`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Index 1 takes the id through bindLong, so the key is always written as a number. dateInt and
     * year use bindNumberOrNull and become NULL when their getters return null. Text columns
     * follow the same null rule.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, LunarDate model) {
        statement.bindLong(1, model.getId());
        statement.bindNumberOrNull(2, model.getDateInt());
        statement.bindNumberOrNull(3, model.getYear());
        statement.bindStringOrNull(4, model.getMonth());
        statement.bindStringOrNull(5, model.getDay());
        statement.bindStringOrNull(6, model.getSolar());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LunarDate` SET `id`=?,`dateInt`=?,`year`=?,`month`=?,`day`=?,`solar`=? WHERE `id`=?";
    }

    /**
     * Index 7 repeats the id for the WHERE clause. With indexes 1 and 7 both taken from getId(),
     * the update targets the row with that key and leaves the key unchanged.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, LunarDate model) {
        statement.bindLong(1, model.getId());
        statement.bindNumberOrNull(2, model.getDateInt());
        statement.bindNumberOrNull(3, model.getYear());
        statement.bindStringOrNull(4, model.getMonth());
        statement.bindStringOrNull(5, model.getDay());
        statement.bindStringOrNull(6, model.getSolar());
        statement.bindLong(7, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LunarDate` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, LunarDate model) {
        statement.bindLong(1, model.getId());
    }

    /**
     * INSERT OR REPLACE drops any row that already has this id before writing, so saving twice
     * with id 7 leaves one row with the second call's values.
     */
    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `LunarDate`(`id`,`dateInt`,`year`,`month`,`day`,`solar`) VALUES (?,?,?,?,?,?)";
    }

    /**
     * Builds the single condition `id` = model id, used to find this model's row by its key.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(LunarDate model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final LunarDate loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        LunarDate model = new LunarDate();
        model.setId(cursor.getLongOrDefault("id"));
        model.setDateInt(cursor.getIntOrDefault("dateInt", null));
        model.setYear(cursor.getIntOrDefault("year", null));
        model.setMonth(cursor.getStringOrDefault("month"));
        model.setDay(cursor.getStringOrDefault("day"));
        model.setSolar(cursor.getStringOrDefault("solar"));
        return model;
    }
}
