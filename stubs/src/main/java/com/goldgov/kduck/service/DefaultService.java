/*
 * Stand-in for an outside library: generic reads and writes of table rows through JDBC, where a
 * column such as TIMING_TASK_ID stands as the attribute timingTaskId.
 */
package com.goldgov.kduck.service;

import com.goldgov.kduck.dao.definition.BeanDefDepository;
import com.goldgov.kduck.dao.definition.BeanEntityDef;
import com.goldgov.kduck.dao.query.QueryCreator;
import com.goldgov.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DefaultService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private BeanDefDepository depository;

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Inserts the attributes that match a column; an empty key gets a new one, put into the map.
     */
    public void add(String tableCode, ValueMap valueMap) {
        BeanEntityDef entityDef = depository.getEntityDef(tableCode);
        Object key = valueMap.get(entityDef.getKeyAttribute());
        if (key == null || "".equals(key)) {
            valueMap.put(entityDef.getKeyAttribute(), UUID.randomUUID().toString());
        }
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        entityDef.getFields().forEach((attribute, column) -> {
            if (valueMap.containsKey(attribute)) {
                columns.add(column);
                values.add(valueMap.get(attribute));
            }
        });
        jdbcTemplate.update("INSERT INTO " + entityDef.getTableName() + " (" + String.join(", ", columns)
                + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
    }

    /**
     * Sets the columns of the attributes present in the map, on the row of the key it holds.
     */
    public void update(String tableCode, ValueMap valueMap) {
        BeanEntityDef entityDef = depository.getEntityDef(tableCode);
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        entityDef.getFields().forEach((attribute, column) -> {
            if (!column.equals(entityDef.getKeyColumn()) && valueMap.containsKey(attribute)) {
                sets.add(column + " = ?");
                values.add(valueMap.get(attribute));
            }
        });
        values.add(valueMap.get(entityDef.getKeyAttribute()));
        jdbcTemplate.update("UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets) + " WHERE "
                + entityDef.getKeyColumn() + " = ?", values.toArray());
    }

    public void delete(String tableCode, String[] ids) {
        BeanEntityDef entityDef = depository.getEntityDef(tableCode);
        for (String id : ids) {
            jdbcTemplate.update("DELETE FROM " + entityDef.getTableName() + " WHERE " + entityDef.getKeyColumn() + " = ?", id);
        }
    }

    public ValueMap get(String tableCode, String id) {
        BeanEntityDef entityDef = depository.getEntityDef(tableCode);
        ValueMapList list = query("SELECT * FROM " + entityDef.getTableName() + " WHERE " + entityDef.getKeyColumn() + " = ?",
                Collections.singletonList(id));
        return list.isEmpty() ? null : list.get(0);
    }

    public QuerySupport getQuery(Class<? extends QueryCreator> queryClass, ValueMap paramMap) {
        return applicationContext.getBean(queryClass).createQuery(paramMap, depository);
    }

    public ValueMapList list(QuerySupport query) {
        return query(query.getSql(), query.getArgs());
    }

    /**
     * Lists the rows of the page asked for, and sets the total row count on the page.
     */
    public ValueMapList list(QuerySupport query, Page page) {
        page.setCount(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + query.getSql() + ") T", Long.class,
                query.getArgs().toArray()));
        List<Object> args = new ArrayList<>(query.getArgs());
        args.add(page.getPageSize());
        args.add((page.getCurrentPage() - 1) * page.getPageSize());
        return query(query.getSql() + " LIMIT ? OFFSET ?", args);
    }

    private ValueMapList query(String sql, List<Object> args) {
        ValueMapList list = new ValueMapList();
        for (Map<String, Object> row : jdbcTemplate.queryForList(sql, args.toArray())) {
            ValueMap valueMap = new ValueMap();
            row.forEach((column, value) -> valueMap.put(BeanEntityDef.attributeName(column), value));
            list.add(valueMap);
        }
        return list;
    }
}
