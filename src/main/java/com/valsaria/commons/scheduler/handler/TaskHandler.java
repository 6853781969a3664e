/*
 * Contract for scheduled task handlers: supports selects a handler by task type, reverseTask turns
 * a parameter map into a TimingTask, and execute runs it.
 */
package com.valsaria.commons.scheduler.handler;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

import java.util.Map;

public interface TaskHandler {
	
	boolean supports(ScheduleTask taskType);
	
	TimingTask reverseTask(Map<String, Object> taskParams) throws TaskHandleException;
	
	void execute(Map<String, Object> taskParams,boolean hasNext) throws TaskHandleException;
	
}
