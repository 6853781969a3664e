/*
 * Contract for the back end that runs scheduled tasks: load registers tasks at start-up, and the
 * per-task or scheduler-wide add, delete, pause and resume calls keep it in step with task
 * changes, reporting failures as ExecutorStarterException.
 */
package com.valsaria.commons.scheduler.executor.core;

import com.valsaria.commons.scheduler.executor.core.exception.ExecutorStarterException;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

public interface ExecutorStarter {

	public void load();
	
	public boolean exists(TimingTask task) throws ExecutorStarterException;

	public void add(TimingTask task) throws ExecutorStarterException;
	
	public void delete(TimingTask task) throws ExecutorStarterException;
	
	public void deleteAll() throws ExecutorStarterException;
	
	public void pause(TimingTask task) throws ExecutorStarterException;
	
	public void pauseAll() throws ExecutorStarterException;
	
	public void resume(TimingTask task) throws ExecutorStarterException;
	
	public void resumeAll() throws ExecutorStarterException;
}
