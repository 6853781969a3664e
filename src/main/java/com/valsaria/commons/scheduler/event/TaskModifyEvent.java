/*
 * Carries a scheduled task and the kind of change made to it as a Spring application event; the
 * task doubles as the event source, while the mode is held separately and both stay settable.
 */
package com.valsaria.commons.scheduler.event;

import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

import org.springframework.context.ApplicationEvent;

public class TaskModifyEvent extends ApplicationEvent {

	private static final long serialVersionUID = -1072159359446951295L;
	
	public enum ModifyMode{
		ADD,UPDATE,DELETE
	}
	
	private TimingTask task;
	
	private ModifyMode mode;
	
	public TaskModifyEvent(ModifyMode mode, TimingTask task) {
		super(task);
		this.mode = mode;
		this.task = task;
	}

	public TimingTask getTask() {
		return task;
	}

	public void setTask(TimingTask task) {
		this.task = task;
	}

	public ModifyMode getMode() {
		return mode;
	}

	public void setMode(ModifyMode mode) {
		this.mode = mode;
	}

}
