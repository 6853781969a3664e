/*
 * Dispatches a task parameter map to the first injected TaskHandler whose supports accepts the
 * map's taskType, and passes hasNext through unchanged.
 */
package com.valsaria.commons.scheduler.handler;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaskHandlerFactory {
	@Autowired
	private List<TaskHandler> handlerList;
	
	public void execute(Map<String, Object> taskParams,boolean hasNext) throws TaskHandleException {
		TaskHandler taskHandler = getTaskHandler(taskParams);
		taskHandler.execute(taskParams,hasNext);
	}

	private TaskHandler getTaskHandler(Map<String, Object> taskParams) throws TaskHandleException {
		// The taskType entry must exactly match a ScheduleTask constant name; a missing entry
		// becomes the string "null", and an unknown name makes valueOf throw
		// IllegalArgumentException rather than TaskHandleException.
		ScheduleTask taskType = ScheduleTask.valueOf(String.valueOf(taskParams.get("taskType")));
		for (TaskHandler handler: handlerList) {
			if (handler.supports(taskType)) {
				return handler;
			}
		}
		throw new TaskHandleException("not support taskType, "+taskType.toString());
	}
}
