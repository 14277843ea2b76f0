/*
 * Maps Anniversary objects to and from rows of the Anniversary SQLite table through the DBFlow
 * ModelAdapter contract. The static Property constants name all 23 columns for building typed
 * queries. The create, insert, update, delete and insert-or-replace SQL strings all use one column
 * order, and the bind methods fill placeholders by index in that same order. loadFromCursor reads
 * columns by name instead. The two boolean columns, isLunar and alarmReminder, go through a
 * BooleanConverter that the constructor takes from the DatabaseHolder, and the typed properties
 * fetch that converter from the registered adapter instance when a query needs it.
 */
package me.sysavan.calendar.data;

import com.dbflow5.StringUtils;
import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.adapter.ObjectType;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.config.DatabaseHolder;
import com.dbflow5.config.FlowManager;
import com.dbflow5.converter.BooleanConverter;
import com.dbflow5.converter.TypeConverter;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;
import com.dbflow5.query.property.TypeConvertedProperty;

public final class Anniversary_Table extends ModelAdapter<Anniversary> {
    /**
     * Primary-key column, used by getPrimaryConditionClause and bound as the WHERE value in the
     * update and delete statements.
     */
    public static final Property<Long> id=
            new Property<>(Anniversary.class, "id");

    public static final Property<String> title=
            new Property<>(Anniversary.class, "title");

    public static final Property<Integer> type=
            new Property<>(Anniversary.class, "type");

    public static final Property<String> who=
            new Property<>(Anniversary.class, "who");

    public static final Property<String> rrule=
            new Property<>(Anniversary.class, "rrule");

    public static final Property<Integer> year=
            new Property<>(Anniversary.class, "year");

    public static final Property<Integer> month=
            new Property<>(Anniversary.class, "month");

    public static final Property<Integer> day=
            new Property<>(Anniversary.class, "day");

