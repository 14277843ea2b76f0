/*
 * Maps DutyInfo objects to rows of the DutyInfo SQLite table for the DBFlow library, which uses
 * this adapter for table creation, insert, save, update, delete, existence checks and loading
 * rows. The static Property fields name each column for typed queries. The insert, save and update
 * strings list the thirteen columns in one fixed order, and the matching bind methods fill the '?'
 * placeholders in that same order. updateAutoIncrement copies a newly assigned row id back into
 * the object.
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

public final class DutyInfo_Table extends ModelAdapter<DutyInfo> {
  public static final Property<Long> id = new Property<Long>(DutyInfo.class, "id");

  public static final Property<Integer> cycle = new Property<Integer>(DutyInfo.class, "cycle");

  public static final Property<Long> startDate = new Property<Long>(DutyInfo.class, "startDate");

  public static final Property<Long> endDate = new Property<Long>(DutyInfo.class, "endDate");

  public static final Property<String> shiftItems = new Property<String>(DutyInfo.class, "shiftItems");

  public static final Property<Integer> morning = new Property<Integer>(DutyInfo.class, "morning");

  public static final Property<Integer> noon = new Property<Integer>(DutyInfo.class, "noon");

  public static final Property<Integer> night = new Property<Integer>(DutyInfo.class, "night");

  public static final Property<Long> modified = new Property<Long>(DutyInfo.class, "modified");

  public static final Property<String> uniqueId = new Property<String>(DutyInfo.class, "uniqueId");

  public static final Property<String> etag = new Property<String>(DutyInfo.class, "etag");

  public static final Property<Integer> syncStatus = new Property<Integer>(DutyInfo.class, "syncStatus");

  public static final Property<Integer> deleted = new Property<Integer>(DutyInfo.class, "deleted");

  /**
   * Same order as the column lists in the insert, save and update strings. Adding a column means
   * changing this array, those strings, both bind methods, getProperty and loadFromCursor
   * together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,cycle,startDate,endDate,shiftItems,morning,noon,night,modified,uniqueId,etag,syncStatus,deleted};

  public DutyInfo_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a null id gets a new id from
    // SQLite that is never reused. No other column is declared NOT NULL, so any of them can hold
    // NULL.
    return "CREATE TABLE IF NOT EXISTS `DutyInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cycle` INTEGER, `startDate` INTEGER, `endDate` INTEGER, `shiftItems` TEXT, `morning` INTEGER, `noon` INTEGER, `night` INTEGER, `modified` INTEGER, `uniqueId` TEXT, `etag` TEXT, `syncStatus` INTEGER, `deleted` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DutyInfo` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `DutyInfo`(`id`,`cycle`,`startDate`,`endDate`,`shiftItems`,`morning`,`noon`,`night`,`modified`,`uniqueId`,`etag`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getName() {
    return "`DutyInfo`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts a name with or without backticks: quoteIfNeeded turns "night" into "`night`", which
    // matches a case label. A name from another table, such as "dutyId", reaches the exception.
    final String name = StringUtils.quoteIfNeeded(columnName);
    switch(name) {
      case "`id`": {
        return id;
      }
      case "`cycle`": {
        return cycle;
      }
      case "`startDate`": {
        return startDate;
      }
      case "`endDate`": {
        return endDate;
      }
      case "`shiftItems`": {
        return shiftItems;
      }
      case "`morning`": {
        return morning;
      }
      case "`noon`": {
        return noon;
      }
      case "`night`": {
        return night;
      }
      case "`modified`": {
        return modified;
      }
      case "`uniqueId`": {
        return uniqueId;
      }
      case "`etag`": {
        return etag;
      }
      case "`syncStatus`": {
        return syncStatus;
      }
      case "`deleted`": {
        return deleted;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE makes a save an upsert keyed on id: an existing row with that id is
    // replaced, and a null id adds a new row.
    return "INSERT OR REPLACE INTO `DutyInfo`(`id`,`cycle`,`startDate`,`endDate`,`shiftItems`,`morning`,`noon`,`night`,`modified`,`uniqueId`,`etag`,`syncStatus`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Class<DutyInfo> getTable() {
    return DutyInfo.class;
  }

  @Override
  public final ObjectType getType() {
    return ObjectType.Table;
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id is also rewritten with its own value in SET. The WHERE id is a fourteenth parameter that
    // bindToUpdateStatement binds separately.
    return "UPDATE `DutyInfo` SET `id`=?,`cycle`=?,`startDate`=?,`endDate`=?,`shiftItems`=?,`morning`=?,`noon`=?,`night`=?,`modified`=?,`uniqueId`=?,`etag`=?,`syncStatus`=?,`deleted`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DutyInfo dutyInfo) {
    statement.bindNumberOrNull(1, dutyInfo.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DutyInfo dutyInfo) {
    // The OrNull binders write SQL NULL for a null value. bindLong is handed the value directly,
    // with no null branch.
    statement.bindNumberOrNull(1, dutyInfo.getId());
    statement.bindLong(2, dutyInfo.getCycle());
    statement.bindLong(3, dutyInfo.getStartDate());
    statement.bindNumberOrNull(4, dutyInfo.getEndDate());
    statement.bindStringOrNull(5, dutyInfo.getShiftItems());
    statement.bindLong(6, dutyInfo.getMorning());
    statement.bindLong(7, dutyInfo.getNoon());
    statement.bindLong(8, dutyInfo.getNight());
    statement.bindNumberOrNull(9, dutyInfo.getModified());
    statement.bindStringOrNull(10, dutyInfo.getUniqueId());
    statement.bindStringOrNull(11, dutyInfo.getEtag());
    statement.bindNumberOrNull(12, dutyInfo.getSyncStatus());
    statement.bindNumberOrNull(13, dutyInfo.getDeleted());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DutyInfo dutyInfo) {
    statement.bindNumberOrNull(1, dutyInfo.getId());
    statement.bindLong(2, dutyInfo.getCycle());
    statement.bindLong(3, dutyInfo.getStartDate());
    statement.bindNumberOrNull(4, dutyInfo.getEndDate());
    statement.bindStringOrNull(5, dutyInfo.getShiftItems());
    statement.bindLong(6, dutyInfo.getMorning());
    statement.bindLong(7, dutyInfo.getNoon());
    statement.bindLong(8, dutyInfo.getNight());
    statement.bindNumberOrNull(9, dutyInfo.getModified());
    statement.bindStringOrNull(10, dutyInfo.getUniqueId());
    statement.bindStringOrNull(11, dutyInfo.getEtag());
    statement.bindNumberOrNull(12, dutyInfo.getSyncStatus());
    statement.bindNumberOrNull(13, dutyInfo.getDeleted());
    // Fills WHERE `id`=?, so the row is found by the object's current id. With a null id, the
    // comparison with NULL matches no row.
    statement.bindNumberOrNull(14, dutyInfo.getId());
  }

  @Override
  public final boolean exists(DutyInfo dutyInfo, DatabaseWrapper wrapper) {
    // A non-null id of zero or below returns false without a query. A positive id such as 7, or a
    // null id, runs a count query on the primary clause and returns whether any row matched.
    return ((dutyInfo.getId() != null &&dutyInfo.getId() > 0) || dutyInfo.getId() == null)&&SQLite.selectCountOf().from(DutyInfo.class).where(getPrimaryConditionClause(dutyInfo)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DutyInfo dutyInfo) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(dutyInfo.getId()));
    return clause;
  }

  @Override
  public final DutyInfo loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    DutyInfo dutyInfo = new DutyInfo();
    // Reads given an explicit null default (id, endDate, modified, syncStatus, deleted) stay null
    // when the cursor holds NULL. One-argument reads fall back to the cursor's default for that
    // type.
    dutyInfo.setId(cursor.getLongOrDefault("id",null));
    dutyInfo.setCycle(cursor.getIntOrDefault("cycle"));
    dutyInfo.setStartDate(cursor.getLongOrDefault("startDate"));
    dutyInfo.setEndDate(cursor.getLongOrDefault("endDate",null));
    dutyInfo.setShiftItems(cursor.getStringOrDefault("shiftItems"));
    dutyInfo.setMorning(cursor.getIntOrDefault("morning"));
    dutyInfo.setNoon(cursor.getIntOrDefault("noon"));
    dutyInfo.setNight(cursor.getIntOrDefault("night"));
    dutyInfo.setModified(cursor.getLongOrDefault("modified",null));
    dutyInfo.setUniqueId(cursor.getStringOrDefault("uniqueId"));
    dutyInfo.setEtag(cursor.getStringOrDefault("etag"));
    dutyInfo.setSyncStatus(cursor.getIntOrDefault("syncStatus",null));
    dutyInfo.setDeleted(cursor.getIntOrDefault("deleted",null));
    return dutyInfo;
  }

  @Override
  public final void updateAutoIncrement(DutyInfo dutyInfo, Number id) {
    // longValue accepts any Number type, so an Integer 12 becomes 12L.
    dutyInfo.setId(id.longValue());
  }
}
