/*
 * Stand-in for an outside library: reads a table's columns and key from the database, whatever
 * the case of the table code.
 */
package com.goldgov.kduck.dao.definition;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class BeanDefDepository {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private final Map<String, BeanEntityDef> entityDefs = new ConcurrentHashMap<>();

    public BeanEntityDef getEntityDef(String tableCode) {
        return entityDefs.computeIfAbsent(tableCode.toUpperCase(), tableName -> jdbcTemplate.execute((Connection connection) -> {
            BeanEntityDef entityDef = new BeanEntityDef(tableName);
            DatabaseMetaData metaData = connection.getMetaData();
            try (ResultSet columns = metaData.getColumns(null, null, tableName, null)) {
                while (columns.next()) {
                    entityDef.addColumn(columns.getString("COLUMN_NAME"));
                }
            }
            try (ResultSet keys = metaData.getPrimaryKeys(null, null, tableName)) {
                if (keys.next()) {
                    entityDef.setKeyColumn(keys.getString("COLUMN_NAME"));
                }
            }
            return entityDef;
        }));
    }
}