    /**
     * Boolean in the model, Integer in the table. The getter does not hold a converter itself: at
     * query time it asks FlowManager for the adapter registered for the table and reads that
     * instance's converter field.
     */
    public static final TypeConvertedProperty<Integer,Boolean> isLunar=
            new TypeConvertedProperty<Integer,Boolean>(Anniversary.class, "isLunar", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override
                    public TypeConverter getTypeConverter(
                            Class<?> table) {
                        return ((Anniversary_Table)FlowManager.getRetrievalAdapter(table)).global_typeConverterBooleanConverter;
                    }
                });

    public static final Property<String> lunarDate=
            new Property<>(Anniversary.class, "lunarDate");

    public static final Property<String> lunarYear=
            new Property<>(Anniversary.class, "lunarYear");

    public static final Property<String> remark=
            new Property<>(Anniversary.class, "remark");

    public static final Property<String> location=
            new Property<>(Anniversary.class, "location");

    public static final Property<String> color=
            new Property<>(Anniversary.class, "color");

    public static final Property<String> background=
            new Property<>(Anniversary.class, "background");

    /**
     * group is an SQL keyword, so every statement in this class wraps it in backticks like the
     * other column names.
     */
    public static final Property<String> group=
            new Property<>(Anniversary.class, "group");

    public static final Property<String> reminder=
            new Property<>(Anniversary.class, "reminder");

    /**
     * Uses the same Boolean-to-Integer conversion as isLunar, resolved through the registered
     * adapter in the same way.
     */
    public static final TypeConvertedProperty<Integer,Boolean> alarmReminder=
            new TypeConvertedProperty<Integer,Boolean>(Anniversary.class, "alarmReminder", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override
                    public TypeConverter getTypeConverter(
                            Class<?> table) {
                        return ((Anniversary_Table)FlowManager.getRetrievalAdapter(table)).global_typeConverterBooleanConverter;
                    }
                });

    public static final Property<Long> nextDate=
            new Property<>(Anniversary.class, "nextDate");

    public static final Property<String> uniqueId=
            new Property<>(Anniversary.class, "uniqueId");

    public static final Property<String> etag=
            new Property<>(Anniversary.class, "etag");

    public static final Property<Integer> syncStatus=
            new Property<>(Anniversary.class, "syncStatus");

    public static final Property<Integer> deleted=
            new Property<>(Anniversary.class, "deleted");

    /**
     * Lists the columns in the same order as the CREATE TABLE statement and the insert column
     * list.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES=new IProperty[]{id,title,type,who,rrule,year,month,day,isLunar,lunarDate,lunarYear,remark,location,color,background,group,reminder,alarmReminder,nextDate,uniqueId,etag,syncStatus,deleted};

    /**
     * One converter instance shared by both boolean columns, for binding on insert and update and
     * for conversion when loading from a cursor.
     */
    private final BooleanConverter global_typeConverterBooleanConverter;

    public Anniversary_Table(DatabaseHolder holder,
        DBFlowDatabase databaseDefinition_) {
        super(databaseDefinition_);
        TypeConverter typeConverterForClass;
        // The holder is queried by the model type Boolean.class. The cast throws
        // ClassCastException if the converter registered for Boolean is not a BooleanConverter.
        typeConverterForClass=holder.getTypeConverterForClass(Boolean.class);
        global_typeConverterBooleanConverter=(BooleanConverter)typeConverterForClass;
    }

    @Override
    public final Class<Anniversary> getTable() {
        return Anniversary.class;
    }

    @Override
    public final String getName() {
        // Returned with backticks already applied, matching the quoting used inside the SQL
        // strings.
        return "`Anniversary`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run against a database that already has the table. Booleans are
        // stored as INTEGER, and nextDate is stored as a plain INTEGER.
        return "CREATE TABLE IF NOT EXISTS `"
                + "Anniversary"
                + "`("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`title` TEXT, "
                + "`type` INTEGER, "
                + "`who` TEXT, "
                + "`rrule` TEXT, "
                + "`year` INTEGER, "
                + "`month` INTEGER, "
                + "`day` INTEGER, "
                + "`isLunar` INTEGER, "
                + "`lunarDate` TEXT, "
                + "`lunarYear` TEXT, "
                + "`remark` TEXT, "
                + "`location` TEXT, "
                + "`color` TEXT, "
                + "`background` TEXT, "
                + "`group` TEXT, "
                + "`reminder` TEXT, "
                + "`alarmReminder` INTEGER, "
                + "`nextDate` INTEGER, "
                + "`uniqueId` TEXT, "
                + "`etag` TEXT, "
                + "`syncStatus` INTEGER, "
                + "`deleted` INTEGER)";
    }

    @Override
    public final boolean exists(Anniversary model,
        DatabaseWrapper wrapper) {
        Long longValue;
        longValue=model.getId();
        // A non-positive id can never be stored; a null or positive one is looked up
        boolean keyUsable;
        if (longValue != null) {
            keyUsable=model.getId() > 0L;
        } else {
            keyUsable=true;
        }
        // The && short-circuits, so a rejected key never queries the database. For example, id 0
        // returns false at once, while id 5 runs a count with id = 5 and returns true only if that
        // row is present.
        return keyUsable&&SQLite.selectCountOf().from(Anniversary.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Builds a single equality on id. exists uses it directly, and it gives the other primary-key
     * operations their match on id.
     */
    @Override
    public final OperatorGroup getPrimaryConditionClause(Anniversary model) {
        OperatorGroup operatorGroup;
        Property property;
        operatorGroup = OperatorGroup.clause();
        property = id;
        operatorGroup.and(property.eq(model.getId()));
        return operatorGroup;
    }

    @Override
    public final Property getProperty(String name_) {
        String name;
        // Quoting the incoming name lets a bare column name match the backtick-quoted case labels
        // below.
        name=StringUtils.quoteIfNeeded(name_);
        switch (name) {
        case "`isLunar`":
            return isLunar;
        case "`color`":
            return color;
        case "`group`":
            return group;
        case "`month`":
            return month;
        case "`rrule`":
            return rrule;
        case "`title`":
            return title;
        case "`etag`":
            return etag;
        case "`type`":
            return type;
        case "`year`":
            return year;
        case "`deleted`":
            return deleted;
        case "`alarmReminder`":
            return alarmReminder;
        case "`reminder`":
            return reminder;
        case "`nextDate`":
            return nextDate;
        case "`id`":
            return id;
        case "`day`":
            return day;
        case "`who`":
            return who;
        case "`syncStatus`":
            return syncStatus;
        case "`lunarDate`":
            return lunarDate;
        case "`lunarYear`":
            return lunarYear;
        case "`remark`":
            return remark;
        case "`background`":
            return background;
        case "`location`":
            return location;
        case "`uniqueId`":
            return uniqueId;
        // Any name that is not one of the 23 columns, including a column of another table, ends
        // here with IllegalArgumentException.
        default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Indexes 1 to 23 must follow the column order of getInsertStatementQuery. Reordering a column
     * there without changing it here writes values into the wrong columns.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement stmt_,
        Anniversary model) {
        stmt_.bindNumberOrNull(1, model.getId());
        stmt_.bindStringOrNull(2, model.getTitle());
        // type, year, month and day are bound with bindLong, which has no null path. The columns
        // bound with bindNumberOrNull or bindStringOrNull can store SQL NULL.
        stmt_.bindLong(3, model.getType());
        stmt_.bindStringOrNull(4, model.getWho());
        stmt_.bindStringOrNull(5, model.getRrule());
        stmt_.bindLong(6, model.getYear());
        stmt_.bindLong(7, model.getMonth());
        stmt_.bindLong(8, model.getDay());
        TypeConverter converter;
        Boolean lunarFlag;
        Object lunarDbValue;
        Boolean alarmFlag;
        Object alarmDbValue;
        // The converter turns the Boolean flag into the Integer stored in the column. The result
        // goes through bindNumberOrNull, so a null result is stored as SQL NULL.
        converter = global_typeConverterBooleanConverter;
        lunarFlag = model.isLunar();
        lunarDbValue = (Integer)converter.getDBValue(lunarFlag);
        stmt_.bindNumberOrNull(9,((Number) (lunarDbValue)));
        stmt_.bindStringOrNull(10, model.getLunarDate());
        stmt_.bindStringOrNull(11, model.getLunarYear());
        stmt_.bindStringOrNull(12, model.getRemark());
        stmt_.bindStringOrNull(13, model.getLocation());
        stmt_.bindStringOrNull(14, model.getColor());
        stmt_.bindStringOrNull(15, model.getBackground());
        stmt_.bindStringOrNull(16, model.getGroup());
        stmt_.bindStringOrNull(17, model.getReminder());
        // The same converter instance is reused for the second boolean column.
        converter = global_typeConverterBooleanConverter;
        alarmFlag = model.isAlarmReminder();
        alarmDbValue = (Integer)converter.getDBValue(alarmFlag);
        stmt_.bindNumberOrNull(18,((Number) (alarmDbValue)));
        stmt_.bindNumberOrNull(19, model.getNextDate());
        stmt_.bindStringOrNull(20, model.getUniqueId());
        stmt_.bindStringOrNull(21, model.getEtag());
        stmt_.bindNumberOrNull(22, model.getSyncStatus());
        stmt_.bindNumberOrNull(23, model.getDeleted());
    }

    /**
     * Indexes 1 to 23 fill the SET list in table order. Index 24 fills the WHERE clause.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement stmt_,
        Anniversary model) {
        stmt_.bindNumberOrNull(1, model.getId());
        stmt_.bindStringOrNull(2, model.getTitle());
        stmt_.bindLong(3, model.getType());
        stmt_.bindStringOrNull(4, model.getWho());
        stmt_.bindStringOrNull(5, model.getRrule());
        stmt_.bindLong(6, model.getYear());
        stmt_.bindLong(7, model.getMonth());
        stmt_.bindLong(8, model.getDay());
        TypeConverter converter;
        Boolean lunarFlag;
        Object lunarDbValue;
        Boolean alarmFlag;
        Object alarmDbValue;
        converter = global_typeConverterBooleanConverter;
        lunarFlag = model.isLunar();
        lunarDbValue = (Integer)converter.getDBValue(lunarFlag);
        stmt_.bindNumberOrNull(9,((Number) (lunarDbValue)));
        stmt_.bindStringOrNull(10, model.getLunarDate());
        stmt_.bindStringOrNull(11, model.getLunarYear());
        stmt_.bindStringOrNull(12, model.getRemark());
        stmt_.bindStringOrNull(13, model.getLocation());
        stmt_.bindStringOrNull(14, model.getColor());
        stmt_.bindStringOrNull(15, model.getBackground());
        stmt_.bindStringOrNull(16, model.getGroup());
        stmt_.bindStringOrNull(17, model.getReminder());
        converter = global_typeConverterBooleanConverter;
        alarmFlag = model.isAlarmReminder();
        alarmDbValue = (Integer)converter.getDBValue(alarmFlag);
        stmt_.bindNumberOrNull(18,((Number) (alarmDbValue)));
        stmt_.bindNumberOrNull(19, model.getNextDate());
        stmt_.bindStringOrNull(20, model.getUniqueId());
        stmt_.bindStringOrNull(21, model.getEtag());
        stmt_.bindNumberOrNull(22, model.getSyncStatus());
        stmt_.bindNumberOrNull(23, model.getDeleted());
        // Both the SET id and the WHERE id come from the same getter. For example, a model with id
        // 7 binds 7 at index 1 and at index 24, so the row with id 7 is rewritten in place.
        stmt_.bindNumberOrNull(24, model.getId());
    }

    /**
     * Only the primary key is needed, matching the single placeholder in getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement stmt_,
        Anniversary model) {
        stmt_.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id column is included, so binding a null id inserts NULL into an INTEGER PRIMARY KEY
        // AUTOINCREMENT column. SQLite then assigns the next row id, which updateAutoIncrement can
        // copy back into the model.
        return "INSERT INTO `"
                + "Anniversary"
                + "`("
                + "`id`,"
                + "`title`,"
                + "`type`,"
                + "`who`,"
                + "`rrule`,"
                + "`year`,"
                + "`month`,"
                + "`day`,"
                + "`isLunar`,"
                + "`lunarDate`,"
                + "`lunarYear`,"
                + "`remark`,"
                + "`location`,"
                + "`color`,"
                + "`background`,"
                + "`group`,"
                + "`reminder`,"
                + "`alarmReminder`,"
                + "`nextDate`,"
                + "`uniqueId`,"
                + "`etag`,"
                + "`syncStatus`,"
                + "`deleted`)"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The column list and order must stay in step with bindToUpdateStatement, whose extra 24th
        // value fills the final WHERE placeholder.
        return "UPDATE `"
                + "Anniversary"
                + "` SET "
                + "`id`=?,"
                + "`title`=?,"
                + "`type`=?,"
                + "`who`=?,"
                + "`rrule`=?,"
                + "`year`=?,"
                + "`month`=?,"
                + "`day`=?,"
                + "`isLunar`=?,"
                + "`lunarDate`=?,"
                + "`lunarYear`=?,"
                + "`remark`=?,"
                + "`location`=?,"
                + "`color`=?,"
                + "`background`=?,"
                + "`group`=?,"
                + "`reminder`=?,"
                + "`alarmReminder`=?,"
                + "`nextDate`=?,"
                + "`uniqueId`=?,"
                + "`etag`=?,"
                + "`syncStatus`=?,"
                + "`deleted`=?"
                + " WHERE "
                + "`id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `"
                + "Anniversary"
                + "` WHERE "
                + "`id`=?";
    }

    @Override
    public final String getSaveStatementQuery() {
        // Has the same columns and placeholders as the insert query. INSERT OR REPLACE makes
        // SQLite delete an existing row with the same id before inserting, rather than failing on
        // the primary-key conflict.
        return "INSERT OR REPLACE INTO `"
                + "Anniversary"
                + "`("
                + "`id`,"
                + "`title`,"
                + "`type`,"
                + "`who`,"
                + "`rrule`,"
                + "`year`,"
                + "`month`,"
                + "`day`,"
                + "`isLunar`,"
                + "`lunarDate`,"
                + "`lunarYear`,"
                + "`remark`,"
                + "`location`,"
                + "`color`,"
                + "`background`,"
                + "`group`,"
                + "`reminder`,"
                + "`alarmReminder`,"
                + "`nextDate`,"
                + "`uniqueId`,"
                + "`etag`,"
                + "`syncStatus`,"
                + "`deleted`)"
                + " VALUES "
                + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Columns are looked up by name, so the order of columns in the cursor does not matter to this
     * method.
     */
    @Override
    public final Anniversary loadFromCursor(FlowCursor cursor,
        DatabaseWrapper wrapper) {
        Anniversary model_;
        model_=new Anniversary();
        model_.setId(cursor.getLongOrDefault("id", null));
        model_.setTitle(cursor.getStringOrDefault("title"));
        model_.setType(cursor.getIntOrDefault("type"));
        model_.setWho(cursor.getStringOrDefault("who"));
        model_.setRrule(cursor.getStringOrDefault("rrule"));
        model_.setYear(cursor.getIntOrDefault("year"));
        model_.setMonth(cursor.getIntOrDefault("month"));
        model_.setDay(cursor.getIntOrDefault("day"));
        Integer dbValue;
        int index9_;
        int index18_;
        // getColumnIndex returns -1 when the cursor has no such column. Both that case and a
        // stored NULL pass null to the converter, so the model receives whatever the converter
        // yields for null.
        index9_ = cursor.getColumnIndex("isLunar");
        if (index9_ != -1&&!cursor.isNull(index9_)) {
            dbValue = (Integer)cursor.getInt(index9_);
            model_.setLunar((Boolean)this.global_typeConverterBooleanConverter.getModelValue(dbValue));
        } else {
            dbValue = null;
            model_.setLunar((Boolean)this.global_typeConverterBooleanConverter.getModelValue(dbValue));
        }
        model_.setLunarDate(cursor.getStringOrDefault("lunarDate"));
        model_.setLunarYear(cursor.getStringOrDefault("lunarYear"));
        model_.setRemark(cursor.getStringOrDefault("remark"));
        model_.setLocation(cursor.getStringOrDefault("location"));
        model_.setColor(cursor.getStringOrDefault("color"));
        model_.setBackground(cursor.getStringOrDefault("background"));
        model_.setGroup(cursor.getStringOrDefault("group"));
        model_.setReminder(cursor.getStringOrDefault("reminder"));
        // Same pattern as isLunar. The dbValue variable is reassigned in each branch before use,
        // so no value carries over from the isLunar read.
        index18_ = cursor.getColumnIndex("alarmReminder");
        if (index18_ != -1&&!cursor.isNull(index18_)) {
            dbValue = (Integer)cursor.getInt(index18_);
            model_.setAlarmReminder((Boolean)this.global_typeConverterBooleanConverter.getModelValue(dbValue));
        } else {
            dbValue = null;
            model_.setAlarmReminder((Boolean)this.global_typeConverterBooleanConverter.getModelValue(dbValue));
        }
        model_.setNextDate(cursor.getLongOrDefault("nextDate", null));
        model_.setUniqueId(cursor.getStringOrDefault("uniqueId"));
        model_.setEtag(cursor.getStringOrDefault("etag"));
        // syncStatus and deleted are read with an explicit null default, unlike type, year, month
        // and day above.
        model_.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
        model_.setDeleted(cursor.getIntOrDefault("deleted", null));
        return model_;
    }

    /**
     * Writes the row id produced by an insert back into the model. A Number such as Integer 42
     * becomes 42L through longValue.
     */
    @Override
    public final void updateAutoIncrement(Anniversary model,
        Number id) {
        model.setId(id.longValue());
    }

    @Override
    public final ObjectType getType() {
        // Marks this adapter as mapping a table, which is why insert, update and delete statements
        // are provided.
        return ObjectType.Table;
    }
}
