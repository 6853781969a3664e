/*
 * Loads open tasks into the executor once, after injection: the task service supplies them and the
 * subclass hook registers them.
 */
package com.valsaria.commons.scheduler.executor.core.impl;

import com.valsaria.commons.scheduler.executor.core.ExecutorStarter;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractExecutorStater implements ExecutorStarter {

	@Autowired
	private TimingTaskService taskService;
	
	protected abstract void load(List<TimingTask> listTask);
	
	
	@Override
	@PostConstruct
	public void load(){
		List<TimingTask> listTask = taskService.listOpenTask();
		// Null or empty returns before the hook, so subclasses never receive an empty list and do
		// no start-up work in that case.
		if(listTask == null || listTask.isEmpty()) {
			return ;
		}
		
		load(listTask);
	}
	
	
}
