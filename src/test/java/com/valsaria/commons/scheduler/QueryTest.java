/*
 * Calls the list methods of the dispatch log and timing task services directly, with ValueMap
 * filters and a new Page. The tests check which filters narrow the rows and that an empty or
 * absent filter narrows nothing. A random task id or bean name per test keeps rows made by other
 * tests out of the counts.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class QueryTest extends SchedulerTestBase {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void dispatchLogRangesKeepTheRowsInsideAndEmptyFiltersAreLeftOut() {
        String taskId = UUID.randomUUID().toString();
        String inside = addLog(taskId, "2026-03-01 00:00:00", "2026-03-31 23:59:59");
        addLog(taskId, "2026-03-31 23:00:00", "2026-04-01 00:00:00");
        addLog(taskId, "2026-02-28 23:59:59", "2026-03-01 00:10:00");
        ValueMap params = new ValueMap();
        params.setValue("timingTaskId", taskId);
        // A range is two bounds joined by a comma, and both bounds are inclusive. The first log
        // equals both bounds exactly and is kept. The second ends at 1 April 00:00:00, one second
        // past the end bound. The third starts at 28 February 23:59:59, one second before the
        // start bound. So only one row is left.
        params.setValue("createStartTime", "2026/03/01 00:00:00,2026/03/31 23:59:59");
        params.setValue("createEndTime", "2026/03/01 00:00:00,2026/03/31 23:59:59");
        assertEquals(inside, dispatchLogService.listDispatchLog(params, new Page()).get(0).get("logId"));
        assertEquals(1, dispatchLogService.listDispatchLog(params, new Page()).size());
        ValueMap empty = new ValueMap();
        empty.setValue("timingTaskId", taskId);
        // Empty strings act as no filter, so all three logs of the task come back.
        empty.setValue("createStartTime", "");
        empty.setValue("createEndTime", "");
        assertEquals(3, dispatchLogService.listDispatchLog(empty, new Page()).size());
    }

    @Test
    void timingTaskFiltersNarrowTheListAndAbsentFiltersListAll() throws Exception {
        String bean = UUID.randomUUID().toString();
        String early = addTask(bean, "0 0 8 * * ?");
        addTask(bean, "0 0 9 * * ?");
        ValueMap params = new ValueMap();
        params.setValue("interfaceClass", bean);
        params.setValue("activeState", "1");
        // Both tasks match on bean name and activeState 1, which add gives every new task.
        assertEquals(2, timingTaskService.listTimingTask(params, new Page()).size());
        params.setValue("taskCron", "0 0 8 * * ?");
        assertEquals(early, timingTaskService.listTimingTask(params, new Page()).get(0).get("timingTaskId"));
        assertEquals(1, timingTaskService.listTimingTask(params, new Page()).size());
        params.setValue("state", "OPEN");
        // New tasks are in DRAFT, so filtering on OPEN leaves none.
        assertEquals(0, timingTaskService.listTimingTask(params, new Page()).size());
        Page page = new Page();
        // With no filter at all, page.getCount must equal the full row count of TIMING_TASK, read
        // straight through JdbcTemplate.
        timingTaskService.listTimingTask(new ValueMap(), page);
        assertEquals(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM TIMING_TASK", Long.class), page.getCount());
    }
}
