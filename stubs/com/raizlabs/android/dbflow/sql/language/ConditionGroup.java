/* Stands in for DBFlow 3 (com.raizlabs.android.dbflow), which no registry reachable here serves. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND or OR inside parentheses, so groups nest: clause().or(a).or(b) gives
 * "(a OR b)".
 */
public class ConditionGroup implements SQLOperator {

    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public ConditionGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private ConditionGroup add(String separator, SQLOperator condition) {
        sql.append(isEmpty() ? "" : separator); // none before the first condition
        condition.appendConditionToQuery(sql, args);
        return this;
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append('(').append(sql).append(')');
        args.addAll(this.args);
    }
}
