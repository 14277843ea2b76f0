/*
 * Maps DutySingleDay objects to the eight-column DutySingleDay table for DBFlow. It pairs Property
 * fields for queries with insert, save, update and delete strings whose placeholders the bind
 * methods fill in column order. This class overrides neither exists nor updateAutoIncrement, so
 * those come from ModelAdapter. Every column is bound with a null-aware binder, so any field may
 * be stored as SQL NULL.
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

public final class DutySingleDay_Table extends ModelAdapter<DutySingleDay> {
  public static final Property<Long> id = new Property<Long>(DutySingleDay.class, "id");

  public static final Property<String> uniqueId = new Property<String>(DutySingleDay.class, "uniqueId");

  public static final Property<Integer> dateInt = new Property<Integer>(DutySingleDay.class, "dateInt");

  public static final Property<String> types = new Property<String>(DutySingleDay.class, "types");

  public static final Property<String> etag = new Property<String>(DutySingleDay.class, "etag");

  public static final Property<Integer> deleted = new Property<Integer>(DutySingleDay.class, "deleted");

  public static final Property<Integer> syncStatus = new Property<Integer>(DutySingleDay.class, "syncStatus");

  public static final Property<Long> dutyId = new Property<Long>(DutySingleDay.class, "dutyId");

  /**
   * Must stay in step with the column order of the insert, save and update strings and with both
   * bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,uniqueId,dateInt,types,etag,deleted,syncStatus,dutyId};

  public DutySingleDay_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // The key is declared as PRIMARY KEY(`id`) on an INTEGER column without AUTOINCREMENT. SQLite
    // still treats it as the rowid and fills a null id on insert, but it may reuse the id of a
    // deleted highest row. dateInt is a plain INTEGER with no range check.
    return "CREATE TABLE IF NOT EXISTS `DutySingleDay`(`id` INTEGER, `uniqueId` TEXT, `dateInt` INTEGER, `types` TEXT, `etag` TEXT, `deleted` INTEGER, `syncStatus` INTEGER, `dutyId` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DutySingleDay` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DutySingleDay`(`id`,`uniqueId`,`dateInt`,`types`,`etag`,`deleted`,`syncStatus`,`dutyId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`DutySingleDay`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting lets "dateInt" and "`dateInt`" both match. Unknown names throw instead of returning
    // null.
    final String name = StringUtils.quoteIfNeeded(columnName);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`uniqueId`": {
        return uniqueId;
      }
      case "`dateInt`": {
        return dateInt;
      }
      case "`types`": {
        return types;
      }
      case "`etag`": {
        return etag;
      }
      case "`deleted`": {
        return deleted;
      }
      case "`syncStatus`": {
        return syncStatus;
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
    // Upsert keyed on id: an existing row with the same id is removed and this one inserted in its
    // place.
    return "INSERT OR REPLACE INTO `DutySingleDay`(`id`,`uniqueId`,`dateInt`,`types`,`etag`,`deleted`,`syncStatus`,`dutyId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<DutySingleDay> getTable() {
    return DutySingleDay.class;
  }

  @Override
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DutySingleDay` SET `id`=?,`uniqueId`=?,`dateInt`=?,`types`=?,`etag`=?,`deleted`=?,`syncStatus`=?,`dutyId`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DutySingleDay dutySingleDay) {
    statement.bindNumberOrNull(1, dutySingleDay.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DutySingleDay dutySingleDay) {
    // dateInt, unlike DutyInfo's date columns, uses bindNumberOrNull, so a null value is written
    // as NULL rather than going through bindLong.
    statement.bindNumberOrNull(1, dutySingleDay.getId());
    statement.bindStringOrNull(2, dutySingleDay.getUniqueId());
    statement.bindNumberOrNull(3, dutySingleDay.getDateInt());
    statement.bindStringOrNull(4, dutySingleDay.getTypes());
    statement.bindStringOrNull(5, dutySingleDay.getEtag());
    statement.bindNumberOrNull(6, dutySingleDay.getDeleted());
    statement.bindNumberOrNull(7, dutySingleDay.getSyncStatus());
    statement.bindNumberOrNull(8, dutySingleDay.getDutyId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DutySingleDay dutySingleDay) {
    statement.bindNumberOrNull(1, dutySingleDay.getId());
    statement.bindStringOrNull(2, dutySingleDay.getUniqueId());
    statement.bindNumberOrNull(3, dutySingleDay.getDateInt());
    statement.bindStringOrNull(4, dutySingleDay.getTypes());
    statement.bindStringOrNull(5, dutySingleDay.getEtag());
    statement.bindNumberOrNull(6, dutySingleDay.getDeleted());
    statement.bindNumberOrNull(7, dutySingleDay.getSyncStatus());
    statement.bindNumberOrNull(8, dutySingleDay.getDutyId());
    // The ninth parameter is the WHERE id. With a null id, `id`=NULL matches no row and the update
    // changes nothing.
    statement.bindNumberOrNull(9, dutySingleDay.getId());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DutySingleDay dutySingleDay) {
    OperatorGroup clause = OperatorGroup.clause();
    // Builds the single-row match used by delete and existence checks. A null id is passed to eq
    // as is.
    clause.and(id.eq(dutySingleDay.getId()));
    return clause;
  }

  @Override
  public final DutySingleDay loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    DutySingleDay dutySingleDay = new DutySingleDay();
    // Numeric columns read with a null default, including dateInt, stay null when stored NULL.
    // uniqueId, types and etag use the cursor's string default.
    dutySingleDay.setId(cursor.getLongOrDefault("id",null));
    dutySingleDay.setUniqueId(cursor.getStringOrDefault("uniqueId"));
    dutySingleDay.setDateInt(cursor.getIntOrDefault("dateInt",null));
    dutySingleDay.setTypes(cursor.getStringOrDefault("types"));
    dutySingleDay.setEtag(cursor.getStringOrDefault("etag"));
    dutySingleDay.setDeleted(cursor.getIntOrDefault("deleted",null));
    dutySingleDay.setSyncStatus(cursor.getIntOrDefault("syncStatus",null));
    dutySingleDay.setDutyId(cursor.getLongOrDefault("dutyId",null));
    return dutySingleDay;
  }
}
