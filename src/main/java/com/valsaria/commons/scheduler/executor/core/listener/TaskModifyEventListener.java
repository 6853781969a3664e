/*
 * Keeps the executor in step with task changes: each event's mode and the task's state decide
 * whether its job is removed, re-registered or paused, and nothing happens without an
 * ExecutorStarter bean or a task.
 */
package com.valsaria.commons.scheduler.executor.core.listener;

import com.valsaria.commons.scheduler.TaskState;
import com.valsaria.commons.scheduler.event.TaskModifyEvent;
import com.valsaria.commons.scheduler.executor.core.ExecutorStarter;
import com.valsaria.commons.scheduler.executor.core.exception.ExecutorStarterException;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class TaskModifyEventListener {

	private static final Logger logger = LoggerFactory.getLogger(TaskModifyEventListener.class);

	@Autowired(required = false)
	private ExecutorStarter starter;

	@EventListener
	public void modifyTask(TaskModifyEvent event) {
		if (starter == null) {
			return;
		}

		try {
			TimingTask task = event.getTask();
			if (task == null) {
				return;
			}

			switch (event.getMode()) {
			case DELETE:
				deleteTask(task);
				break;
			case ADD:
				// Re-registering deletes before adding, so an existing job is replaced, not
				// duplicated; an added task that is not open is never scheduled, and reopening a
				// paused task restarts it this way rather than resuming.
				if (TaskState.OPEN.equals(TaskState.valueOf(task.getState()))) {
					deleteTask(task);
					starter.add(task);
				}
				break;
			case UPDATE:
				TaskState toState = TaskState.valueOf(task.getState());
				if (TaskState.OPEN.equals(toState)) {
					deleteTask(task);
					starter.add(task);
				} else if (TaskState.PAUSE.equals(toState)) {
					starter.pause(task);
				} else if (TaskState.CLOSE.equals(toState)) {
					deleteTask(task);
				}else if (TaskState.DRAFT.equals(toState)) {
					deleteTask(task);
				}	
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Failures are only logged, not rethrown, so they never reach the event's publisher.
			logger.error("schedule executor update error!", e);
		}
	}

	private void deleteTask(TimingTask task) throws ExecutorStarterException {
		// Deleting a task that was never registered thus becomes a no-op.
		if (starter.exists(task)) {
			starter.delete(task);
		}
	}

}
