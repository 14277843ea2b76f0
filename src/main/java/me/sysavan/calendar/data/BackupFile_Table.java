/*
 * Maps BackupFile objects to and from rows of the BackupFile SQLite table through the DBFlow
 * ModelAdapter contract. Each record has an id, a filename, a directory path, an etag and two Date
 * columns, modified and created, stored as INTEGER. The SQL strings and the bind methods share one
 * column order, and loadFromCursor reads columns by name. Date values pass through a DateConverter
 * that the constructor takes from the DatabaseHolder. The typed properties reach that converter
 * through the adapter instance FlowManager registers for the table.
 */
package me.sysavan.calendar.data;

import com.dbflow5.StringUtils;
import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.adapter.ObjectType;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.config.DatabaseHolder;
import com.dbflow5.config.FlowManager;
import com.dbflow5.converter.DateConverter;
import com.dbflow5.converter.TypeConverter;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;
import com.dbflow5.query.property.TypeConvertedProperty;

import java.util.Date;

public final class BackupFile_Table extends ModelAdapter<BackupFile> {
    public static final Property<Long> id=
            new Property<>(BackupFile.class, "id");

    public static final Property<String> filename=
            new Property<>(BackupFile.class, "filename");

    public static final Property<String> dirPath=
            new Property<>(BackupFile.class, "dirPath");

    public static final Property<String> etag=
            new Property<>(BackupFile.class, "etag");

