/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends this condition's SQL, with a ? for each value, and adds the values to args in order.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
