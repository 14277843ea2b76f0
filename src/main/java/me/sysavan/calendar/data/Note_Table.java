/*
 * Maps Note objects to a SQLite table named Note through DBFlow's ModelAdapter. Static Property
 * fields name the fourteen columns for typed queries. Fixed SQL strings create the table and drive
 * insert, replace, update and delete, and the bind methods fill those statements' placeholders
 * from the Note getters. loadFromCursor works the other way, copying one cursor row into a new
 * Note. Placeholder positions in every bind method must follow the column order of the matching
 * SQL string, so a new or moved column means changing all of them together.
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

public final class Note_Table extends ModelAdapter<Note> {
    /**
     * Each Property ties a Note field to a column by its unquoted name, so code can build typed
     * conditions such as id.eq(5) without writing SQL by hand.
     */
    public static final Property<Long> id = new Property<Long>(Note.class, "id");

    public static final Property<String> title = new Property<String>(Note.class, "title");

    public static final Property<String> content = new Property<String>(Note.class, "content");

    public static final Property<Integer> dateInt = new Property<Integer>(Note.class, "dateInt");

    public static final Property<String> location = new Property<String>(Note.class, "location");

    public static final Property<String> color = new Property<String>(Note.class, "color");

    public static final Property<String> background = new Property<String>(Note.class, "background");

    public static final Property<Integer> markdownEnable = new Property<Integer>(Note.class, "markdownEnable");

    public static final Property<Long> createdTime = new Property<Long>(Note.class, "createdTime");

    public static final Property<Long> modifiedTime = new Property<Long>(Note.class, "modifiedTime");

    public static final Property<String> uniqueId = new Property<String>(Note.class, "uniqueId");

    public static final Property<String> etag = new Property<String>(Note.class, "etag");

    public static final Property<Integer> syncStatus = new Property<Integer>(Note.class, "syncStatus");

    public static final Property<Integer> deleted = new Property<Integer>(Note.class, "deleted");

    /**
     * Lists the columns in the same order as the insert, replace and update statements below;
     * getAllColumnProperties hands out this shared array itself, not a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, content, dateInt, location, color, background, markdownEnable, createdTime, modifiedTime, uniqueId, etag, syncStatus, deleted};

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public Note_Table(DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    public final Class<Note> getTable() {
        return Note.class;
    }

    public final String getName() {
        return "`Note`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on a database that already has the table; because id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, SQLite picks the key when a row is inserted with a
        // NULL id.
        return "CREATE TABLE IF NOT EXISTS `Note`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `dateInt` INTEGER, `location` TEXT, `color` TEXT, `background` TEXT, `markdownEnable` INTEGER, `createdTime` INTEGER, `modifiedTime` INTEGER, `uniqueId` TEXT, `etag` TEXT, `syncStatus` INTEGER, `deleted` INTEGER)";
    }

    public final Property getProperty(String invoke) {
        // Names are first brought to the backtick form, so both title and `title` match the cases
        // below; any name not in this table ends in the IllegalArgumentException.
        String quoteIfNeeded = StringUtils.quoteIfNeeded(invoke);
        switch (quoteIfNeeded) {
            case "`syncStatus`":
                return syncStatus;
            case "`content`":
                return content;
            case "`etag`":
                return etag;
            case "`id`":
                return id;
            case "`createdTime`":
                return createdTime;
            case "`uniqueId`":
                return uniqueId;
            case "`markdownEnable`":
                return markdownEnable;
            case "`deleted`":
                return deleted;
            case "`color`":
                return color;
            case "`location`":
                return location;
            case "`background`":
                return background;
            case "`modifiedTime`":
                return modifiedTime;
            case "`dateInt`":
                return dateInt;
            case "`title`":
                return title;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Note note, Number id) {
        // Receives the key SQLite assigned after an insert; longValue accepts whatever Number type
        // arrives, so the Note then holds the same id as its row.
        note.setId(id.longValue());
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Note`(`id`,`title`,`content`,`dateInt`,`location`,`color`,`background`,`markdownEnable`,`createdTime`,`modifiedTime`,`uniqueId`,`etag`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `Note` SET `id`=?,`title`=?,`content`=?,`dateInt`=?,`location`=?,`color`=?,`background`=?,`markdownEnable`=?,`createdTime`=?,`modifiedTime`=?,`uniqueId`=?,`etag`=?,`syncStatus`=?,`deleted`=? WHERE `id`=?";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Note` WHERE `id`=?";
    }

    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Note note) {
        // bindNumberOrNull writes NULL when the Note has no id yet, which lets the AUTOINCREMENT
        // key supply one; a Note with id 7 is inserted as row 7 instead.
        databaseStatement.bindNumberOrNull(1, note.getId());
        databaseStatement.bindStringOrNull(2, note.getTitle());
        databaseStatement.bindStringOrNull(3, note.getContent());
        // dateInt, createdTime and modifiedTime go through bindLong, so unlike the other numeric
        // columns they are never bound as NULL.
        databaseStatement.bindLong(4, note.getDateInt());
        databaseStatement.bindStringOrNull(5, note.getLocation());
        databaseStatement.bindStringOrNull(6, note.getColor());
        databaseStatement.bindStringOrNull(7, note.getBackground());
        databaseStatement.bindNumberOrNull(8, note.getMarkdownEnable());
        databaseStatement.bindLong(9, note.getCreatedTime());
        databaseStatement.bindLong(10, note.getModifiedTime());
        databaseStatement.bindStringOrNull(11, note.getUniqueId());
        databaseStatement.bindStringOrNull(12, note.getEtag());
        databaseStatement.bindNumberOrNull(13, note.getSyncStatus());
        databaseStatement.bindNumberOrNull(14, note.getDeleted());
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE uses the same column list and placeholder order as the plain insert,
        // so a row whose id already exists is replaced instead of causing a key conflict.
        return "INSERT OR REPLACE INTO `Note`(`id`,`title`,`content`,`dateInt`,`location`,`color`,`background`,`markdownEnable`,`createdTime`,`modifiedTime`,`uniqueId`,`etag`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Note note) {
        databaseStatement.bindNumberOrNull(1, note.getId());
        databaseStatement.bindStringOrNull(2, note.getTitle());
        databaseStatement.bindStringOrNull(3, note.getContent());
        databaseStatement.bindLong(4, note.getDateInt());
        databaseStatement.bindStringOrNull(5, note.getLocation());
        databaseStatement.bindStringOrNull(6, note.getColor());
        databaseStatement.bindStringOrNull(7, note.getBackground());
        databaseStatement.bindNumberOrNull(8, note.getMarkdownEnable());
        databaseStatement.bindLong(9, note.getCreatedTime());
        databaseStatement.bindLong(10, note.getModifiedTime());
        databaseStatement.bindStringOrNull(11, note.getUniqueId());
        databaseStatement.bindStringOrNull(12, note.getEtag());
        databaseStatement.bindNumberOrNull(13, note.getSyncStatus());
        databaseStatement.bindNumberOrNull(14, note.getDeleted());
        // Position 15 is the WHERE id=? placeholder; binding the same id at 1 and 15 rewrites the
        // row in place, so a Note with id 3 updates row 3 and keeps it as 3.
        databaseStatement.bindNumberOrNull(15, note.getId());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Note note) {
        databaseStatement.bindNumberOrNull(1, note.getId());
    }

    public final boolean exists(Note note, DatabaseWrapper databaseWrapper) {
        boolean mayExist = true;
        // The condition reduces to an id that is present and at most zero: id 0 or -1 skips the
        // query and returns false, while id 12, and also a null id, go on to the count query.
        if ((note.getId() == null || note.getId() <= 0) && note.getId() != null) {
            mayExist = false;
        }
        return mayExist ? SQLite.selectCountOf().from(Note.class).where(getPrimaryConditionClause(note)).hasData(databaseWrapper) : false;
    }

    public final OperatorGroup getPrimaryConditionClause(Note note) {
        OperatorGroup clause = OperatorGroup.clause();
        // The primary key is the id column alone, matching the WHERE id=? used by the update and
        // delete statements.
        clause.and(id.eq(note.getId()));
        return clause;
    }

    public final Note loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        Note note = new Note();
        // A null default keeps id null when the column is NULL, so a loaded Note without a key is
        // not mistaken for one with id 0.
        note.setId(cursor.getLongOrDefault("id", null));
        note.setTitle(cursor.getStringOrDefault("title"));
        note.setContent(cursor.getStringOrDefault("content"));
        // With no explicit default, a NULL dateInt, createdTime or modifiedTime is read as 0,
        // while markdownEnable, syncStatus and deleted pass null through their null defaults.
        note.setDateInt(cursor.getIntOrDefault("dateInt"));
        note.setLocation(cursor.getStringOrDefault("location"));
        note.setColor(cursor.getStringOrDefault("color"));
        note.setBackground(cursor.getStringOrDefault("background"));
        note.setMarkdownEnable(cursor.getIntOrDefault("markdownEnable", null));
        note.setCreatedTime(cursor.getLongOrDefault("createdTime"));
        note.setModifiedTime(cursor.getLongOrDefault("modifiedTime"));
        note.setUniqueId(cursor.getStringOrDefault("uniqueId"));
        note.setEtag(cursor.getStringOrDefault("etag"));
        note.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
        note.setDeleted(cursor.getIntOrDefault("deleted", null));
        return note;
    }
}
