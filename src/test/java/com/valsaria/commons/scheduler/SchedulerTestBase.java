/*
 * Gives the Spring tests their injected beans and their shared helpers. Tasks are made through the
 * add endpoint, so they get the defaults the controller sets. Logs are inserted straight into
 * dispatch_log with exact times, so range filters can be tested to the second. Tests that fire
 * real runs poll with finishedLogs and await, then read the stored output with readLogFile.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valsaria.commons.scheduler.dispatchlog.service.DispatchLogService;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.Page;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * One context for all tests: Quartz refuses a second scheduler of the same name.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class SchedulerTestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected DefaultService defaultService;

    @Autowired
    protected TimingTaskService timingTaskService;

    @Autowired
    protected DispatchLogService dispatchLogService;

    /**
     * Adds a LOCAL_BEAN task through POST /add and returns its new id.
     */
    protected String addTask(String interfaceClass, String cron) throws Exception {
        String code = UUID.randomUUID().toString();
        // The random task code is unique to this row. It is later the handle to find the id, and
        // SchedulingTest also uses it as the Quartz job name.
        mvc.perform(post("/module/timingtask/add").param("taskName", "task").param("taskCode", code)
                .param("taskType", "LOCAL_BEAN").param("interfaceClass", interfaceClass).param("taskCron", cron))
                .andExpect(jsonPath("$.code").value(1));
        ValueMap params = new ValueMap();
        params.setValue("taskCode", code);
        return timingTaskService.listTimingTask(params, new Page()).get(0).getValueAsString("timingTaskId");
    }

    protected void setState(String id, String state) throws Exception {
        // The answer is not checked, so a refused state leaves the task as it was without failing
        // here.
        mvc.perform(put("/module/timingtask/updateState").param("timingTaskId", id).param("state", state));
    }

    protected ValueMap task(String id) {
        // Gives null when no row has that id, which the delete tests rely on.
        return defaultService.get("TIMING_TASK", id);
    }

    protected String addLog(String timingTaskId, String start, String end) {
        ValueMap log = new ValueMap();
        log.setValue("timingTaskId", timingTaskId);
        log.setValue("createStartTime", Timestamp.valueOf(start));
        log.setValue("createEndTime", Timestamp.valueOf(end));
        // No logId is set, so DefaultService.add makes a key and puts it into the map; that is why
        // logId can be read back here.
        defaultService.add("dispatch_log", log);
        return log.getValueAsString("logId");
    }

    /**
     * Waits, at most 15 seconds, for count finished runs of the task, and returns them newest first.
     */
    protected ValueMapList finishedLogs(String timingTaskId, int count) throws Exception {
        ValueMap params = new ValueMap();
        params.setValue("timingTaskId", timingTaskId);
        // synState 1 marks a finished run. The list is read again after the wait, so it may hold
        // more than count runs if the task fired in between.
        params.setValue("synState", 1);
        await(() -> dispatchLogService.listDispatchLog(params, new Page()).size() >= count);
        return dispatchLogService.listDispatchLog(params, new Page());
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Checks every 200 ms. The assertion fails the test once 15 seconds have passed, and an
        // exception from the condition ends the wait at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(200);
        }
    }

    protected static String readLogFile(String fileId) throws Exception {
        try (Stream<Path> files = Files.list(Paths.get("target/test-files"))) {
            // Relies on FileService naming files fileId_fileName and on file.folder pointing to
            // target/test-files. get throws NoSuchElementException when no file matches. The bytes
            // are decoded with the platform default charset.
            Path file = files.filter(path -> path.getFileName().toString().startsWith(fileId + "_")).findFirst().get();
            return new String(Files.readAllBytes(file));
        }
    }
}
