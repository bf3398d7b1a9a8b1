/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts queries.
 */
public class SQLite {

    /**
     * For the adapters' exists(): Where.hasData() counts the matching rows.
     */
    public static Select selectCountOf() {
        return new Select();
    }
}
