/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps one model class to its table. The per-table subclass (the *_Table classes) supplies the
 * SQL and the binding of fields; this class saves models with them.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    // Reading and writing fields.
    public abstract void bindToInsertValues(ContentValues values, T model);
    public abstract void bindToContentValues(ContentValues values, T model);
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);
    public abstract void bindToStatement(DatabaseStatement statement, T model);
    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    // SQL text.
    public abstract String getCompiledStatementQuery();
    public abstract String getCreationQuery();
    public abstract String getInsertStatementQuery();

    /**
     * The table name in backticks, e.g. "`Media`".
     */
    public abstract String getTableName();

    /**
     * Updates the model's row when {@link #exists} finds it, else inserts it. Both steps run in one
     * transaction, so two threads saving the same new row cannot both insert.
     */
    public void save(final T model) {
        databaseDefinition.executeTransaction(wrapper -> {
            if (exists(model, wrapper)) {
                update(model, wrapper);
            } else {
                insert(model, wrapper);
            }
        });
    }

    /**
     * Writes every column from bindToContentValues into the row matched by the primary key clause.
     */
    private void update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder query = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String column : values.keySet()) {
            query.append(args.isEmpty() ? "" : ",").append(QueryBuilder.quoteIfNeeded(column)).append("=?");
            args.add(values.get(column));
        }
        List<String> whereArgs = new ArrayList<>();
        query.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query, whereArgs);
        args.addAll(whereArgs);
        wrapper.execSQL(query.toString(), args.toArray());
    }

    private void insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getInsertStatementQuery());
        bindToInsertStatement(statement, model, 0);
        wrapper.executeInsert(statement);
    }
}
