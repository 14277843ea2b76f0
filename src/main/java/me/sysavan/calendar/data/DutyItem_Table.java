/*
 * Maps DutyItem objects to the four-column DutyItem table for DBFlow, with the same pattern of
 * Property fields, SQL strings and bind methods kept in one column order (id, index, type,
 * dutyId). The object's id is the only key for delete, update, existence checks and the primary
 * clause. A new row id is copied back through updateAutoIncrement.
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

public final class DutyItem_Table extends ModelAdapter<DutyItem> {
  public static final Property<Long> id = new Property<Long>(DutyItem.class, "id");

  public static final Property<Integer> index = new Property<Integer>(DutyItem.class, "index");

  public static final Property<Integer> type = new Property<Integer>(DutyItem.class, "type");

  public static final Property<Long> dutyId = new Property<Long>(DutyItem.class, "dutyId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,index,type,dutyId};

  public DutyItem_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // index is an SQL keyword, so it works as a column name only when backtick-quoted, as every
    // string here does. dutyId is a plain INTEGER with no foreign key constraint, so the database
    // does not check it against any other table.
    return "CREATE TABLE IF NOT EXISTS `DutyItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `index` INTEGER, `type` INTEGER, `dutyId` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DutyItem` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DutyItem`(`id`,`index`,`type`,`dutyId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`DutyItem`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // The backtick form is what the case labels compare against. Without quoteIfNeeded, "index"
    // would miss the "`index`" case and throw.
    final String name = StringUtils.quoteIfNeeded(columnName);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`index`": {
        return index;
      }
      case "`type`": {
        return type;
      }
      case "`dutyId`": {
        return dutyId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getSaveStatementQuery() {
    // Replaces any row with the same id. A null id adds a new row with a fresh AUTOINCREMENT id.
    return "INSERT OR REPLACE INTO `DutyItem`(`id`,`index`,`type`,`dutyId`) VALUES (?,?,?,?)";
  }

  @Override
  public final Class<DutyItem> getTable() {
    return DutyItem.class;
  }

  @Override
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DutyItem` SET `id`=?,`index`=?,`type`=?,`dutyId`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DutyItem dutyItem) {
    statement.bindNumberOrNull(1, dutyItem.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DutyItem dutyItem) {
    statement.bindNumberOrNull(1, dutyItem.getId());
    statement.bindLong(2, dutyItem.getIndex());
    statement.bindLong(3, dutyItem.getType());
    // dutyId goes through bindNumberOrNull, so a null value is stored as SQL NULL.
    statement.bindNumberOrNull(4, dutyItem.getDutyId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DutyItem dutyItem) {
    statement.bindNumberOrNull(1, dutyItem.getId());
    statement.bindLong(2, dutyItem.getIndex());
    statement.bindLong(3, dutyItem.getType());
    statement.bindNumberOrNull(4, dutyItem.getDutyId());
    // The fifth parameter is the WHERE id. It must equal the id bound first, or the update would
    // move the row to a new id.
    statement.bindNumberOrNull(5, dutyItem.getId());
  }

  @Override
  public final boolean exists(DutyItem dutyItem, DatabaseWrapper wrapper) {
    // An id of 0 or below short-circuits to false. A null or positive id, for example 3, is
    // checked with a count query on id.
    return ((dutyItem.getId() != null &&dutyItem.getId() > 0) || dutyItem.getId() == null)&&SQLite.selectCountOf().from(DutyItem.class).where(getPrimaryConditionClause(dutyItem)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DutyItem dutyItem) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(dutyItem.getId()));
    return clause;
  }

  @Override
  public final DutyItem loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    DutyItem dutyItem = new DutyItem();
    dutyItem.setId(cursor.getLongOrDefault("id",null));
    dutyItem.setIndex(cursor.getIntOrDefault("index"));
    dutyItem.setType(cursor.getIntOrDefault("type"));
    // id and dutyId keep a null default. index and type use the cursor's integer default when the
    // column holds NULL.
    dutyItem.setDutyId(cursor.getLongOrDefault("dutyId",null));
    return dutyItem;
  }

  @Override
  public final void updateAutoIncrement(DutyItem dutyItem, Number id) {
    dutyItem.setId(id.longValue());
  }
}
