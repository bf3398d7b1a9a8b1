/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * A column whose model type V is stored as T through a converter, e.g. a Boolean stored as 1 or
 * 0: comparisons take V and compare its stored form.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Supplies the converter when a comparison is built, since the adapter that holds it is made
     * after the static property.
     */
    @SuppressWarnings("rawtypes")
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Condition eq(V value) {
        return equalTo(convertToDB ? getter.getTypeConverter(getTable()).getDBValue(value) : value);
    }
}
