/*
 * Checks the timing task endpoints under /module/timingtask through MockMvc, reading the row back
 * through task() after each call. Every task here stays in DRAFT or CLOSE, so none of them is
 * scheduled to run.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.goldgov.kduck.service.ValueMap;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class TimingTaskControllerTest extends SchedulerTestBase {

    @Test
    void addMakesADraftTask() throws Exception {
        // addTask sends none of these four fields, so add must set the DRAFT state, activeState 1
        // and both dates itself.
        ValueMap task = task(addTask("demoScheduleTask", "0 0 8 * * ?"));
        assertEquals("DRAFT", task.get("state"));
        assertEquals(1, task.get("activeState"));
        assertNotNull(task.get("createDate"));
        assertNotNull(task.get("operateTime"));
    }

    @Test
    void listFiltersAndPages() throws Exception {
        String bean = UUID.randomUUID().toString();
        addTask(bean, "0 0 8 * * ?");
        addTask(bean, "0 0 8 * * ?");
        // Two tasks share the random bean name. With pageSize 1, currentPage 2 returns just the
        // second. page.count is the total of 2 matches, not the page size.
        mvc.perform(get("/module/timingtask/list").param("interfaceClass", bean).param("pageSize", "1").param("currentPage", "2"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].interfaceClass").value(bean))
                .andExpect(jsonPath("$.page.count").value(2));
    }

    @Test
    void getAnswersTheTask() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?");
        mvc.perform(get("/module/timingtask/get").param("timingTaskId", id))
                .andExpect(jsonPath("$.data.timingTaskId").value(id))
                .andExpect(jsonPath("$.data.taskCron").value("0 0 8 * * ?"));
    }

    @Test
    void updateSetsTheGivenFields() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?");
        // Only taskName is sent, so the cron must keep the value it got at add.
        mvc.perform(put("/module/timingtask/update").param("timingTaskId", id).param("taskName", "renamed"));
        assertEquals("renamed", task(id).get("taskName"));
        assertEquals("0 0 8 * * ?", task(id).get("taskCron"));
    }

    @Test
    void deleteRemovesEveryGivenTask() throws Exception {
        String first = addTask("demoScheduleTask", "0 0 8 * * ?");
        String second = addTask("demoScheduleTask", "0 0 8 * * ?");
        // Passing two values sends ids twice, and each named row must be removed.
        mvc.perform(delete("/module/timingtask/delete").param("ids", first, second));
        assertNull(task(first));
        assertNull(task(second));
    }

    @Test
    void updateStateSetsAKnownStateOnly() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?");
        setState(id, "CLOSE");
        assertEquals("CLOSE", task(id).get("state"));
        // RUNNING is not a state the endpoint accepts. It answers 400, and the CLOSE state set
        // before is kept.
        mvc.perform(put("/module/timingtask/updateState").param("timingTaskId", id).param("state", "RUNNING"))
                .andExpect(status().isBadRequest());
        assertEquals("CLOSE", task(id).get("state"));
    }
}
