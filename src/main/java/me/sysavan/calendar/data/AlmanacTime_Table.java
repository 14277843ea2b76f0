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
 * Maps AlmanacTime to the `AlmanacTime` table. The column order id, dateInt, sc, xj is shared by
 * the creation, insert, update and save queries, the binding positions and ALL_COLUMN_PROPERTIES.
 * Keep all of them in step.
 */
public final class AlmanacTime_Table extends e_2<AlmanacTime> {
    public static final c_2<Long> id = new c_2<>(AlmanacTime.class, "id");
    public static final c_2<Integer> dateInt = new c_2<>(AlmanacTime.class, "dateInt");
    public static final c_2<String> sc = new c_2<>(AlmanacTime.class, "sc");
    public static final c_2<String> xj = new c_2<>(AlmanacTime.class, "xj");

    public static final b2.a_2[] ALL_COLUMN_PROPERTIES = new b2.a_2[]{id, dateInt, sc, xj};

    @Override
    public final b2.a_2[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so changes here do not alter a table
        // that was already created.
        return "CREATE TABLE IF NOT EXISTS `AlmanacTime`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dateInt` INTEGER, `sc` TEXT, `xj` TEXT)";
    }

    @Override
    public final String getName() {
        return "`AlmanacTime`";
    }

    @Override
    public final g_2 getType() {
        return g_2.Table;
    }

    @Override
    public final Class<AlmanacTime> getTable() {
        return AlmanacTime.class;
    }

    public AlmanacTime_Table(com.cybenia.config.c_2 config) {
        super(config);
    }

    @Override
    public final void updateAutoIncrement(AlmanacTime model, Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final c_2 getProperty(String columnName) {
        // Only backtick-quoted names after b_2.k match. Anything else throws
        // IllegalArgumentException.
        switch (b_2.k(columnName)) {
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

    @Override
    public final void bindToInsertStatement(l_2 statement, AlmanacTime model) {
        statement.P0(1, model.getId());
        statement.o0(2, model.getDateInt());
        statement.N0(3, model.getSc());
        statement.N0(4, model.getXj());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `AlmanacTime` SET `id`=?,`dateInt`=?,`sc`=?,`xj`=? WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(l_2 statement, AlmanacTime model) {
        statement.P0(1, model.getId());
        statement.o0(2, model.getDateInt());
        statement.N0(3, model.getSc());
        statement.N0(4, model.getXj());
        // Position 5 is the WHERE placeholder and repeats the id from position 1.
        statement.P0(5, model.getId());
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AlmanacTime` WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(l_2 statement, AlmanacTime model) {
        statement.P0(1, model.getId());
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE overwrites a row with the same id instead of failing on the key
        // conflict.
        return "INSERT OR REPLACE INTO `AlmanacTime`(`id`,`dateInt`,`sc`,`xj`) VALUES (?,?,?,?)";
    }

    @Override
    public final boolean exists(AlmanacTime model, n_2 wrapper) {
        // This is the same test as in AlmanacItem_Table. Ids of 0 or below give false with no
        // query, and a null id is still queried.
        return (model.getId() != null && model.getId() > 0 || model.getId() == null) && n0_2.s().e(AlmanacTime.class).B(getPrimaryConditionClause(model)).V0(wrapper);
    }

    @Override
    public final f0_2 getPrimaryConditionClause(AlmanacTime model) {
        f0_2 clause = f0_2.G2();
        clause.D2(id.R0(model.getId()));
        return clause;
    }

    @Override
    public final AlmanacTime loadFromCursor(p_2 cursor, n_2 databaseWrapper) {
        AlmanacTime model = new AlmanacTime();
        model.setId(cursor.k0("id", null));
        model.setDateInt(cursor.Q("dateInt"));
        model.setSc(cursor.a1("sc"));
        model.setXj(cursor.a1("xj"));
        return model;
    }
}
