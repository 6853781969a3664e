/*
 * Stand-in for an outside library: a map of attribute values with typed reads.
 */
package com.goldgov.kduck.service;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ValueMap extends HashMap<String, Object> {

    public ValueMap() {
    }

    public ValueMap(Map<String, Object> map) {
        super(map);
    }

    public void setValue(String name, Object value) {
        put(name, value);
    }

    public String getValueAsString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Integer getValueAsInteger(String name) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
    }

    /**
     * A number is read as epoch millis.
     */
    public Date getValueAsDate(String name) {
        Object value = get(name);
        return value instanceof Number ? new Date(((Number) value).longValue()) : (Date) value;
    }
}
