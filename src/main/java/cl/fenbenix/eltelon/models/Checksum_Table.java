/*
 * Maps Checksum objects to and from the SQLite Checksum table, which holds a text tabla primary
 * key and an integer update_at. Static properties name the two columns for query building. The
 * bind methods copy model fields into ContentValues or positional statement parameters, and
 * loadFromCursor copies a result row back. exists and getPrimaryConditionClause identify a row by
 * tabla alone, and the SQL strings define the schema and the insert column order that the bind
 * methods follow.
 */
package cl.fenbenix.eltelon.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify
 */
public final class Checksum_Table extends ModelAdapter<Checksum> {
    /**
     * Primary Key
     */
    public static final Property<String> tabla = new Property<String>(Checksum.class, "tabla");

    public static final IntProperty update_at = new IntProperty(Checksum.class, "update_at");

    /**
     * This order matches the column order of the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{tabla, update_at};


    public Checksum_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Checksum> getModelClass() {
        return Checksum.class;
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        // Quoting first lets both tabla and `tabla` match the backquoted cases; any other name
        // throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`tabla`": {
                return tabla;
            }
            case "`update_at`": {
                return update_at;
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
    public final void bindToInsertValues(ContentValues values, Checksum model) {
        values.put("tabla", model.tabla != null ? model.tabla : null);
        // update_at is a primitive int, so it is always written, as 0 when it was never set.
        values.put("update_at", model.update_at);
    }

    @Override
    public final void bindToContentValues(ContentValues values, Checksum model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Checksum model, int start) {
        // Indexes are 1-based and shifted by start; with start 0, tabla binds to 1 and update_at
        // to 2, matching the two placeholders of the insert query.
        if (model.tabla != null) {
            statement.bindString(1 + start, model.tabla);
        } else {
            statement.bindNull(1 + start);
        }
        statement.bindLong(2 + start, model.update_at);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Checksum model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Checksum model) {
        int index_tabla = cursor.getColumnIndex("tabla");
        // A column absent from the cursor (index -1) or holding NULL resets the field, to null
        // here and to 0 for update_at, so no stale value survives on a reused model.
        if (index_tabla != -1 && !cursor.isNull(index_tabla)) {
            model.tabla = cursor.getString(index_tabla);
        } else {
            model.tabla = null;
        }
        int index_update_at = cursor.getColumnIndex("update_at");
        if (index_update_at != -1 && !cursor.isNull(index_update_at)) {
            model.update_at = cursor.getInt(index_update_at);
        } else {
            model.update_at = 0;
        }
    }

    @Override
    public final boolean exists(Checksum model, DatabaseWrapper wrapper) {
        // Counts rows matching the model's tabla key; any non-zero count means the model is
        // already stored.
        return SQLite.selectCountOf().from(Checksum.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Checksum model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(tabla.eq(model.tabla));
        return clause;
    }

    @Override
    public final Checksum newInstance() {
        return new Checksum();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `Checksum`(`tabla`,`update_at`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // tabla is both the primary key and UNIQUE ON CONFLICT FAIL, so inserting a duplicate name
        // fails instead of replacing the row.
        return "CREATE TABLE IF NOT EXISTS `Checksum`(`tabla` TEXT UNIQUE ON CONFLICT FAIL,`update_at` INTEGER, PRIMARY KEY(`tabla`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `Checksum`(`tabla`,`update_at`) VALUES (?,?)";
    }

    @Override
    public final String getTableName() {
        return "`Checksum`";
    }
}
