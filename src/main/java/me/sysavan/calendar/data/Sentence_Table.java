/*
 * Maps Sentence objects to a Sentence table through DBFlow's ModelAdapter, with seven columns
 * keyed by id. Static Property fields name the columns for typed queries, the SQL strings drive
 * create, insert, replace, update and delete, and the bind methods fill those statements by
 * position from the Sentence getters. loadFromCursor goes the other way, building one Sentence
 * from the current cursor row. A new column has to be added at the same position in every SQL
 * string, bind method and ALL_COLUMN_PROPERTIES, and as a case in getProperty.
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

public final class Sentence_Table extends ModelAdapter<Sentence> {
    public static final Property<Long> id = new Property<Long>(Sentence.class, "id");

    public static final Property<String> sid = new Property<String>(Sentence.class, "sid");

    public static final Property<String> content = new Property<String>(Sentence.class, "content");

    public static final Property<String> note = new Property<String>(Sentence.class, "note");

    public static final Property<String> picture = new Property<String>(Sentence.class, "picture");

    public static final Property<String> picture2 = new Property<String>(Sentence.class, "picture2");

    public static final Property<Integer> dateline = new Property<Integer>(Sentence.class, "dateline");

    /**
     * The order here follows the column order of the insert, replace and update statements.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, sid, content, note, picture, picture2, dateline};

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public Sentence_Table(DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    public final Class<Sentence> getTable() {
        return Sentence.class;
    }

    public final String getName() {
        return "`Sentence`";
    }

    @Override
    public final String getCreationQuery() {
        // id is declared INTEGER with a separate PRIMARY KEY clause and no AUTOINCREMENT, so
        // SQLite still fills a NULL id with a rowid but may reuse the largest rowid after that row
        // is deleted.
        return "CREATE TABLE IF NOT EXISTS `Sentence`(`id` INTEGER, `sid` TEXT, `content` TEXT, `note` TEXT, `picture` TEXT, `picture2` TEXT, " + "`dateline` INTEGER, PRIMARY KEY(`id`))";
    }

    public final Property getProperty(String invoke) {
        // Backtick quoting first makes note and `note` resolve alike; an unknown name throws
        // IllegalArgumentException instead of returning null.
        String quoteIfNeeded = StringUtils.quoteIfNeeded(invoke);
        switch (quoteIfNeeded) {
            case "`dateline`":
                return dateline;
            case "`note`":
                return note;
            case "`id`":
                return id;
            case "`sid`":
                return sid;
            case "`picture2`":
                return picture2;
            case "`picture`":
                return picture;
            case "`content`":
                return content;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Sentence`(`id`,`sid`,`content`,`note`,`picture`,`picture2`,`dateline`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Sentence` SET `id`=?,`sid`=?,`content`=?,`note`=?,`picture`=?,`picture2`=?,`dateline`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Sentence` WHERE `id`=?";
    }

    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Sentence sentence) {
        // Placeholders 1 to 7 follow the column list in getInsertStatementQuery and
        // getSaveStatementQuery, so this binding order must move with any change to those strings.
        databaseStatement.bindNumberOrNull(1, sentence.getId());
        databaseStatement.bindStringOrNull(2, sentence.getSid());
        databaseStatement.bindStringOrNull(3, sentence.getContent());
        databaseStatement.bindStringOrNull(4, sentence.getNote());
        databaseStatement.bindStringOrNull(5, sentence.getPicture());
        databaseStatement.bindStringOrNull(6, sentence.getPicture2());
        // dateline goes through bindLong and is never bound as NULL, unlike the text columns and
        // id.
        databaseStatement.bindLong(7, sentence.getDateline());
    }

    @Override
    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `Sentence`(`id`,`sid`,`content`,`note`,`picture`,`picture2`,`dateline`) VALUES (?,?,?,?,?,?,?)";
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Sentence sentence) {
        databaseStatement.bindNumberOrNull(1, sentence.getId());
        databaseStatement.bindStringOrNull(2, sentence.getSid());
        databaseStatement.bindStringOrNull(3, sentence.getContent());
        databaseStatement.bindStringOrNull(4, sentence.getNote());
        databaseStatement.bindStringOrNull(5, sentence.getPicture());
        databaseStatement.bindStringOrNull(6, sentence.getPicture2());
        databaseStatement.bindLong(7, sentence.getDateline());
        // Placeholder 8 fills WHERE id=?; both it and placeholder 1 come from getId, so the update
        // targets the row by its current id and leaves the key unchanged.
        databaseStatement.bindNumberOrNull(8, sentence.getId());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Sentence sentence) {
        databaseStatement.bindNumberOrNull(1, sentence.getId());
    }

    public final OperatorGroup getPrimaryConditionClause(Sentence sentence) {
        // The condition is a single id equality, the same key the update and delete statements use
        // in their WHERE clauses.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(sentence.getId()));
        return clause;
    }

    public final Sentence loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        Sentence sentence = new Sentence();
        // Passing null as the default keeps a NULL id as null instead of turning it into 0.
        sentence.setId(cursor.getLongOrDefault("id", null));
        sentence.setSid(cursor.getStringOrDefault("sid"));
        sentence.setContent(cursor.getStringOrDefault("content"));
        sentence.setNote(cursor.getStringOrDefault("note"));
        sentence.setPicture(cursor.getStringOrDefault("picture"));
        sentence.setPicture2(cursor.getStringOrDefault("picture2"));
        // dateline has no explicit default, so a NULL value comes back as 0.
        sentence.setDateline(cursor.getIntOrDefault("dateline"));
        return sentence;
    }
}
