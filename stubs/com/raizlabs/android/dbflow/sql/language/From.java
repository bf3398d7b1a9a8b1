/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A SELECT from one table, with no conditions yet.
 */
public class From<T> {

    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /**
     * Adds the conditions, joined by AND.
     */
    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(table);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
