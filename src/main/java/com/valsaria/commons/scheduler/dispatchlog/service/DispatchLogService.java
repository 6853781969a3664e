/*
 * Service contract for paged dispatch log queries; TABLE_CODE names the table that the generic
 * add, delete, update and get calls act on.
 */
package com.valsaria.commons.scheduler.dispatchlog.service;

import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

public interface DispatchLogService {

    public final static String TABLE_CODE  = "dispatch_log";

    public ValueMapList listDispatchLog(ValueMap parameterMap, Page page);

}
