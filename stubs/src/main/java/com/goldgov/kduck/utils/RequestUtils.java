/*
 * Stand-in for an outside library: a request's parameters, the first value of each.
 */
package com.goldgov.kduck.utils;

import com.goldgov.kduck.service.ValueMap;

import javax.servlet.http.HttpServletRequest;

public class RequestUtils {

    public static ValueMap getParameterMap(HttpServletRequest request) {
        ValueMap valueMap = new ValueMap();
        request.getParameterMap().forEach((name, values) -> valueMap.setValue(name, values[0]));
        return valueMap;
    }
}
