/*
 * Maps ImageSyncRecord objects to a two-column table keyed by a filename text value, with an
 * integer status. The bind methods fill the fixed insert, update, delete and save statements in
 * the column order of those strings, and they always substitute an empty string for a null
 * filename. loadFromCursor rebuilds a record from a query row. The key comes from the caller's
 * filename, not from SQLite, so nothing is written back into the model after an insert.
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

public final class ImageSyncRecord_Table extends ModelAdapter<ImageSyncRecord> {
  public static final Property<String> filename = new Property<>(ImageSyncRecord.class, "filename");

  public static final Property<Integer> status = new Property<>(ImageSyncRecord.class, "status");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{filename,status};

  public ImageSyncRecord_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getName() {
    return "`ImageSyncRecord`";
  }

  @Override
  public final Class<ImageSyncRecord> getTable() {
    return ImageSyncRecord.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick quoting lets filename and `filename` resolve alike; unknown names throw.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`filename`":
        return filename;
      case "`status`":
        return status;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // filename is the primary key, so a second plain insert with the same filename fails, while
    // the save statement replaces the earlier row.
    return "CREATE TABLE IF NOT EXISTS `ImageSyncRecord`(`filename` TEXT, `status` INTEGER, PRIMARY KEY(`filename`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ImageSyncRecord`(`filename`,`status`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ImageSyncRecord` SET `filename`=?,`status`=? WHERE `filename`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ImageSyncRecord` WHERE `filename`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `ImageSyncRecord`(`filename`,`status`) VALUES (?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ImageSyncRecord model) {
    // A null filename is bound as an empty string instead of NULL. The update and delete bindings
    // apply the same substitution, so all statements see one key value.
    if (model.getFilename() != null) {
      statement.bindString(1, model.getFilename());
    } else {
      statement.bindString(1, "");
    }
    // status is widened to long and has no null branch, so it is always written as a number.
    statement.bindLong(2, (long)model.getStatus());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ImageSyncRecord model) {
    if (model.getFilename() != null) {
      statement.bindString(1,model.getFilename());
    } else {
      statement.bindString(1,"");
    }
    statement.bindLong(2,(long)model.getStatus());
    // Both filename slots come from the same field. This update therefore rewrites the status of
    // the row found by the current filename and cannot move a record to a different key.
    if (model.getFilename() != null) {
      statement.bindString(3,model.getFilename());
    } else {
      statement.bindString(3,"");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ImageSyncRecord model) {
    if (model.getFilename() != null) {
      statement.bindString(1, model.getFilename());
    } else {
      statement.bindString(1, "");
    }
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ImageSyncRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched on the filename primary key alone.
    clause.and(filename.eq(model.getFilename()));
    return clause;
  }

  @Override
  public final ImageSyncRecord loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    ImageSyncRecord model = new ImageSyncRecord();
    // A missing or NULL filename comes back as an empty string, and status uses the cursor's
    // one-argument primitive default.
    model.setFilename(cursor.getStringOrDefault("filename", ""));
    model.setStatus(cursor.getIntOrDefault("status"));
    return model;
  }
}
