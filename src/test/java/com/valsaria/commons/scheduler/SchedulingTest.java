/*
 * Runs tasks through the real Quartz scheduler and checks the jobs, triggers and logs that each
 * task state produces. A task's job is keyed by its taskCode. OPEN adds the job, PAUSE pauses its
 * triggers, and CLOSE, DRAFT and delete remove it. Tasks that fire every second are opened,
 * awaited through finishedLogs, then closed at once so they stop firing in the shared scheduler.
 * The last tests call QuartzExecutorStarter, TaskHandlerFactory and LogCollector directly rather
 * than through the endpoints.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.executor.quartz.impl.QuartzExecutorStarter;
import com.valsaria.commons.scheduler.handler.TaskHandlerFactory;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.goldgov.kduck.service.ValueMap;
import com.goldgov.kduck.service.ValueMapList;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger.TriggerState;
import org.quartz.impl.matchers.GroupMatcher;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

class SchedulingTest extends SchedulerTestBase {

    @Autowired
    private SchedulerFactoryBean factory;

    @Autowired
    private QuartzExecutorStarter starter;

    @Autowired
    private TaskHandlerFactory handlerFactory;

    private Scheduler scheduler() {
        return factory.getScheduler();
    }

    private JobKey jobKey(String id) {
        // The job name is the task code, in the default group since jobKey is given no group.
        return JobKey.jobKey(task(id).getValueAsString("taskCode"));
    }

    private TriggerState triggerState(JobKey key) throws Exception {
        // Reads the first trigger only, which is enough where the task has a single cron part.
        return scheduler().getTriggerState(scheduler().getTriggersOfJob(key).get(0).getKey());
    }

    @Test
    void openSchedulesOneTriggerPerCronPart() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?&0 0 20 * * ?");
        setState(id, "OPEN");
        // The & splits the cron into two expressions, each becoming a trigger of the same job.
        assertEquals(2, scheduler().getTriggersOfJob(jobKey(id)).size());
    }

    @Test
    void runRecordsItsLogFileAndTheTask() throws Exception {
        String id = addTask("demoScheduleTask", "* * * * * ?");
        setState(id, "OPEN");
        ValueMap log = finishedLogs(id, 1).get(0);
        // Closed right after the first finished run, so the every-second task stops adding logs
        // and runs.
        setState(id, "CLOSE");
        assertEquals(1, log.get("resultState"));
        assertEquals("", log.get("failReason"));
        assertEquals("新增3人,更新2人,失败2人\r\n", log.get("data"));
        // Every line ends in \r\n. Info lines come before error lines in the file, as the
        // collector test also shows.
        assertEquals("info 1\r\ninfo 2\r\ninfo 3\r\nerror 1\r\nerror 2\r\nerror 3\r\n", readLogFile(log.getValueAsString("logFileId")));
        // The task row may not yet hold the outcome when the log is seen, so this waits for
        // lastExecuteState before reading it.
        await(() -> task(id).get("lastExecuteState") != null);
        assertEquals(1, task(id).get("lastExecuteState"));
        // nextExecuteDate is stored as epoch milliseconds and must lie after the start of the run.
        assertTrue((Long) task(id).get("nextExecuteDate") > ((Date) log.get("createStartTime")).getTime());
    }

    @Test
    void pauseStopsFiringAndCloseOrDraftRemovesTheJob() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?");
        JobKey key = jobKey(id);
        setState(id, "OPEN");
        setState(id, "PAUSE");
        assertEquals(TriggerState.PAUSED, triggerState(key));
        setState(id, "OPEN");
        assertEquals(TriggerState.NORMAL, triggerState(key));
        setState(id, "CLOSE");
        assertFalse(scheduler().checkExists(key));
        // Reopening after CLOSE adds the job again, so DRAFT is shown removing a live job rather
        // than one already gone.
        setState(id, "OPEN");
        setState(id, "DRAFT");
        assertFalse(scheduler().checkExists(key));
    }

    @Test
    void loadSchedulesTheOpenTasksOnly() throws Exception {
        // The states are written straight into the table, bypassing updateState, so only load can
        // schedule these tasks. The task with an unparsable cron must not stop load from
        // scheduling the open one.
        String badCron = addTask("demoScheduleTask", "every minute");
        String open = addTask("demoScheduleTask", "0 0 8 * * ?");
        String paused = addTask("demoScheduleTask", "0 0 8 * * ?");
        for (String id : new String[] {badCron, open, paused}) {
            ValueMap state = new ValueMap();
            state.setValue("timingTaskId", id);
            state.setValue("state", id.equals(paused) ? "PAUSE" : "OPEN");
            defaultService.update("TIMING_TASK", state);
        }
        starter.load();
        assertTrue(scheduler().checkExists(jobKey(open)));
        assertFalse(scheduler().checkExists(jobKey(paused)));
    }

    @Test
    void plainBeanIsExecutedWithoutArgument() throws Exception {
        String id = addTask("plainTask", "* * * * * ?");
        setState(id, "OPEN");
        ValueMap log = finishedLogs(id, 1).get(0);
        setState(id, "CLOSE");
        assertEquals(1, log.get("resultState"));
        // PlainTask's execute takes no argument, unlike execute(String) of BaseScheduleTask, and
        // must still be called.
        assertTrue(TestTasks.PlainTask.calls.get() > 0);
    }

    @Test
    void deleteRemovesTheJob() throws Exception {
        String id = addTask("demoScheduleTask", "0 0 8 * * ?");
        setState(id, "OPEN");
        JobKey key = jobKey(id);
        mvc.perform(delete("/module/timingtask/delete").param("ids", id));
        assertFalse(scheduler().checkExists(key));
    }

    @Test
    void failingRunIsRecordedAndFiringGoesOn() throws Exception {
        String id = addTask("failingTask", "* * * * * ?");
        setState(id, "OPEN");
        // Waiting for two finished runs shows that firing went on after a failure. Logs come
        // newest first, so get(1) is the earlier run. Its resultState 2 marks failure, failReason
        // is the text TaskResult gives for an SQL error, and the log file holds the exception
        // message.
        ValueMapList logs = finishedLogs(id, 2);
        setState(id, "CLOSE");
        assertEquals(2, logs.get(1).get("resultState"));
        assertEquals("SQL配置异常", logs.get(1).get("failReason"));
        assertEquals("bad SQL grammar\r\n", readLogFile(logs.get(1).getValueAsString("logFileId")));
    }

    @Test
    void starterResumesPausesAndDeletesAll() throws Exception {
        // This TimingTask is never stored; the starter works from its code and cron alone.
        TimingTask task = new TimingTask();
        task.setTaskCode(UUID.randomUUID().toString());
        task.setTaskCron("0 0 8 * * ?");
        starter.add(task);
        JobKey key = JobKey.jobKey(task.getTaskCode());
        starter.pause(task);
        starter.resume(task);
        assertEquals(TriggerState.NORMAL, triggerState(key));
        starter.pauseAll();
        assertEquals(TriggerState.PAUSED, triggerState(key));
        starter.resumeAll();
        assertEquals(TriggerState.NORMAL, triggerState(key));
        // deleteAll must empty the scheduler of every job, not only this one.
        starter.deleteAll();
        assertTrue(scheduler().getJobKeys(GroupMatcher.anyGroup()).isEmpty());
    }

    @Test
    void taskTypeThatIsNoScheduleTaskIsRefused() {
        // The map holds only taskType. A type that is not a schedule task is refused before
        // anything runs.
        assertThrows(IllegalArgumentException.class,
                () -> handlerFactory.execute(Collections.singletonMap("taskType", "REMOTE_HTTP"), true));
    }

    @Test
    void collectorIsSharedUntilEndCollectStoresIt() throws Exception {
        // Getting a collector by the same name returns the same instance until endCollect.
        // endCollect writes the file, returns its id, and drops the name, so the next get makes a
        // new collector. The error line is written after the info line although it was logged
        // first.
        LogCollector collector = LogCollector.getLogCollector("collector");
        collector.error("failed");
        LogCollector.getLogCollector("collector").info("started");
        assertEquals("started\r\nfailed\r\n", readLogFile(collector.endCollect()));
        assertNotSame(collector, LogCollector.getLogCollector("collector"));
        // Holding LogCollector's class lock, the test starts endCollect on another thread. The
        // thread must still be blocked after a second, which shows that endCollect takes the same
        // lock. The final join lets it finish once the lock is released.
        Thread ending = new Thread(LogCollector.getLogCollector("collector")::endCollect);
        synchronized (LogCollector.class) {
            ending.start();
            ending.join(1000);
            assertTrue(ending.isAlive(), "endCollect changed the registry without its lock");
        }
        ending.join();
    }
}
