/*
 * Task bean contract that receives the timing task id when run.
 */
package com.valsaria.commons.scheduler.task;

public interface BaseScheduleTask {
	
	void execute(String taskId);
}
