/*
 * Maps Href objects to and from the seven-column SQLite Href table: an integer id key, text name,
 * href and type, Boolean active and principal, and an integer media_id. Both Boolean columns share
 * one BooleanConverter, taken from the database holder in the constructor and reached by static
 * properties through the registered adapter instance. The bind methods write fields in the insert
 * query's column order. loadFromCursor reads them back, resetting absent or NULL columns to null,
 * 0 or the value converted from 0, and rows are identified by id alone.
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
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class Href_Table extends ModelAdapter<Href> {
    /**
     * Primary Key
     */
    public static final IntProperty id = new IntProperty(Href.class, "id");

    public static final Property<String> name = new Property<String>(Href.class, "name");

    public static final Property<String> href = new Property<String>(Href.class, "href");

    public static final Property<String> type = new Property<String>(Href.class, "type");

    /**
     * Both Boolean properties get the converter by fetching the registered Href_Table instance,
     * since a static field cannot reach the instance field that holds it.
     */
    public static final TypeConvertedProperty<Integer, Boolean> active = new TypeConvertedProperty<Integer, Boolean>(Href.class, "active", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((Href_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
    });

    public static final TypeConvertedProperty<Integer, Boolean> principal = new TypeConvertedProperty<Integer, Boolean>(Href.class, "principal", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
            return ((Href_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterBooleanConverter;
        }
    });

    public static final IntProperty media_id = new IntProperty(Href.class, "media_id");

    /**
     * The array order id, name, href, type, active, principal, media_id matches the creation and
     * insert column order.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,href,type,active,principal,media_id};

    private final BooleanConverter global_typeConverterBooleanConverter;

    public Href_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The same converter instance serves both active and principal; the cast fails if the
        // holder registered another converter type for Boolean.class.
        global_typeConverterBooleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final Class<Href> getModelClass() {
        return Href.class;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Quoting first makes plain and backquoted names match the same cases; any other name
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`name`": {
                return name;
            }
            case "`href`": {
                return href;
            }
            case "`type`": {
                return type;
            }
            case "`active`": {
                return active;
            }
            case "`principal`": {
                return principal;
            }
            case "`media_id`": {
                return media_id;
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
    public final void bindToInsertValues(ContentValues values, Href model) {
        // id and media_id are primitive ints, so they are always written, as 0 when never
        // assigned.
        values.put("id", model.id);
        values.put("name", model.name != null ? model.name : null);
        values.put("href", model.href != null ? model.href : null);
        values.put("type", model.type != null ? model.type : null);
        // Null Boolean fields are written as 0 instead of NULL, for both active and principal.
        values.put("active", model.active != null ? global_typeConverterBooleanConverter.getDBValue(model.active) : 0);
        values.put("principal", model.principal != null ? global_typeConverterBooleanConverter.getDBValue(model.principal) : 0);
        values.put("media_id", model.media_id);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Href model) {
        // Reuses the insert mapping, so these ContentValues also carry the id key.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Href model, int start) {
        // Indexes are 1-based plus start; with start 0 the seven fields bind to 1 through 7, e.g.
        // type to 4 and media_id to 7, as the insert query's placeholders expect.
        statement.bindLong(1 + start, model.id);
        if (model.name != null) {
            statement.bindString(2 + start, model.name);
        } else {
            statement.bindNull(2 + start);
        }
        if (model.href != null) {
            statement.bindString(3 + start, model.href);
        } else {
            statement.bindNull(3 + start);
        }
        if (model.type != null) {
            statement.bindString(4 + start, model.type);
        } else {
            statement.bindNull(4 + start);
        }
        // A null field, or a converter result of null, binds 0, matching the ContentValues path.
        Integer localActive = model.active != null ? global_typeConverterBooleanConverter.getDBValue(model.active) : null;
        if (localActive != null) {
            statement.bindLong(5 + start, localActive);
        } else {
            statement.bindLong(5 + start, 0);
        }
        Integer localPrincipal = model.principal != null ? global_typeConverterBooleanConverter.getDBValue(model.principal) : null;
        if (localPrincipal != null) {
            statement.bindLong(6 + start, localPrincipal);
        } else {
            statement.bindLong(6 + start, 0);
        }
        statement.bindLong(7 + start, model.media_id);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Href model) {
        // Delegates with offset 0, so parameters start at index 1.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Href model) {
        int index_id = cursor.getColumnIndex("id");
        // Each column is looked up by name, so a cursor that lacks a column (index -1) still
        // loads, with that field reset to its default instead of keeping an old value.
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getInt(index_id);
        } else {
            model.id = 0;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_href = cursor.getColumnIndex("href");
        if (index_href != -1 && !cursor.isNull(index_href)) {
            model.href = cursor.getString(index_href);
        } else {
            model.href = null;
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getString(index_type);
        } else {
            model.type = null;
        }
        int index_active = cursor.getColumnIndex("active");
        if (index_active != -1 && !cursor.isNull(index_active)) {
            // active and principal read their integer and convert it; absent or NULL columns are
            // converted from 0, consistent with a null field being written as 0.
            model.active = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_active));
        } else {
            model.active = global_typeConverterBooleanConverter.getModelValue(0);
        }
        int index_principal = cursor.getColumnIndex("principal");
        if (index_principal != -1 && !cursor.isNull(index_principal)) {
            model.principal = global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_principal));
        } else {
            model.principal = global_typeConverterBooleanConverter.getModelValue(0);
        }
        int index_media_id = cursor.getColumnIndex("media_id");
        if (index_media_id != -1 && !cursor.isNull(index_media_id)) {
            model.media_id = cursor.getInt(index_media_id);
        } else {
            model.media_id = 0;
        }
    }

    @Override
    public final boolean exists(Href model, DatabaseWrapper wrapper) {
        // Counts rows with the model's id; because 0 is the default of an unset int field, an
        // unsaved model with id 0 matches any stored row whose id is 0.
        return SQLite.selectCountOf().from(Href.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Href model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The key is id only, so saving two Href objects with the same id targets one row.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final Href newInstance() {
        return new Href();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Href`(`id`,`name`,`href`,`type`,`active`,`principal`,`media_id`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is the primary key and UNIQUE ON CONFLICT FAIL, so inserting an existing id fails
        // rather than replacing the row; media_id is a plain integer with no foreign key
        // constraint.
        return "CREATE TABLE IF NOT EXISTS `Href`(`id` INTEGER UNIQUE ON CONFLICT FAIL,`name` TEXT,`href` TEXT,`type` TEXT,`active` INTEGER,`principal` INTEGER,`media_id` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Href`(`id`,`name`,`href`,`type`,`active`,`principal`,`media_id`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Href`";
    }
}
