package com.valsaria.commons.scheduler.executor.core.exception;

/**
 * Checked failure of a task handler, so the job that runs it handles task errors in one place.
 */
public class TaskHandleException extends Exception {

	private static final long serialVersionUID = 2861437950375183105L;

	public TaskHandleException(String message) {
		super(message);
	}

	public TaskHandleException(Throwable cause) {
		super(cause);
	}

}
