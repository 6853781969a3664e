/*
 * Runs each fired task by handing the merged job and trigger data to the Spring task handler
 * factory, rethrowing handler failures to Quartz.
 */
package com.valsaria.commons.scheduler.executor.quartz.job;

import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.handler.TaskHandlerFactory;
import com.goldgov.kduck.utils.SpringBeanUtils;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Quartz never runs two instances of this job under the same job key at once.
 */
@DisallowConcurrentExecution
public class DynamicJob implements Job {
	
	public void execute(JobExecutionContext executorContext) throws JobExecutionException {
		JobDataMap map = executorContext.getMergedJobDataMap();
		
		TaskHandlerFactory factory = SpringBeanUtils.getBean(TaskHandlerFactory.class);
		
		try {
			// The flag is true while the trigger has a later fire time, false on its last run.
			factory.execute(map.getWrappedMap(), executorContext.getNextFireTime() != null);
		} catch (TaskHandleException e) {
			throw new JobExecutionException(e);
		}
		
	}
}
