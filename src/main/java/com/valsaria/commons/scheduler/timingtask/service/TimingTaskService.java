package com.valsaria.commons.scheduler.timingtask.service;

import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

import java.util.List;

/**
 * Read access to TIMING_TASK rows.
 */
public interface TimingTaskService {
	/**
	 * Table code shared by TimingTaskQuery and by the handler's row updates.
	 */
	public final static String TABLE_CODE = "TIMING_TASK";
	
    /**
     * Return the list of TimingTask.
     * @param queryParam   Query parameter of the TimingTask to query.
     * @param page         Paging parameter.
     * @return matching TimingTask records.
     */
    public ValueMapList listTimingTask(ValueMap queryParam,Page page);
    
    /**
     * Returns the tasks whose state counts as open; the criteria are set by the implementation.
     */
    public List<TimingTask> listOpenTask();
}
