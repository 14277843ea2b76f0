/*
 * Maps Menstruation records to a seven-column table: an autoincrement id, an integer type, the
 * three long columns date, createdTime and modifiedTime, and the nullable integers syncStatus and
 * deleted. The bind methods fill the fixed insert, update, delete and save statements in the
 * column order of those strings. Primitive fields go through bindLong and boxed ones through
 * bindNumberOrNull, so only id, syncStatus and deleted can be written as NULL. After an insert,
 * the assigned id is copied into the model. loadFromCursor mirrors the same primitive/boxed split
 * when it reads rows back.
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

public final class Menstruation_Table extends ModelAdapter<Menstruation> {
  public static final Property<Long> id = new Property<>(Menstruation.class, "id");

  public static final Property<Integer> type = new Property<>(Menstruation.class, "type");

  public static final Property<Long> date = new Property<>(Menstruation.class, "date");

  public static final Property<Long> createdTime = new Property<>(Menstruation.class, "createdTime");

  public static final Property<Long> modifiedTime = new Property<>(Menstruation.class, "modifiedTime");

  public static final Property<Integer> syncStatus = new Property<>(Menstruation.class, "syncStatus");

  public static final Property<Integer> deleted = new Property<>(Menstruation.class, "deleted");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,type,date,createdTime,modifiedTime,syncStatus,deleted};

  public Menstruation_Table(DBFlowDatabase databaseDefinition) {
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
    return "`Menstruation`";
  }

  @Override
  public final Class<Menstruation> getTable() {
    return Menstruation.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick quoting makes quoted and unquoted names match; unknown names throw.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`":
        return id;
      case "`type`":
        return type;
      case "`date`":
        return date;
      case "`createdTime`":
        return createdTime;
      case "`modifiedTime`":
        return modifiedTime;
      case "`syncStatus`":
        return syncStatus;
      case "`deleted`":
        return deleted;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so each new row gets an id
    // larger than any used before.
    return "CREATE TABLE IF NOT EXISTS `Menstruation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `date` INTEGER, `createdTime` INTEGER, `modifiedTime` INTEGER, `syncStatus` INTEGER, `deleted` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Menstruation`(`id`,`type`,`date`,`createdTime`,`modifiedTime`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Menstruation` SET `id`=?,`type`=?,`date`=?,`createdTime`=?,`modifiedTime`=?,`syncStatus`=?,`deleted`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Menstruation` WHERE `id`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // OR REPLACE overwrites the row with the same id; with a NULL id it inserts a new row instead.
    return "INSERT OR REPLACE INTO `Menstruation`(`id`,`type`,`date`,`createdTime`,`modifiedTime`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Menstruation model) {
    statement.bindNumberOrNull(1, model.getId());
    // type is widened from int, and date and the two time columns are written as plain longs, so
    // none of these four can be stored as NULL by this binder.
    statement.bindLong(2, (long)model.getType());
    statement.bindLong(3, model.getDate());
    statement.bindLong(4, model.getCreatedTime());
    statement.bindLong(5, model.getModifiedTime());
    // Only these two columns and id accept null, which becomes SQL NULL.
    statement.bindNumberOrNull(6, model.getSyncStatus());
    statement.bindNumberOrNull(7, model.getDeleted());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Menstruation model) {
    statement.bindNumberOrNull(1,model.getId());
    statement.bindLong(2,(long)model.getType());
    statement.bindLong(3,model.getDate());
    statement.bindLong(4,model.getCreatedTime());
    statement.bindLong(5,model.getModifiedTime());
    statement.bindNumberOrNull(6,model.getSyncStatus());
    statement.bindNumberOrNull(7,model.getDeleted());
    // The eighth placeholder is the WHERE id, the same value bound as the new id in the first
    // slot.
    statement.bindNumberOrNull(8,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Menstruation model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void updateAutoIncrement(Menstruation model, Number id) {
    // Stores the id that SQLite assigned on insert into the model, so later update, delete and
    // exists calls that read getId address the new row.
    model.setId(id.longValue());
  }

  @Override
  public final boolean exists(Menstruation model, DatabaseWrapper wrapper) {
    // Skips the query and returns false only for a non-null id of zero or less, such as 0 or -1. A
    // positive or null id runs a count against the id clause.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf().from(Menstruation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Menstruation model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Menstruation loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    Menstruation model = new Menstruation();
    model.setId(cursor.getLongOrDefault("id", null));
    // The primitive columns use the one-argument defaults, which give a number rather than null
    // when the column is missing or NULL; syncStatus and deleted fall back to null.
    model.setType(cursor.getIntOrDefault("type"));
    model.setDate(cursor.getLongOrDefault("date"));
    model.setCreatedTime(cursor.getLongOrDefault("createdTime"));
    model.setModifiedTime(cursor.getLongOrDefault("modifiedTime"));
    model.setSyncStatus(cursor.getIntOrDefault("syncStatus", null));
    model.setDeleted(cursor.getIntOrDefault("deleted", null));
    return model;
  }
}
