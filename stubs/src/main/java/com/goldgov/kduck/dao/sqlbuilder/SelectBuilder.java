/*
 * Stand-in for an outside library: builds a select of all columns of a table.
 */
package com.goldgov.kduck.dao.sqlbuilder;

import com.goldgov.kduck.dao.definition.BeanEntityDef;
import com.goldgov.kduck.dao.query.QuerySupport;

import java.util.Map;

public class SelectBuilder {

    private final BeanEntityDef entityDef;

    private final ConditionBuilder conditionBuilder;

    public SelectBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this.entityDef = entityDef;
        this.conditionBuilder = new ConditionBuilder(paramMap);
    }

    public ConditionBuilder where() {
        return conditionBuilder;
    }

    public QuerySupport build() {
        return new QuerySupport("SELECT * FROM " + entityDef.getTableName() + conditionBuilder.toSql(), conditionBuilder.getArgs());
    }
}
