/*
 * Unchecked exception with the standard message and cause constructors; extending
 * RuntimeException, it can be thrown without a throws clause, and the four-argument constructor
 * passes the suppression and stack-trace flags straight through.
 */
package com.valsaria.commons.scheduler.executor.core.exception;

public class LocakTaskInvokeException extends RuntimeException {

	private static final long serialVersionUID = -6577237516014129745L;

	public LocakTaskInvokeException() {
		super();
	}

	public LocakTaskInvokeException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public LocakTaskInvokeException(String message, Throwable cause) {
		super(message, cause);
	}

	public LocakTaskInvokeException(String message) {
		super(message);
	}

	public LocakTaskInvokeException(Throwable cause) {
		super(cause);
	}

}
