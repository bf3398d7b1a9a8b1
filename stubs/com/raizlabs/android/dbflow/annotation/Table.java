/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.annotation;

/**
 * Marks a model class as a table of the given database. Nothing reads it: the first commit's
 * *_Table adapters are the table definitions.
 */
public @interface Table {
    Class<?> database();
}
