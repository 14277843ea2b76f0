/*
 * Maps EventExtras objects to the EventExtras SQLite table and back, following DBFlow's model
 * adapter contract. The static properties name the three columns for query building. The instance
 * holds a Boolean converter taken from the database holder when it is constructed. The bind
 * methods fill the placeholders of the fixed insert, update, delete and save statements in the
 * column order of those strings, and loadFromCursor rebuilds a model from a query row. The alarm
 * flag is stored as an INTEGER and passes through the shared converter on both the write path and
 * the read path.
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
import com.dbflow5.query.property.IndexProperty;
import com.dbflow5.query.property.Property;
import com.dbflow5.query.property.TypeConvertedProperty;

public final class EventExtras_Table extends ModelAdapter<EventExtras> {
  public static final Property<Long> id = new Property<>(EventExtras.class, "id");

  public static final Property<Long> eventId = new Property<>(EventExtras.class, "eventId");

  /**
   * The converter is looked up at conversion time through the adapter registered for the model
   * class, so this adapter must be registered with FlowManager before the property converts
   * values.
   */
  public static final TypeConvertedProperty<Integer, Boolean> alarmReminder = new TypeConvertedProperty<>(EventExtras.class, "alarmReminder", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          return ((EventExtras_Table)FlowManager.getRetrievalAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
      });

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,eventId,alarmReminder};

  /**
   * Index named eventId, flagged unique, over this table.
   */
  public static final IndexProperty<EventExtras> index_eventId = new IndexProperty<>("eventId", true, EventExtras.class);

  /**
   * Set once in the constructor. The bind and load methods and the alarmReminder property all
   * convert through this one instance.
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public EventExtras_Table(DatabaseHolder holder, DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
    // The holder returns a general TypeConverter, so the cast needs Boolean to be registered with
    // a BooleanConverter; any other converter type throws ClassCastException here.
    global_typeConverterBooleanConverter = (BooleanConverter)holder.getTypeConverterForClass(Boolean.class);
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
    return "`EventExtras`";
  }

  @Override
  public final Class<EventExtras> getTable() {
    return EventExtras.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps an unquoted name in backticks, so id and `id` select the same property; any other name
    // throws.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`":
        return id;
      case "`eventId`":
        return eventId;
      case "`alarmReminder`":
        return alarmReminder;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getCreationQuery() {
    // A plain insert whose eventId already exists fails because of the unique constraint; id is
    // assigned by AUTOINCREMENT when it is bound as NULL.
    return "CREATE TABLE IF NOT EXISTS `EventExtras`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `eventId` INTEGER UNIQUE ON CONFLICT FAIL, `alarmReminder` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `EventExtras`(`id`,`eventId`,`alarmReminder`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `EventExtras` SET `id`=?,`eventId`=?,`alarmReminder`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `EventExtras` WHERE `id`=?";
  }

  @Override
  public final String getSaveStatementQuery() {
    // In SQLite the statement's OR REPLACE overrides the column's ON CONFLICT FAIL. Saving a model
    // whose eventId belongs to another row therefore deletes that row instead of failing.
    return "INSERT OR REPLACE INTO `EventExtras`(`id`,`eventId`,`alarmReminder`) VALUES (?,?,?)";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EventExtras model) {
    statement.bindNumberOrNull(1, model.getId());
    statement.bindNumberOrNull(2, model.getEventId());
    // The flag is converted to an integer before binding, in the third slot as the insert string
    // requires.
    statement.bindNumberOrNull(3,global_typeConverterBooleanConverter.getDBValue(model.isAlarmReminder()));
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, EventExtras model) {
    statement.bindNumberOrNull(1,model.getId());
    statement.bindNumberOrNull(2,model.getEventId());
    statement.bindNumberOrNull(3,global_typeConverterBooleanConverter.getDBValue(model.isAlarmReminder()));
    // The fourth placeholder is the WHERE id, so the current id is bound twice: once as the new
    // value and once to find the row.
    statement.bindNumberOrNull(4,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, EventExtras model) {
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void updateAutoIncrement(EventExtras model, Number id) {
    // Copies the row id that SQLite assigned on insert back into the model.
    model.setId(id.longValue());
  }

  @Override
  public final boolean exists(EventExtras model, DatabaseWrapper wrapper) {
    // Returns false without querying only when id is non-null and zero or negative. For example,
    // id 0 returns false at once, while id 5 or a null id runs a count against the id clause.
    return ((model.getId() != null && model.getId() > 0) || model.getId() == null) && SQLite.selectCountOf().from(EventExtras.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(EventExtras model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final EventExtras loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    EventExtras model = new EventExtras();
    model.setId(cursor.getLongOrDefault("id", null));
    model.setEventId(cursor.getLongOrDefault("eventId", null));
    // getColumnIndex gives -1 when the cursor lacks the column. In that case, and for a SQL NULL,
    // null is passed to the converter instead of reading an int.
    int index_alarmReminder = cursor.getColumnIndex("alarmReminder");
    // catch for null values.
    if (index_alarmReminder == -1 || cursor.isNull(index_alarmReminder)) {
      model.setAlarmReminder(global_typeConverterBooleanConverter.getModelValue(null));
    } else {
      model.setAlarmReminder(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_alarmReminder)));
    }
    return model;
  }
}
