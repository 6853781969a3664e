/*
 * Checks the dispatch log endpoints under /module/dispatchlog through MockMvc. Each test first
 * sets up rows itself, through addLog or DefaultService. It then reads back either the
 * dispatch_log table or the JSON answer, to see what the endpoint stored or returned. The list
 * test filters on a fresh random task id, so logs left by other tests in the same database never
 * enter its counts.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.goldgov.kduck.service.ValueMap;

import java.sql.Timestamp;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class DispatchLogControllerTest extends SchedulerTestBase {

    @Test
    void addStoresTheLog() throws Exception {
        String id = UUID.randomUUID().toString();
        // The start time is sent in the slash form yyyy/MM/dd HH:mm:ss and must come back as the
        // Timestamp 2026-12-02 10:00:00. The synState text "1" must be stored as the number 1.
        mvc.perform(post("/module/dispatchlog/add").param("logId", id).param("createStartTime", "2026/12/02 10:00:00")
                .param("data", "synced").param("synState", "1"));
        ValueMap log = defaultService.get("dispatch_log", id);
        assertEquals(Timestamp.valueOf("2026-12-02 10:00:00"), log.get("createStartTime"));
        assertEquals("synced", log.get("data"));
        assertEquals(1, log.get("synState"));
    }

    @Test
    void updateSetsTheGivenFields() throws Exception {
        String id = addLog("task", "2026-12-02 10:00:00", "2026-12-02 10:01:00");
        // Only failReason is sent. The second assertion checks that timingTaskId, set by addLog,
        // is kept, so fields absent from the request stay untouched.
        mvc.perform(put("/module/dispatchlog/update").param("logId", id).param("failReason", "timeout"));
        assertEquals("timeout", defaultService.get("dispatch_log", id).get("failReason"));
        assertEquals("task", defaultService.get("dispatch_log", id).get("timingTaskId"));
    }

    @Test
    void deleteRemovesTheGivenLogOnly() throws Exception {
        String deleted = addLog("task", "2026-12-02 10:00:00", "2026-12-02 10:01:00");
        String kept = addLog("task", "2026-12-02 10:00:00", "2026-12-02 10:01:00");
        // Both rows hold identical values, so only deletion by the key in ids can remove one and
        // keep the other.
        mvc.perform(delete("/module/dispatchlog/delete").param("ids", deleted));
        assertNull(defaultService.get("dispatch_log", deleted));
        assertNotNull(defaultService.get("dispatch_log", kept));
    }

    @Test
    void getAnswersTheLog() throws Exception {
        String id = addLog("task", "2026-12-02 10:00:00", "2026-12-02 10:01:00");
        // The row comes back wrapped under data, with its key as the attribute logId.
        mvc.perform(get("/module/dispatchlog/get").param("logId", id)).andExpect(jsonPath("$.data.logId").value(id));
    }

    @Test
    void listFiltersNewestFirstAndPages() throws Exception {
        String taskId = UUID.randomUUID().toString();
        addLog(taskId, "2026-12-01 10:00:00", "2026-12-01 10:01:00");
        addLog(taskId, "2026-12-10 10:00:00", "2026-12-10 10:01:00");
        String newest = addLog(taskId, "2026-12-20 10:00:00", "2026-12-20 10:01:00");
        // The 1 December log starts before the range of 5 to 31 December, so two logs match. With
        // pageSize 1 only one is returned: the 20 December log, since the list is newest first.
        // page.count still reports both matches.
        mvc.perform(get("/module/dispatchlog/list").param("timingTaskId", taskId)
                .param("createStartTime", "2026/12/05 00:00:00,2026/12/31 23:59:59").param("pageSize", "1"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].logId").value(newest))
                .andExpect(jsonPath("$.page.count").value(2));
    }
}
