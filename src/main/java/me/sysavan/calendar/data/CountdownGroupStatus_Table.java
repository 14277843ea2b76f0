/*
 * Maps CountdownGroupStatus objects to and from rows of a ten-column SQLite table through DBFlow's
 * ModelAdapter contract. Column Property fields serve typed queries and getProperty lookups. The
 * SQL strings and bind methods share one column order, and each bind method fills its statement's
 * ? placeholders in that order. The Boolean hide field is the only column that passes through a
 * type converter: the constructor takes the Boolean converter from the DatabaseHolder, and the
 * bind paths, the load path and the static hide property all use that one instance. Generated ids
 * return to the model through updateAutoIncrement.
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

public final class CountdownGroupStatus_Table extends ModelAdapter<CountdownGroupStatus> {
    public static final Property<Long> id = new Property<>(CountdownGroupStatus.class, "id");

    public static final Property<String> uniqueId = new Property<>(CountdownGroupStatus.class, "uniqueId");

    public static final Property<String> name = new Property<>(CountdownGroupStatus.class, "name");

    public static final Property<Long> sortOrder = new Property<>(CountdownGroupStatus.class, "sortOrder");

    public static final Property<String> parent = new Property<>(CountdownGroupStatus.class, "parent");

    /**
     * The converter is resolved lazily: the getter fetches the adapter registered for the model
     * class from FlowManager and reads its converter field. This works only once that adapter is
     * registered, and the cast requires it to be this class.
     */
    public static final TypeConvertedProperty<Integer, Boolean> hide = new TypeConvertedProperty<Integer, Boolean>(CountdownGroupStatus.class, "hide", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public final TypeConverter<Integer, ?> getTypeConverter(Class<?> modelClass) {
            CountdownGroupStatus_Table adapter = (CountdownGroupStatus_Table) FlowManager.getRetrievalAdapter(modelClass);
            return adapter.global_typeConverterBooleanConverter;
        }
    });

    public static final Property<Long> modified = new Property<>(CountdownGroupStatus.class, "modified");

    public static final Property<String> etag = new Property<>(CountdownGroupStatus.class, "etag");

    public static final Property<Integer> deleted = new Property<>(CountdownGroupStatus.class, "deleted");

    public static final Property<Integer> syncStatus = new Property<>(CountdownGroupStatus.class, "syncStatus");

    /**
     * Same order as the columns in every SQL string below; getAllColumnProperties returns this
     * array itself.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,uniqueId,name,sortOrder,parent,hide,modified,etag,deleted,syncStatus};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Shared by bindToInsertStatement, bindToUpdateStatement, loadFromCursor and the static hide
     * property's getter.
     */
    private final BooleanConverter global_typeConverterBooleanConverter;

    public CountdownGroupStatus_Table(DatabaseHolder holder, DBFlowDatabase db) {
        super(db);
        // The cast throws ClassCastException if the holder returns a converter for Boolean that is
        // not a BooleanConverter.
        global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, CountdownGroupStatus model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUniqueId());
        statement.bindStringOrNull(3, model.getName());
        // sortOrder goes through bindLong, which has no null branch, unlike the nullable numeric
        // columns around it.
        statement.bindLong(4, model.getSortOrder());
        statement.bindStringOrNull(5, model.getParent());
        // The Boolean is converted to the Integer stored in the INTEGER hide column before
        // binding, and bindNumberOrNull binds SQL NULL if the converter returns null.
        statement.bindNumberOrNull(6, global_typeConverterBooleanConverter.getDBValue(model.isHide()));
        statement.bindNumberOrNull(7, model.getModified());
        statement.bindStringOrNull(8, model.getEtag());
        statement.bindNumberOrNull(9, model.getDeleted());
        statement.bindNumberOrNull(10, model.getSyncStatus());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, CountdownGroupStatus model) {
        // Positions 1 to 10 fill the SET list and position 11 fills WHERE `id`=?, so the id is
        // bound twice.
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUniqueId());
        statement.bindStringOrNull(3, model.getName());
        statement.bindLong(4, model.getSortOrder());
        statement.bindStringOrNull(5, model.getParent());
        statement.bindNumberOrNull(6, global_typeConverterBooleanConverter.getDBValue(model.isHide()));
        statement.bindNumberOrNull(7, model.getModified());
        statement.bindStringOrNull(8, model.getEtag());
        statement.bindNumberOrNull(9, model.getDeleted());
        statement.bindNumberOrNull(10, model.getSyncStatus());
        statement.bindNumberOrNull(11, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, CountdownGroupStatus model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void updateAutoIncrement(CountdownGroupStatus model, Number id) {
        // Stores the key SQLite generated for an insert that bound a null id. For example,
        // generated key 15 becomes id 15, so later updates and deletes match the row.
        model.setId(id.longValue());
    }

    @Override
    public final CountdownGroupStatus loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
        CountdownGroupStatus model = new CountdownGroupStatus();
        model.setId(cursor.getLongOrDefault("id", null));
        model.setUniqueId(cursor.getStringOrDefault("uniqueId"));
        model.setName(cursor.getStringOrDefault("name"));
        // Unlike id, modified, deleted and syncStatus, which pass null as an explicit fallback,
        // this read and the string reads use the single-argument form that supplies the cursor's
        // own default.
        model.setSortOrder(cursor.getLongOrDefault("sortOrder"));
        model.setParent(cursor.getStringOrDefault("parent"));
        // hide is read by hand so the raw int can go through the converter. An index of -1 means
        // the result set has no hide column.
        final int columnIndex5 = cursor.getColumnIndex("hide");
        if (columnIndex5 != -1 && !cursor.isNull(columnIndex5)) {
            model.setHide(global_typeConverterBooleanConverter.getModelValue((cursor.getInt(columnIndex5))));
        } else {
            // A missing column and SQL NULL are treated alike: the converter receives null and
            // decides the model value.
            model.setHide(global_typeConverterBooleanConverter.getModelValue((null)));
        }
        model.setModified(cursor.getLongOrDefault("modified", null));
        model.setEtag(cursor.getStringOrDefault("etag"));
        model.setDeleted(cursor.getIntOrDefault("deleted", null));
        model.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
        return model;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CountdownGroupStatus model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The id alone identifies a row, and exists builds its count query from this clause.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `CountdownGroupStatus` SET `id`=?,`uniqueId`=?,`name`=?,`sortOrder`=?,`parent`=?,`hide`=?,`modified`=?,`etag`=?,`deleted`=?,`syncStatus`=? WHERE `id`=?";
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE makes SQLite drop any row with the same id before inserting, so saving
        // overwrites the row instead of failing on the key.
        return "INSERT OR REPLACE INTO `CountdownGroupStatus`(`id`,`uniqueId`,`name`,`sortOrder`,`parent`,`hide`,`modified`,`etag`,`deleted`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CountdownGroupStatus` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `CountdownGroupStatus`(`id`,`uniqueId`,`name`,`sortOrder`,`parent`,`hide`,`modified`,`etag`,`deleted`,`syncStatus`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, including its set of columns.
        return "CREATE TABLE IF NOT EXISTS `CountdownGroupStatus`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uniqueId` TEXT, `name` TEXT, `sortOrder` INTEGER, `parent` TEXT, `hide` INTEGER, `modified` INTEGER, `etag` TEXT, `deleted` INTEGER, `syncStatus` INTEGER)";
    }

    @Override
    public final Class<CountdownGroupStatus> getTable() {
        return CountdownGroupStatus.class;
    }

    @Override
    public final String getName() {
        return "`CountdownGroupStatus`";
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final boolean exists(CountdownGroupStatus model, DatabaseWrapper wrapper) {
        // A null or positive id reaches the count query, while zero or a negative id returns false
        // with no database access.
        return (((model.getId() == null) || (model.getId()>0)) || model.getId() == null) && SQLite.selectCountOf().from(CountdownGroupStatus.class)
        .where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks when they are absent, so "etag" and "`etag`" reach the same
        // case. Unknown names throw IllegalArgumentException.
        switch(StringUtils.quoteIfNeeded(name)) {
            case "`id`":
                return id;
            case "`uniqueId`":
                return uniqueId;
            case "`name`":
                // Qualified with the class name because the parameter called name shadows the
                // static field of the same name.
                return CountdownGroupStatus_Table.name;
            case "`sortOrder`":
                return sortOrder;
            case "`parent`":
                return parent;
            case "`hide`":
                return hide;
            case "`modified`":
                return modified;
            case "`etag`":
                return etag;
            case "`deleted`":
                return deleted;
            case "`syncStatus`":
                return syncStatus;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
