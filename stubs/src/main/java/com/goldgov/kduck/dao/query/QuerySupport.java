/*
 * Stand-in for an outside library: a built query, its SQL and the values of its parameters.
 */
package com.goldgov.kduck.dao.query;

import java.util.List;

public class QuerySupport {

    private final String sql;

    private final List<Object> args;

    public QuerySupport(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getArgs() {
        return args;
    }
}
