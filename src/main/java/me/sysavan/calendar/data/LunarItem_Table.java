/*
 * Maps LunarItem objects to a table with an integer id key and two integer columns, dateInt and
 * lunar, all held as boxed values in the model. The bind methods fill the fixed statements in the
 * column order of their strings through bindNumberOrNull, so a null field is written as SQL NULL.
 * loadFromCursor reads each column back as null when it is absent or NULL.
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

public final class LunarItem_Table extends ModelAdapter<LunarItem> {
  public static final Property<Long> id = new Property<>(LunarItem.class, "id");

  public static final Property<Integer> dateInt = new Property<>(LunarItem.class, "dateInt");

  public static final Property<Integer> lunar = new Property<>(LunarItem.class, "lunar");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,dateInt,lunar};

  public LunarItem_Table(DBFlowDatabase databaseDefinition) {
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
    return "`LunarItem`";
  }

  @Override
  public final Class<LunarItem> getTable() {
    return LunarItem.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick quoting makes quoted and unquoted names match; unknown names throw.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`":
        return id;
      case "`dateInt`":
        return dateInt;
      case "`lunar`":
        return lunar;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the rowid
    // and assigns one when NULL is bound on insert. That number may reuse the id of a deleted
    // highest row.
    return "CREATE TABLE IF NOT EXISTS `LunarItem`(`id` INTEGER, `dateInt` INTEGER, `lunar` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `LunarItem`(`id`,`dateInt`,`lunar`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LunarItem` SET `id`=?,`dateInt`=?,`lunar`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LunarItem` WHERE `id`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // OR REPLACE overwrites the row with the same id, so saving a model with an existing id
    // replaces all three columns.
    return "INSERT OR REPLACE INTO `LunarItem`(`id`,`dateInt`,`lunar`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LunarItem model) {
    statement.bindNumberOrNull(1, model.getId());
    statement.bindNumberOrNull(2, model.getDateInt());
    statement.bindNumberOrNull(3, model.getLunar());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LunarItem model) {
    statement.bindNumberOrNull(1,model.getId());
    statement.bindNumberOrNull(2,model.getDateInt());
    statement.bindNumberOrNull(3,model.getLunar());
    // The fourth placeholder is the WHERE id, bound from the same field as the new id in the first
    // slot.
    statement.bindNumberOrNull(4,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LunarItem model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LunarItem model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone; dateInt and lunar take no part in matching.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final LunarItem loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    LunarItem model = new LunarItem();
    // Each column falls back to null when it is missing or NULL, matching the boxed fields that
    // the binders write with bindNumberOrNull.
    model.setId(cursor.getLongOrDefault("id", null));
    model.setDateInt(cursor.getIntOrDefault("dateInt", null));
    model.setLunar(cursor.getIntOrDefault("lunar", null));
    return model;
  }
}
