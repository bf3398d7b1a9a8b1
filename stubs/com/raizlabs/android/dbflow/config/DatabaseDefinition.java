/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its tables and their adapters, filled by the generated subclass's constructor,
 * and the SQLite file they live in once {@link FlowManager#init} has opened it.
 */
public abstract class DatabaseDefinition {

    protected final List<Class<?>> models = new ArrayList<>();

    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();

    protected final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private DatabaseWrapper database;

    // Overridden by the generated definition.
    public abstract Class<?> getAssociatedDatabaseClassFile();
    public abstract boolean isForeignKeysSupported();
    public abstract boolean areConsistencyChecksEnabled();
    public abstract String getDatabaseName();
    public abstract int getDatabaseVersion();
    public abstract boolean isInMemory();
    public abstract boolean backupEnabled();

    /**
     * Opens "NAME.db" (or an in-memory database), creating the tables from each adapter's
     * getCreationQuery() when the file is new or of an older version.
     */
    void open(Context context) {
        String fileName = isInMemory() ? null : getDatabaseName() + ".db";
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, fileName, null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) {
                    db.execSQL(modelAdapters.get(model).getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries say IF NOT EXISTS: only missing tables are added.
                onCreate(db);
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    public DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            throw new IllegalStateException("Database " + getDatabaseName() + " is not open: call FlowManager.init first");
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Runs the work in one SQLite transaction: committed if it returns, rolled back if it throws.
     * Saves and queries made inside it on the same thread join it; other threads wait for it.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.getDatabase().beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.getDatabase().setTransactionSuccessful();
        } finally {
            wrapper.getDatabase().endTransaction();
        }
    }
}
