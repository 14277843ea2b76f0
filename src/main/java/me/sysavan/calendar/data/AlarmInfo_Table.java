/*
 * A DBFlow model adapter that maps AlarmInfo objects to the AlarmInfo SQLite table, with columns
 * id, type, time, data and status. The static Property fields name each column for building
 * queries. The SQL strings here fix the column order that every bindTo method must follow. Loading
 * reads a cursor row into a new AlarmInfo; saving binds the model's getters by position, and after
 * an insert the generated key is written back through updateAutoIncrement.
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

public final class AlarmInfo_Table extends ModelAdapter<AlarmInfo> {
  public static final Property<Long> id = new Property<Long>(AlarmInfo.class, "id");

  public static final Property<Integer> type = new Property<Integer>(AlarmInfo.class, "type");

  public static final Property<Long> time = new Property<Long>(AlarmInfo.class, "time");

  public static final Property<String> data = new Property<String>(AlarmInfo.class, "data");

  public static final Property<Integer> status = new Property<Integer>(AlarmInfo.class, "status");

  /**
   * The order matches the column order used in the insert, save and update statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,type,time,data,status};

  public AlarmInfo_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // Because id is an INTEGER PRIMARY KEY, a row inserted with a null id gets a new key from
    // SQLite.
    return "CREATE TABLE IF NOT EXISTS `AlarmInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `time` INTEGER, `data` TEXT, `status` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AlarmInfo` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `AlarmInfo`(`id`,`type`,`time`,`data`,`status`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`AlarmInfo`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Names are compared in their backtick-quoted form after quoteIfNeeded, and a name that
    // matches no column throws.
    String array = StringUtils.quoteIfNeeded(columnName);
    switch (array) {
      case "`status`": {
        return status;
      }
      case "`data`": {
        return data;
      }
      case "`time`": {
        return time;
      }
      case "`type`": {
        return type;
      }
      case "`id`": {
        return id;
      }
      default:
        break;
      }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE overwrites an existing row with the same id instead of failing on the key
    // conflict.
    return "INSERT OR REPLACE INTO `AlarmInfo`(`id`,`type`,`time`,`data`,`status`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final Class<AlarmInfo> getTable() {
    return AlarmInfo.class;
  }

  @Override
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AlarmInfo` SET `id`=?,`type`=?,`time`=?,`data`=?,`status`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(final DatabaseStatement statement, final AlarmInfo model)
      {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(final DatabaseStatement statement, final AlarmInfo model)
      {
    statement.bindNumberOrNull(1, model.getId());
    statement.bindNumberOrNull(2, model.getType());
    statement.bindNumberOrNull(3, model.getTime());
    statement.bindStringOrNull(4, model.getData());
    statement.bindNumberOrNull(5, model.getStatus());
  }

  @Override
  public final void bindToUpdateStatement(final DatabaseStatement statement, final AlarmInfo model)
      {
    // Positions 1 to 5 fill the SET list, and position 6 binds id again for the WHERE clause, so
    // an update only targets the row matching the model's current id.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindNumberOrNull(2, model.getType());
    statement.bindNumberOrNull(3, model.getTime());
    statement.bindStringOrNull(4, model.getData());
    statement.bindNumberOrNull(5, model.getStatus());
    statement.bindNumberOrNull(6, model.getId());
  }

  @Override
  public final boolean exists(final AlarmInfo model, final DatabaseWrapper wrapper) {
    // Returns false without a query when id is non-null and not positive, for example 0 or -1. A
    // positive id, or a null id, runs a count query on the id condition.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf().from(AlarmInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(final AlarmInfo model) {
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final AlarmInfo loadFromCursor(final FlowCursor cursor, final DatabaseWrapper wrapper) {
    AlarmInfo model = new AlarmInfo();
    // Null or absent numeric columns default to null, so the model's boxed fields stay null rather
    // than becoming 0.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setType(cursor.getIntOrDefault("type", null));
    model.setTime(cursor.getLongOrDefault("time", null));
    model.setData(cursor.getStringOrDefault("data"));
    model.setStatus(cursor.getIntOrDefault("status", null));
    return model;
  }

  @Override
  public final void updateAutoIncrement(final AlarmInfo model, final Number id) {
    // Receives the generated key after an insert, and longValue turns whatever Number type arrives
    // into the long id.
    model.setId(id.longValue());
  }
}
