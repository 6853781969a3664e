/*
 * Stand-in for an outside library: a bean that builds a named query from request parameters.
 */
package com.goldgov.kduck.dao.query;

import com.goldgov.kduck.dao.definition.BeanDefDepository;

import java.util.Map;

public interface QueryCreator {

    String queryCode();

    QuerySupport createQuery(Map<String, Object> paramMap, BeanDefDepository depository);
}
