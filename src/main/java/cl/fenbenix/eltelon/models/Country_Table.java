/*
 * Maps Country objects to and from the SQLite Country table, with columns iso, name and
 * activeForSelection. Text columns pass through as strings or NULL. The Boolean activeForSelection
 * goes through a BooleanConverter taken from the database holder at construction, and static
 * properties reach it through the registered adapter instance. The bind methods write iso, name
 * and activeForSelection in the same order as the insert query's placeholders, and loadFromCursor
 * reverses the mapping; rows are identified by iso alone.
 */
package cl.fenbenix.eltelon.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class Country_Table extends ModelAdapter<Country> {
    /**
     * Primary Key
     */
    public static final Property<String> iso = new Property<String>(Country.class, "iso");

    public static final Property<String> name = new Property<String>(Country.class, "name");

    /**
     * The static property cannot see the adapter's converter field directly, so the getter looks
     * up the adapter instance registered for the model class and returns that instance's
     * converter.
     */
    public static final TypeConvertedProperty<Integer, Boolean> activeForSelection = new TypeConvertedProperty<Integer, Boolean>(Country.class, "activeForSelection", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((Country_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
    });

    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{iso,name,activeForSelection};

    private final BooleanConverter global_typeConverterBooleanConverter;

    public Country_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The converter registered for Boolean.class is cast to BooleanConverter; if a different
        // converter type were registered there, this cast would throw ClassCastException.
        global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final Class<Country> getModelClass() {
        return Country.class;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Quoting first means iso and `iso` both resolve; unknown names throw
        // IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`iso`": {
                return iso;
            }
            case "`name`": {
                return name;
            }
            case "`activeForSelection`": {
                return activeForSelection;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Country model) {
        values.put("iso", model.iso != null ? model.iso : null);
        values.put("name", model.name != null ? model.name : null);
        // A null activeForSelection is written as 0 instead of NULL, so this path never puts NULL
        // in the column.
        values.put("activeForSelection", model.activeForSelection != null ? global_typeConverterBooleanConverter.getDBValue(model.activeForSelection) : 0);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Country model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Country model, int start) {
        // Parameters are offset by start; with start 0, iso binds to 1, name to 2 and
        // activeForSelection to 3, the order of the insert query's placeholders.
        if (model.iso != null) {
            statement.bindString(1 + start, model.iso);
        } else {
            statement.bindNull(1 + start);
        }
        if (model.name != null) {
            statement.bindString(2 + start, model.name);
        } else {
            statement.bindNull(2 + start);
        }
        // As in the ContentValues path, a null Boolean, or a converter result of null, falls back
        // to binding 0.
        Integer localActiveForSelection = model.activeForSelection != null ? global_typeConverterBooleanConverter.getDBValue(model.activeForSelection) : null;
        if (localActiveForSelection != null) {
            statement.bindLong(3 + start, localActiveForSelection);
        } else {
            statement.bindLong(3 + start, 0);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Country model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Country model) {
        int index_iso = cursor.getColumnIndex("iso");
        if (index_iso != -1 && !cursor.isNull(index_iso)) {
            model.iso = cursor.getString(index_iso);
        } else {
            model.iso = null;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_activeForSelection = cursor.getColumnIndex("activeForSelection");
        // A missing or NULL column is converted as if it held 0, which matches how a null field is
        // written.
        if (index_activeForSelection != -1 && !cursor.isNull(index_activeForSelection)) {
            model.activeForSelection = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_activeForSelection));
        } else {
            model.activeForSelection = global_typeConverterBooleanConverter.getModelValue(0);
        }
    }

    @Override
    public final boolean exists(Country model, DatabaseWrapper wrapper) {
        // Counts rows whose iso equals the model's iso; a non-zero count means the country is
        // stored.
        return SQLite.selectCountOf().from(Country.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Country model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Only iso forms the key, so two Country objects with equal iso refer to the same row.
        clause.and(iso.eq(model.iso));
        return clause;
    }

    @Override
    public final Country newInstance() {
        return new Country();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Country`(`iso`,`name`,`activeForSelection`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // iso is the primary key but, unlike in Checksum and Href, it carries no explicit UNIQUE
        // ON CONFLICT FAIL clause.
        return "CREATE TABLE IF NOT EXISTS `Country`(`iso` TEXT,`name` TEXT,`activeForSelection` INTEGER, PRIMARY KEY(`iso`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Country`(`iso`,`name`,`activeForSelection`) VALUES (?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Country`";
    }
}
