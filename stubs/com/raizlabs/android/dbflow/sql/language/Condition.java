/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * One comparison with its values, e.g. "`kind` = ?" with "radio", or "`country_iso` IS NULL".
 */
public class Condition implements SQLOperator {

    private final String sql;
    private final Object[] values;

    /**
     * Takes SQL with a ? for each value, and the values in their stored form.
     */
    public Condition(String sql, Object... values) {
        this.sql = sql;
        this.values = values;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(sql);
        for (Object value : values) {
            args.add(String.valueOf(value));
        }
    }
}
