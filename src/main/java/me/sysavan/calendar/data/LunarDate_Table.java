package me.sysavan.calendar.data;

import b2.c_2;

import n1.b_2;

import o1.e_2;
import o1.g_2;

import u1.l_2;
import u1.n_2;
import u1.p_2;

import y1.f0_2;

/**
 * Maps LunarDate to the `LunarDate` table in the column order id, dateInt, year, month, day,
 * solar. The queries, the binding positions and ALL_COLUMN_PROPERTIES all follow that order.
 * Unlike the almanac tables, year is an INTEGER column here.
 */
public final class LunarDate_Table extends e_2<LunarDate> {
    public static final c_2<Long> id = new c_2<>(LunarDate.class, "id");
    public static final c_2<Integer> dateInt = new c_2<>(LunarDate.class, "dateInt");
    public static final c_2<Integer> year = new c_2<>(LunarDate.class, "year");
    public static final c_2<String> month = new c_2<>(LunarDate.class, "month");
    public static final c_2<String> day = new c_2<>(LunarDate.class, "day");
    public static final c_2<String> solar = new c_2<>(LunarDate.class, "solar");

    public static final b2.a_2[] ALL_COLUMN_PROPERTIES = new b2.a_2[]{id, dateInt, year, month, day, solar};

    @Override
    public final b2.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // id is a plain INTEGER primary key without AUTOINCREMENT. This adapter overrides neither
        // updateAutoIncrement nor exists, so the id bound at position 1 is whatever the model
        // holds.
        return "CREATE TABLE IF NOT EXISTS `LunarDate`(`id` INTEGER, `dateInt` INTEGER, `year` INTEGER, `month` TEXT, `day` TEXT, `solar` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getName() {
        return "`LunarDate`";
    }

    @Override
    public final g_2 getType() {
        return g_2.Table;
    }

    @Override
    public final Class<LunarDate> getTable() {
        return LunarDate.class;
    }

    public LunarDate_Table(com.cybenia.config.c_2 config) {
        super(config);
    }

    @Override
    public final c_2 getProperty(String columnName) {
        // Only backtick-quoted names after b_2.k match. Any other name throws
        // IllegalArgumentException.
        switch (b_2.k(columnName)) {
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

    @Override
    public final void bindToInsertStatement(l_2 statement, LunarDate model) {
        statement.o0(1, model.getId());
        statement.P0(2, model.getDateInt());
        statement.P0(3, model.getYear());
        statement.N0(4, model.getMonth());
        statement.N0(5, model.getDay());
        statement.N0(6, model.getSolar());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `LunarDate` SET `id`=?,`dateInt`=?,`year`=?,`month`=?,`day`=?,`solar`=? WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(l_2 statement, LunarDate model) {
        statement.o0(1, model.getId());
        statement.P0(2, model.getDateInt());
        statement.P0(3, model.getYear());
        statement.N0(4, model.getMonth());
        statement.N0(5, model.getDay());
        statement.N0(6, model.getSolar());
        // Position 7 is the WHERE placeholder and repeats the id from position 1.
        statement.o0(7, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `LunarDate` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(l_2 statement, LunarDate model) {
        statement.o0(1, model.getId());
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE overwrites any existing row with the same id instead of failing on the
        // key conflict.
        return "INSERT OR REPLACE INTO `LunarDate`(`id`,`dateInt`,`year`,`month`,`day`,`solar`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final f0_2 getPrimaryConditionClause(LunarDate model) {
        f0_2 clause = f0_2.G2();
        clause.D2(id.R0(model.getId()));
        return clause;
    }

    @Override
    public final LunarDate loadFromCursor(p_2 cursor, n_2 databaseWrapper) {
        LunarDate model = new LunarDate();
        model.setId(cursor.f0("id"));
        model.setDateInt(cursor.W("dateInt", null));
        model.setYear(cursor.W("year", null));
        model.setMonth(cursor.a1("month"));
        model.setDay(cursor.a1("day"));
        model.setSolar(cursor.a1("solar"));
        return model;
    }
}
