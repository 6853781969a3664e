/*
 * Lists timing-task rows through the kduck query layer: either one page filtered by the caller's
 * parameters, or every row that is both active and open, wrapped as TimingTask objects. Both
 * methods build a TimingTaskQuery from a ValueMap of conditions and pass it to the inherited list
 * call.
 */
package com.valsaria.commons.scheduler.timingtask.service.impl;

import com.valsaria.commons.scheduler.TaskState;
import com.valsaria.commons.scheduler.constant.SchedulerConstants;
import com.valsaria.commons.scheduler.timingtask.query.TimingTaskQuery;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class TimingTaskServiceImpl extends DefaultService implements TimingTaskService {

    @Override
    public ValueMapList listTimingTask(ValueMap parameterMap, Page page){
        // The caller's map is passed unchanged, so TimingTaskQuery decides which keys filter the
        // rows.
        QuerySupport queryBean = getQuery(TimingTaskQuery.class, parameterMap);
        return super.list(queryBean, page);
    }

    @Override
    public List<TimingTask> listOpenTask() {

        ValueMap parameterMap = new ValueMap();
        // The two fixed conditions select only rows whose active flag equals ACTIVE_STATE_Y and
        // whose state text equals TaskState.OPEN.toString(). Tasks the controller saves as DRAFT
        // are therefore left out.
        parameterMap.setValue("activeState", SchedulerConstants.ACTIVE_STATE_Y);
        parameterMap.setValue("state", TaskState.OPEN.toString());
        QuerySupport queryBean = getQuery(TimingTaskQuery.class, parameterMap);
        // Each returned row is wrapped in a new TimingTask.
        return super.list(queryBean).stream().map(item -> new TimingTask(item)).collect(Collectors.toList());
    }
}
