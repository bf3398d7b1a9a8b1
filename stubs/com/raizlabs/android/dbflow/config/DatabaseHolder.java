/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the type converters and the databases. The app's GeneratedDatabaseHolder fills it in its
 * constructor: converters first, then each database definition, which registers its tables.
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter<?, ?>> typeConverters = new HashMap<>();

    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    /** Keyed by the database's class, e.g. ElTelonDB.class. */
    final Map<Class<?>, DatabaseDefinition> databaseForClass = new LinkedHashMap<>();

    /**
     * Returns null when no converter is registered for that field type.
     */
    public TypeConverter<?, ?> getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