    /**
     * Date in the model, Long in the table. The converter is read from the registered adapter when
     * a query needs it, not when this constant is built.
     */
    public static final TypeConvertedProperty<Long,Date> modified=
            new TypeConvertedProperty<Long,Date>(BackupFile.class, "modified", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override
                    public TypeConverter getTypeConverter(
                            Class<?> table) {
                        return ((BackupFile_Table)FlowManager.getRetrievalAdapter(table)).global_typeConverterDateConverter;
                    }
                });

    public static final TypeConvertedProperty<Long,Date> created=
            new TypeConvertedProperty<Long,Date>(BackupFile.class, "created", true,
                new TypeConvertedProperty.TypeConverterGetter() {
                    @Override
                    public TypeConverter getTypeConverter(
                            Class<?> table) {
                        return ((BackupFile_Table)FlowManager.getRetrievalAdapter(table)).global_typeConverterDateConverter;
                    }
                });

    public static final IProperty[] ALL_COLUMN_PROPERTIES=new IProperty[]{id,filename,dirPath,etag,modified,created};

    /**
     * One DateConverter shared by both date columns for binding and for loading.
     */
    private final DateConverter global_typeConverterDateConverter;

    public BackupFile_Table(DatabaseHolder holder,
        DBFlowDatabase databaseDefinition_) {
        super(databaseDefinition_);
        TypeConverter typeConverterForClass;
        // The holder is queried by Date.class. The cast throws ClassCastException if the converter
        // registered for Date is not a DateConverter.
        typeConverterForClass=holder.getTypeConverterForClass(Date.class);
        global_typeConverterDateConverter=(DateConverter)typeConverterForClass;
    }

    @Override
    public final Class<BackupFile> getTable() {
        return BackupFile.class;
    }

    @Override
    public final String getName() {
        return "`BackupFile`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS allows repeated runs. modified and created are INTEGER columns because the
        // converter stores dates as Long values.
        return "CREATE TABLE IF NOT EXISTS `"
                + "BackupFile"
                + "`("
                + "`id` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`filename` TEXT, "
                + "`dirPath` TEXT, "
                + "`etag` TEXT, "
                + "`modified` INTEGER, "
                + "`created` INTEGER)";
    }

    @Override
    public final boolean exists(BackupFile model,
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
        // Returns false for a non-positive id without touching the database. For example, id 3
        // runs a count with id = 3 and returns true if that row is present.
        return keyUsable&&SQLite.selectCountOf().from(BackupFile.class).where(getPrimaryConditionClause(
                model)).hasData(wrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(BackupFile model) {
        OperatorGroup operatorGroup;
        Property property;
        operatorGroup=OperatorGroup.clause();
        property=id;
        operatorGroup.and(property.eq(model.getId()));
        return operatorGroup;
    }

    @Override
    public final Property getProperty(String name_) {
        // The name is quoted before matching, so a bare column name such as filename matches its
        // backtick-quoted label. Unknown names throw IllegalArgumentException.
        String name=StringUtils.quoteIfNeeded(name_);
        switch (name) {
        case "`dirPath`":
            return dirPath;
        case "`etag`":
            return etag;
        case "`id`":
            return id;
        case "`created`":
            return created;
        case "`modified`":
            return modified;
        case "`filename`":
            return filename;
        default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Indexes 1 to 6 follow the column order of getInsertStatementQuery.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement stmt_,
        BackupFile model) {
        stmt_.bindNumberOrNull(1, model.getId());
        stmt_.bindStringOrNull(2, model.getFilename());
        stmt_.bindStringOrNull(3, model.getDirPath());
        stmt_.bindStringOrNull(4, model.getEtag());
        TypeConverter converter;
        Date date;
        Long dbValue;
        converter = global_typeConverterDateConverter;
        date = model.getModified();
        // The converter turns the Date into the Long stored in the column. bindNumberOrNull writes
        // SQL NULL if the converted value is null.
        dbValue = (Long)converter.getDBValue(date);
        stmt_.bindNumberOrNull(5,((Number) (dbValue)));
        converter = global_typeConverterDateConverter;
        date = model.getCreated();
        dbValue = (Long)converter.getDBValue(date);
        stmt_.bindNumberOrNull(6,((Number) (dbValue)));
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement stmt_,
        BackupFile model) {
        stmt_.bindNumberOrNull(1, model.getId());
        stmt_.bindStringOrNull(2, model.getFilename());
        stmt_.bindStringOrNull(3, model.getDirPath());
        stmt_.bindStringOrNull(4, model.getEtag());
        TypeConverter converter;
        Date date;
        Long dbValue;
        converter = global_typeConverterDateConverter;
        date = model.getModified();
        dbValue = (Long)converter.getDBValue(date);
        stmt_.bindNumberOrNull(5,((Number) (dbValue)));
        converter = global_typeConverterDateConverter;
        date = model.getCreated();
        dbValue = (Long)converter.getDBValue(date);
        stmt_.bindNumberOrNull(6,((Number) (dbValue)));
        // Index 7 fills the WHERE id placeholder with the same id bound at index 1, so the row
        // with that id is rewritten in place.
        stmt_.bindNumberOrNull(7, model.getId());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement stmt_,
        BackupFile model) {
        stmt_.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final String getInsertStatementQuery() {
        // Binding a null id here lets SQLite assign the next AUTOINCREMENT row id, which
        // updateAutoIncrement then copies into the model.
        return "INSERT INTO `"
                + "BackupFile"
                + "`("
                + "`id`,"
                + "`filename`,"
                + "`dirPath`,"
                + "`etag`,"
                + "`modified`,"
                + "`created`)"
                + " VALUES "
                + "(?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `"
                + "BackupFile"
                + "` SET "
                + "`id`=?,"
                + "`filename`=?,"
                + "`dirPath`=?,"
                + "`etag`=?,"
                + "`modified`=?,"
                + "`created`=?"
                + " WHERE "
                + "`id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `"
                + "BackupFile"
                + "` WHERE "
                + "`id`=?";
    }

    @Override
    public final String getSaveStatementQuery() {
        // SQLite's INSERT OR REPLACE removes any existing row with the same id before inserting
        // this one.
        return "INSERT OR REPLACE INTO `"
                + "BackupFile"
                + "`("
                + "`id`,"
                + "`filename`,"
                + "`dirPath`,"
                + "`etag`,"
                + "`modified`,"
                + "`created`)"
                + " VALUES "
                + "(?,?,?,?,?,?)";
    }

    @Override
    public final BackupFile loadFromCursor(FlowCursor cursor,
        DatabaseWrapper wrapper) {
        BackupFile model_;
        model_=new BackupFile();
        model_.setId(cursor.getLongOrDefault("id", null));
        model_.setFilename(cursor.getStringOrDefault("filename"));
        model_.setDirPath(cursor.getStringOrDefault("dirPath"));
        model_.setEtag(cursor.getStringOrDefault("etag"));
        Long dbValue;
        int index4_;
        int index5_;
        // If the modified column is absent from the cursor (index -1) or holds NULL, null is
        // passed to the converter, and its result becomes the model's date.
        index5_ = cursor.getColumnIndex("modified");
        if (index5_ != -1&&!cursor.isNull(index5_)) {
            dbValue = (Long)cursor.getLong(index5_);
            model_.setModified((Date)this.global_typeConverterDateConverter.getModelValue(dbValue));
        } else {
            dbValue = null;
            model_.setModified((Date)this.global_typeConverterDateConverter.getModelValue(dbValue));
        }
        // created is read with the same absent-or-NULL handling, reusing dbValue, which each
        // branch assigns before use.
        index4_ = cursor.getColumnIndex("created");
        if (index4_ != -1&&!cursor.isNull(index4_)) {
            dbValue = (Long)cursor.getLong(index4_);
            model_.setCreated((Date)this.global_typeConverterDateConverter.getModelValue(dbValue));
        } else {
            dbValue = null;
            model_.setCreated((Date)this.global_typeConverterDateConverter.getModelValue(dbValue));
        }
        return model_;
    }

    @Override
    public final void updateAutoIncrement(BackupFile model,
        Number id) {
        // Copies the inserted row id into the model, converting any Number to long.
        model.setId(id.longValue());
    }

    @Override
    public final ObjectType getType() {
        // Marks this adapter as mapping a table, which is why insert, update and delete statements
        // are provided.
        return ObjectType.Table;
    }
}
