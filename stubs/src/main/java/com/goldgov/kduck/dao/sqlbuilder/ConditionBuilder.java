/*
 * Stand-in for an outside library: the conditions and order of a select; a condition whose
 * parameter is absent or empty is left out.
 */
package com.goldgov.kduck.dao.sqlbuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConditionBuilder {

    public enum ConditionType {
        EQUALS(" = ?"), GREATER_OR_EQUALS(" >= ?"), LESS_OR_EQUALS(" <= ?"), CONTAINS(" LIKE ?");

        private final String operator;

        ConditionType(String operator) {
            this.operator = operator;
        }
    }

    private final Map<String, Object> paramMap;

    private final List<String> conditions = new ArrayList<>();

    private final List<Object> args = new ArrayList<>();

    private final List<String> orders = new ArrayList<>();

    ConditionBuilder(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public ConditionBuilder and(String column, ConditionType type, String paramName) {
        Object value = paramMap.get(paramName);
        if (value != null && !"".equals(value)) {
            conditions.add(column + type.operator);
            args.add(type == ConditionType.CONTAINS ? "%" + value + "%" : value);
        }
        return this;
    }

    public OrderBuilder orderBy() {
        return new OrderBuilder();
    }

    public class OrderBuilder {

        public OrderBuilder desc(String column) {
            orders.add(column + " DESC");
            return this;
        }
    }

    String toSql() {
        return (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions))
                + (orders.isEmpty() ? "" : " ORDER BY " + String.join(", ", orders));
    }

    List<Object> getArgs() {
        return args;
    }
}
