/*
 * Lists dispatch logs by resolving DispatchLogQuery through DefaultService with the caller's
 * parameters, then pages the rows with the given Page.
 */
package com.valsaria.commons.scheduler.dispatchlog.service.impl;

import com.valsaria.commons.scheduler.dispatchlog.query.DispatchLogQuery;
import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLogService;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

import org.springframework.stereotype.Service;

@Service
public class DispatchLogServiceImpl extends DefaultService implements DispatchLogService {

    @Override
    public ValueMapList listDispatchLog(ValueMap parameterMap, Page page) {
        // The parameters feed DispatchLogQuery.createQuery, which splits the comma-separated time
        // ranges into bounds.
        QuerySupport queryBean = super.getQuery(DispatchLogQuery.class, parameterMap);
        return super.list(queryBean, page);
    }


}
