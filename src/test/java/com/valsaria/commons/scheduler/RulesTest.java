/*
 * Unit checks, run without a Spring context, on three static helpers. The first maps a failure
 * message to a TaskResult. The second finds the next fire time of a cron string whose parts are
 * joined by &. The third invokes a method by name with typed arguments parsed from text.
 */
package com.valsaria.commons.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valsaria.commons.scheduler.executor.core.exception.LocakTaskInvokeException;
import com.valsaria.commons.scheduler.handler.impl.AbstractTaskHandler;
import com.valsaria.commons.scheduler.timingtask.utils.LoalTaskUtils;

import org.junit.jupiter.api.Test;

public class RulesTest {

    public static class Target {

        /**
         * Holds the text built by the last join call, so the test can see that invoke really
         * reached the method.
         */
        String called;

        public String join(int number, String text, Boolean flag) {
            called = number + text + flag;
            return called;
        }
    }

    @Test
    void taskResultTakesTheFirstKeywordFoundInAnyCase() {
        assertEquals(TaskResult.SQL_ERROR, TaskResult.getTaskResult("Bad SQL grammar"));
        assertEquals(TaskResult.NPE_ERROR, TaskResult.getTaskResult("java.lang.NullPointerException"));
        // The message holds both keywords, yet SQL_ERROR wins. So the keywords are tried in a
        // fixed order, not by where they appear in the text. Null and empty messages both give
        // UNKNOWN.
        assertEquals(TaskResult.SQL_ERROR, TaskResult.getTaskResult("NullPointerException near sql"));
        assertEquals(TaskResult.UNKNOWN, TaskResult.getTaskResult("connection refused"));
        assertEquals(TaskResult.UNKNOWN, TaskResult.getTaskResult(""));
        assertEquals(TaskResult.UNKNOWN, TaskResult.getTaskResult(null));
    }

    @Test
    void nextTriggerTimeIsTheEarliestOfAllPartsOrZero() {
        long now = System.currentTimeMillis();
        // The 2099 part fires much later and the every-second part within a second, so the
        // earliest is taken. One unparsable part makes the whole result 0, and so does a cron
        // whose only fire time is past. A past part beside a live one is simply skipped.
        long next = AbstractTaskHandler.getNextTriggerTime("0 0 0 1 1 ? 2099&* * * * * ?");
        assertTrue(next > now && next <= now + 1000);
        assertEquals(0, AbstractTaskHandler.getNextTriggerTime("* * * * * ?&every minute"));
        assertEquals(0, AbstractTaskHandler.getNextTriggerTime("0 0 0 1 1 ? 2020"));
        next = AbstractTaskHandler.getNextTriggerTime("0 0 0 1 1 ? 2020&* * * * * ?");
        assertTrue(next > now && next <= now + 2000);
    }

    @Test
    void localTaskInvokeCallsTheTypedMethodOrFails() {
        Target target = new Target();
        // Arguments are type:value pairs joined by commas: i for int, s for String, B for Boolean,
        // matching join(int, String, Boolean). A pair without a colon, or an unknown method,
        // throws LocakTaskInvokeException.
        LoalTaskUtils.invoke(target, "join", "i:2,s:x,B:true");
        assertEquals("2xtrue", target.called);
        assertEquals("3yfalse", LoalTaskUtils.invokeMsg(target, "join", "i:3,s:y,B:false"));
        assertThrows(LocakTaskInvokeException.class, () -> LoalTaskUtils.invoke(target, "join", "i2"));
        assertThrows(LocakTaskInvokeException.class, () -> LoalTaskUtils.invokeMsg(target, "missing", null));
        // The messages of the cause chain, outermost first, joined by a newline.
        assertEquals("outer\ninner", LoalTaskUtils.getStackTrace(new RuntimeException("outer", new IllegalStateException("inner"))));
    }
}
