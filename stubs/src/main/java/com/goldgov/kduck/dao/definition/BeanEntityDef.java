/*
 * Stand-in for an outside library: a table's columns, by attribute name, and its key.
 */
package com.goldgov.kduck.dao.definition;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.jdbc.support.JdbcUtils;

public class BeanEntityDef {

    private final String tableName;

    private final Map<String, String> fields = new LinkedHashMap<>();

    private String keyColumn;

    public BeanEntityDef(String tableName) {
        this.tableName = tableName;
    }

    /**
     * TIMING_TASK_ID gives timingTaskId.
     */
    public static String attributeName(String column) {
        return JdbcUtils.convertUnderscoreNameToPropertyName(column);
    }

    public void addColumn(String column) {
        fields.put(attributeName(column), column);
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public void setKeyColumn(String keyColumn) {
        this.keyColumn = keyColumn;
    }

    public String getKeyAttribute() {
        return attributeName(keyColumn);
    }
}
