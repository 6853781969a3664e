/*
 * Two beans that test tasks name. plainTask counts the calls of its no-argument execute.
 * failingTask throws on each run, with a message holding "SQL" so it maps to the SQL error result.
 */
package com.valsaria.commons.scheduler;

import com.valsaria.commons.scheduler.task.BaseScheduleTask;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.stereotype.Component;

/**
 * Beans that tasks of the tests name.
 */
public class TestTasks {

    @Component("plainTask")
    public static class PlainTask {

        static final AtomicInteger calls = new AtomicInteger();

        public void execute() {
            calls.incrementAndGet();
        }
    }

    @Component("failingTask")
    public static class FailingTask implements BaseScheduleTask {

        public void execute(String taskId) {
            throw new IllegalStateException("bad SQL grammar");
        }
    }
}
