/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * A column holding values of type T, compared as they are.
 */
public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    /**
     * "column = ?"; a null value gives "column = NULL", which matches nothing.
     */
    public Condition eq(T value) {
        return equalTo(value);
    }

    /**
     * The same as {@link #eq}.
     */
    public Condition is(T value) {
        return eq(value);
    }

    public Condition isNull() {
        return new Condition(getQuery() + " IS NULL");
    }

    public Condition isNotNull() {
        return new Condition(getQuery() + " IS NOT NULL");
    }

    /**
     * Compares with a value already in its stored form.
     */
    protected Condition equalTo(Object storedValue) {
        return storedValue == null ? new Condition(getQuery() + " = NULL") : new Condition(getQuery() + " = ?", storedValue);
    }
}
