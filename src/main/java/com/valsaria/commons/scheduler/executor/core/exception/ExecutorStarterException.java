/*
 * Checked exception the executor back end throws when a scheduling call fails, wrapping the
 * original error as its cause; being checked, every caller must catch or declare it.
 */
package com.valsaria.commons.scheduler.executor.core.exception;

public class ExecutorStarterException extends Exception {

	private static final long serialVersionUID = 7134031875962724447L;

	public ExecutorStarterException() {
		super();
	}

	public ExecutorStarterException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public ExecutorStarterException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExecutorStarterException(String message) {
		super(message);
	}

	public ExecutorStarterException(Throwable cause) {
		super(cause);
	}

}
