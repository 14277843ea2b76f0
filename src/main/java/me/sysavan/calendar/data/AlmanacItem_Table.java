package me.sysavan.calendar.data;

import b2.c_2;

import n1.b_2;

import o1.e_2;
import o1.g_2;

import u1.l_2;
import u1.n_2;
import u1.p_2;

import y1.f0_2;
import y1.n0_2;

/**
 * Maps AlmanacItem to the `AlmanacItem` table. One column order is shared by the creation, insert,
 * update and save queries, the binding positions and ALL_COLUMN_PROPERTIES: id, dateInt, y, j,
 * pzbj, xc, ts, jsyq, xsyj, year, month, day. Adding, removing or moving a column means changing
 * every one of them together.
 */
public final class AlmanacItem_Table extends e_2<AlmanacItem> {
    public static final c_2<Long> id = new c_2<>(AlmanacItem.class, "id");
    public static final c_2<Integer> dateInt = new c_2<>(AlmanacItem.class, "dateInt");
    public static final c_2<String> y = new c_2<>(AlmanacItem.class, "y");
    public static final c_2<String> j = new c_2<>(AlmanacItem.class, "j");
    public static final c_2<String> pzbj = new c_2<>(AlmanacItem.class, "pzbj");
    public static final c_2<String> xc = new c_2<>(AlmanacItem.class, "xc");
    public static final c_2<String> ts = new c_2<>(AlmanacItem.class, "ts");
    public static final c_2<String> jsyq = new c_2<>(AlmanacItem.class, "jsyq");
    public static final c_2<String> xsyj = new c_2<>(AlmanacItem.class, "xsyj");
    public static final c_2<String> year = new c_2<>(AlmanacItem.class, "year");
    public static final c_2<String> month = new c_2<>(AlmanacItem.class, "month");
    public static final c_2<String> day = new c_2<>(AlmanacItem.class, "day");

    public static final b2.a_2[] ALL_COLUMN_PROPERTIES = new b2.a_2[]{id, dateInt, y, j, pzbj, xc, ts, jsyq, xsyj, year, month, day};

    @Override
    public final b2.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table as it is, so a column added here does not reach a
        // table that was already created.
        return "CREATE TABLE IF NOT EXISTS `AlmanacItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateInt` INTEGER, `y` TEXT, `j` TEXT, `pzbj` TEXT, `xc` TEXT, `ts` TEXT, `jsyq` TEXT, `xsyj` TEXT, `year` TEXT, `month` TEXT, `day` TEXT)";
    }

    @Override
    public final String getName() {
        return "`AlmanacItem`";
    }

    @Override
    public final g_2 getType() {
        return g_2.Table;
    }

    @Override
    public final Class<AlmanacItem> getTable() {
        return AlmanacItem.class;
    }

    public AlmanacItem_Table(com.cybenia.config.c_2 config) {
        super(config);
    }

    @Override
    public final void updateAutoIncrement(AlmanacItem model, Number id) {
        // Writes the generated key back onto the model as a long.
        model.setId(id.longValue());
    }

    @Override
    public final c_2 getProperty(String columnName) {
        // The case labels are backtick-quoted, so only names in that form after b_2.k match. Any
        // other name throws instead of returning null.
        switch (b_2.k(columnName)) {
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

    @Override
    public final void bindToInsertStatement(l_2 statement, AlmanacItem model) {
        // Positions 1 to 12 follow the column list of the insert query. The save query uses the
        // same list, so this order fits it too.
        statement.P0(1, model.getId());
        statement.o0(2, model.getDateInt());
        statement.N0(3, model.getY());
        statement.N0(4, model.getJ());
        statement.N0(5, model.getPzbj());
        statement.N0(6, model.getXc());
        statement.N0(7, model.getTs());
        statement.N0(8, model.getJsyq());
        statement.N0(9, model.getXsyj());
        statement.N0(10, model.getYear());
        statement.N0(11, model.getMonth());
        statement.N0(12, model.getDay());
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id appears twice, once in SET and once in WHERE, which is why the update binds 13 values
        // for 12 columns.
        return "UPDATE `AlmanacItem` SET `id`=?,`dateInt`=?,`y`=?,`j`=?,`pzbj`=?,`xc`=?,`ts`=?,`jsyq`=?,`xsyj`=?,`year`=?,`month`=?,`day`=? WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(l_2 statement, AlmanacItem model) {
        statement.P0(1, model.getId());
        statement.o0(2, model.getDateInt());
        statement.N0(3, model.getY());
        statement.N0(4, model.getJ());
        statement.N0(5, model.getPzbj());
        statement.N0(6, model.getXc());
        statement.N0(7, model.getTs());
        statement.N0(8, model.getJsyq());
        statement.N0(9, model.getXsyj());
        statement.N0(10, model.getYear());
        statement.N0(11, model.getMonth());
        statement.N0(12, model.getDay());
        // Position 13 is the WHERE placeholder. It repeats the id from position 1, so the row is
        // matched by the model's current id.
        statement.P0(13, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlmanacItem` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(l_2 statement, AlmanacItem model) {
        statement.P0(1, model.getId());
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE overwrites a row with the same id instead of failing on the key
        // conflict.
        return "INSERT OR REPLACE INTO `AlmanacItem`(`id`,`dateInt`,`y`,`j`,`pzbj`,`xc`,`ts`,`jsyq`,`xsyj`,`year`,`month`,`day`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final boolean exists(AlmanacItem model, n_2 wrapper) {
        // The first part reduces to "id is null or id > 0". An id of 0 or below returns false
        // without running the query, while a null id still goes on to it.
        return (model.getId() != null && model.getId() > 0 || model.getId() == null) && n0_2.s().e(AlmanacItem.class).B(getPrimaryConditionClause(model)).V0(wrapper);
    }

    @Override
    public final f0_2 getPrimaryConditionClause(AlmanacItem model) {
        f0_2 clause = f0_2.G2();
        clause.D2(id.R0(model.getId()));
        return clause;
    }

    @Override
    public final AlmanacItem loadFromCursor(p_2 cursor, n_2 databaseWrapper) {
        AlmanacItem model = new AlmanacItem();
        // Column names here are unquoted, unlike the backtick-quoted names in getProperty.
        model.setId(cursor.k0("id", null));
        model.setDateInt(cursor.Q("dateInt"));
        model.setY(cursor.a1("y"));
        model.setJ(cursor.a1("j"));
        model.setPzbj(cursor.a1("pzbj"));
        model.setXc(cursor.a1("xc"));
        model.setTs(cursor.a1("ts"));
        model.setJsyq(cursor.a1("jsyq"));
        model.setXsyj(cursor.a1("xsyj"));
        model.setYear(cursor.a1("year"));
        model.setMonth(cursor.a1("month"));
        model.setDay(cursor.a1("day"));
        return model;
    }
}
