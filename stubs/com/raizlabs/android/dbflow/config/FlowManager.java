/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Map;

/**
 * Entry point: loads the app's GeneratedDatabaseHolder and opens its databases, then finds the
 * database and adapter of each model class.
 */
public final class FlowManager {

    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /**
     * Builds a fresh holder and opens every database in it. Call it from Application.onCreate,
     * before any query.
     */
    public static void init(Context context) {
        DatabaseHolder newHolder;
        try {
            newHolder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + HOLDER_CLASS, e);
        }
        for (DatabaseDefinition database : newHolder.databaseForClass.values()) {
            database.open(context.getApplicationContext());
        }
        holder = newHolder;
    }

    private static DatabaseDefinition find(Map<Class<?>, DatabaseDefinition> map, Class<?> key) {
        DatabaseDefinition database = map.get(key);
        if (database == null) {
            throw new IllegalArgumentException("No database for " + key.getName());
        }
        return database;
    }

    /**
     * Returns the database whose class is given, e.g. ElTelonDB.class.
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return find(getHolder().databaseForClass, databaseClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return find(getHolder().databaseForTable, table);
    }

    private static DatabaseHolder getHolder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return holder;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /**
     * The same adapter as {@link #getModelAdapter}; the *_Table classes fetch their converters
     * through it.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }
}
