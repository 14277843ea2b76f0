/*
 * Maps WidgetSimpleConfig objects to and from the WidgetSimpleConfig SQLite table for DBFlow.
 * Static Property fields name each column for queries, the SQL string methods supply the
 * statements, and the bind methods fill those statements' placeholders from a model in column
 * order. loadFromCursor reads a row back into a new model, and exists runs a count query on the id
 * clause. A single BooleanConverter, taken from the database holder at construction, is used for
 * binding, for loading and for the autoDarkMode property's converter lookup, so the flag is
 * written and read the same way.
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

public final class WidgetSimpleConfig_Table extends ModelAdapter<WidgetSimpleConfig> {
    public static final Property<Long> id = new Property<>(WidgetSimpleConfig.class, "id");

    /**
     * autoDarkMode is stored as an INTEGER through a converter, not as a plain boolean. The getter
     * finds that converter at query time: it asks FlowManager for the adapter of the given table
     * class and reads its booleanConverter, so the cast fails if that adapter is not this class.
     */
    public static final TypeConvertedProperty<Integer, Boolean> autoDarkMode = new TypeConvertedProperty<>(WidgetSimpleConfig.class, "autoDarkMode", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public TypeConverter getTypeConverter(Class<?> dbType) {
                    return ((WidgetSimpleConfig_Table)FlowManager.getRetrievalAdapter(dbType)).booleanConverter;
                }
            });

    public static final Property<Boolean> isDarkMode = new Property<>(WidgetSimpleConfig.class, "isDarkMode");

    public static final Property<Integer> background = new Property<>(WidgetSimpleConfig.class, "background");

    public static final Property<Integer> radius = new Property<>(WidgetSimpleConfig.class, "radius");

    public static final Property<Integer> alpha = new Property<>(WidgetSimpleConfig.class, "alpha");

    public static final Property<Integer> widgetType = new Property<>(WidgetSimpleConfig.class, "widgetType");

    public static final Property<Integer> dateTextSize = new Property<>(WidgetSimpleConfig.class, "dateTextSize");

    public static final Property<String> extraInfo = new Property<>(WidgetSimpleConfig.class, "extraInfo");

    /**
     * Lists the nine columns in the same order as the CREATE, INSERT and UPDATE column lists.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, autoDarkMode, isDarkMode, background, radius, alpha, widgetType, dateTextSize, extraInfo};

    private final BooleanConverter booleanConverter;

    public WidgetSimpleConfig_Table(DatabaseHolder databaseHolder, DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
        // The cast throws ClassCastException while the adapter is built if the converter
        // registered for Boolean is of another type.
        booleanConverter = (BooleanConverter)databaseHolder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getCreationQuery() {
        // id is AUTOINCREMENT, so an insert that binds a null id gets a new key from SQLite, which
        // updateAutoIncrement then copies into the model.
        return "CREATE TABLE IF NOT EXISTS `WidgetSimpleConfig`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `autoDarkMode` INTEGER, `isDarkMode` INTEGER, `background` INTEGER, `radius` INTEGER, `alpha` INTEGER, `widgetType` INTEGER, `dateTextSize` INTEGER, `extraInfo` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `WidgetSimpleConfig` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `WidgetSimpleConfig`(`id`,`autoDarkMode`,`isDarkMode`,`background`,`radius`,`alpha`,`widgetType`,`dateTextSize`,`extraInfo`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getName() {
        return "`WidgetSimpleConfig`";
    }

    @Override
    public final Property getProperty(String str) {
        // Accepts names with or without backticks: quoteIfNeeded turns alpha into `alpha` so it
        // matches the cases below. Any name not in this table throws IllegalArgumentException.
        String quoteIfNeeded = StringUtils.quoteIfNeeded(str);
        switch (quoteIfNeeded) {
            case "`alpha`":
                return alpha;
            case "`widgetType`":
                return widgetType;
            case "`isDarkMode`":
                return isDarkMode;
            case "`dateTextSize`":
                return dateTextSize;
            case "`id`":
                return id;
            case "`extraInfo`":
                return extraInfo;
            case "`autoDarkMode`":
                return autoDarkMode;
            case "`radius`":
                return radius;
            case "`background`":
                return background;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE lets a save overwrite the row with the same id instead of failing on
        // the primary key.
        return "INSERT OR REPLACE INTO `WidgetSimpleConfig`(`id`,`autoDarkMode`,`isDarkMode`,`background`,`radius`,`alpha`,`widgetType`,`dateTextSize`,`extraInfo`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<WidgetSimpleConfig> getTable() {
        return WidgetSimpleConfig.class;
    }

    @Override
    public final ObjectType getType() {
        return ObjectType.Table;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id appears both in SET and in WHERE, which is why the update binding fills ten
        // placeholders.
        return "UPDATE `WidgetSimpleConfig` SET `id`=?,`autoDarkMode`=?,`isDarkMode`=?,`background`=?,`radius`=?,`alpha`=?,`widgetType`=?,`dateTextSize`=?,`extraInfo`=? WHERE `id`=?";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, WidgetSimpleConfig model) {
        databaseStatement.bindNumberOrNull(1, model.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, WidgetSimpleConfig model) {
        databaseStatement.bindNumberOrNull(1, model.getId());
        // autoDarkMode goes through the converter and may bind NULL, while isDarkMode is written
        // as 1 or 0 and so is never NULL.
        databaseStatement.bindNumberOrNull(2, this.booleanConverter.getDBValue(model.isAutoDarkMode()));
        databaseStatement.bindLong(3, model.isDarkMode() ? 1L : 0L);
        databaseStatement.bindLong(4, model.getBackground());
        databaseStatement.bindLong(5, model.getRadius());
        databaseStatement.bindLong(6, model.getAlpha());
        // widgetType is the only int column bound as possibly NULL; the other int columns use
        // bindLong and always get a value.
        databaseStatement.bindNumberOrNull(7, model.getWidgetType());
        databaseStatement.bindLong(8, model.getDateTextSize());
        databaseStatement.bindStringOrNull(9, model.getExtraInfo());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, WidgetSimpleConfig model) {
        databaseStatement.bindNumberOrNull(1, model.getId());
        databaseStatement.bindNumberOrNull(2, this.booleanConverter.getDBValue(model.isAutoDarkMode()));
        databaseStatement.bindLong(3, model.isDarkMode() ? 1L : 0L);
        databaseStatement.bindLong(4, model.getBackground());
        databaseStatement.bindLong(5, model.getRadius());
        databaseStatement.bindLong(6, model.getAlpha());
        databaseStatement.bindNumberOrNull(7, model.getWidgetType());
        databaseStatement.bindLong(8, model.getDateTextSize());
        databaseStatement.bindStringOrNull(9, model.getExtraInfo());
        // Index 10 is the WHERE id. For example, a model with id 5 gives SET `id`=5 ... WHERE
        // `id`=5, so the row keeps its key.
        databaseStatement.bindNumberOrNull(10, model.getId());
    }

    @Override
    public final boolean exists(WidgetSimpleConfig model, DatabaseWrapper wrapper) {
        // The count query is skipped only when id is set and zero or negative, so id 0 returns
        // false at once. A null id still runs the query.
        return ((model.getId() != null && model.getId() > 0)
                || model.getId() == null)
                && SQLite.selectCountOf()
                .from(WidgetSimpleConfig.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(WidgetSimpleConfig model) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final WidgetSimpleConfig loadFromCursor(FlowCursor cursor, DatabaseWrapper databaseWrapper) {
        final WidgetSimpleConfig widgetSimpleConfig = new WidgetSimpleConfig();
        // A missing or NULL id column leaves the model's id null.
        widgetSimpleConfig.setId(cursor.getLongOrDefault("id", null));
        final int index_autoDarkMode = cursor.getColumnIndex("autoDarkMode");
        // getColumnIndex returns -1 when the cursor lacks the column. That case and a NULL value
        // both pass null to the converter.
        if (index_autoDarkMode != -1 && !cursor.isNull(index_autoDarkMode)) {
            widgetSimpleConfig.setAutoDarkMode(
                    booleanConverter.getModelValue((Integer)cursor.getInt(index_autoDarkMode)));
        } else {
            widgetSimpleConfig.setAutoDarkMode(this.booleanConverter.getModelValue(null));
        }
        final int index_isDarkMode = cursor.getColumnIndex("isDarkMode");
        if (index_isDarkMode != -1 && !cursor.isNull(index_isDarkMode)) {
            widgetSimpleConfig.setDarkMode(cursor.getBoolean(index_isDarkMode));
        } else {
            // A missing or NULL isDarkMode reads as false, matching the fact that it is never
            // written as NULL.
            widgetSimpleConfig.setDarkMode(false);
        }
        // These int columns take the cursor's default when absent or NULL; widgetType instead
        // passes null as its default, so a missing value stays null.
        widgetSimpleConfig.setBackground(cursor.getIntOrDefault("background"));
        widgetSimpleConfig.setRadius(cursor.getIntOrDefault("radius"));
        widgetSimpleConfig.setAlpha(cursor.getIntOrDefault("alpha"));
        widgetSimpleConfig.setWidgetType(cursor.getIntOrDefault("widgetType", null));
        widgetSimpleConfig.setDateTextSize(cursor.getIntOrDefault("dateTextSize"));
        widgetSimpleConfig.setExtraInfo(cursor.getStringOrDefault("extraInfo"));
        return widgetSimpleConfig;
    }

    @Override
    public final void updateAutoIncrement(WidgetSimpleConfig model, Number autoInc) {
        // Receives the key SQLite assigned on insert, so the in-memory model carries its new id.
        model.setId(autoInc.longValue());
    }
}
