/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.annotation;

/**
 * Marks the column that identifies a row.
 */
public @interface PrimaryKey {
}
