/*
 * Quartz back end for the executor contract: each task becomes one durable job keyed by its task
 * code in the default group, carrying the task's properties as job data and one cron trigger per
 * '&'-separated expression. Start-up loading wipes every stored job before registering open tasks,
 * and each per-task call maps onto a scheduler operation on that job key.
 */
package com.valsaria.commons.scheduler.executor.quartz.impl;

import com.valsaria.commons.scheduler.executor.core.exception.ExecutorStarterException;
import com.valsaria.commons.scheduler.executor.core.impl.AbstractExecutorStater;
import com.valsaria.commons.scheduler.executor.quartz.job.DynamicJob;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.matchers.GroupMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name = "schedule.executor", havingValue = "quartz")
public class QuartzExecutorStarter extends AbstractExecutorStater {
	private static Logger logger = LoggerFactory.getLogger(QuartzExecutorStarter.class);

	@Autowired
	private SchedulerFactoryBean factory;

	/**
	 * Clears every job in every group first, so a restart reflects only the open tasks; a task that
	 * cannot be scheduled is logged with its code and the rest still load.
	 */
	@Override
	protected void load(List<TimingTask> tasks) {
		try {
			this.deleteAll();
			for(TimingTask task : tasks){
				try {
					add(task);
				} catch (ExecutorStarterException e) {
					logger.error("load failture : " + task.getTaskCode(), e);
				}
			}
		} catch (Exception e) {
			// Reached when clearing fails; since deleteAll runs before the loop, no task is added
			// then.
			logger.error("load failture", e);
		}
	}
	
	

	@Override
	public void add(TimingTask task) throws ExecutorStarterException {
		try {
			logger.info("Job register name : {} , group : {} , cron : {}", task.getTaskName(), null,
					task.getTaskCron());

			JobDataMap map = getJobDataMap(task);
			JobKey jobKey = getJobKey(task);
			JobDetail jobDetail = getJobDetail(jobKey, task.getTaskName(), map);

			// Passing true replaces a stored job and triggers with the same keys, so re-adding a
			// task overwrites it instead of failing on an existing key.
			factory.getScheduler().scheduleJob(jobDetail, getTriggerList(task), true);
		} catch (Exception e) {
			// Catches everything, so a bad cron expression or a property-reading failure in
			// getJobDataMap surfaces as ExecutorStarterException just like a scheduler error.
			throw new ExecutorStarterException(e);
		}
	}
	

	@Override
	public void delete(TimingTask task) throws ExecutorStarterException {
		try {
			// Removing the job also unschedules its triggers; a key that is not stored just makes
			// deleteJob return false.
			factory.getScheduler().deleteJob(getJobKey(task));
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	@Override
	public void deleteAll() throws ExecutorStarterException {
		try {
			// Matches jobs in every group, not only the default group used here, so all stored
			// jobs are cleared.
			Set<JobKey> set = factory.getScheduler().getJobKeys(GroupMatcher.anyGroup());
			for (JobKey jobKey : set) {
				factory.getScheduler().deleteJob(jobKey);
			}
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}

	}

	@Override
	public void pause(TimingTask task) throws ExecutorStarterException {
		try {
			// Pausing a job pauses each of its triggers; resume reverses it.
			factory.getScheduler().pauseJob(getJobKey(task));
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	@Override
	public void pauseAll() throws ExecutorStarterException {
		try {
			factory.getScheduler().pauseAll();
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	@Override
	public void resume(TimingTask task) throws ExecutorStarterException {
		try {
			factory.getScheduler().resumeJob(getJobKey(task));
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	@Override
	public void resumeAll() throws ExecutorStarterException {
		try {
			factory.getScheduler().resumeAll();
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	@Override
	public boolean exists(TimingTask task) throws ExecutorStarterException {
		try {
			return factory.getScheduler().checkExists(getJobKey(task));
		} catch (SchedulerException e) {
			throw new ExecutorStarterException(e);
		}
	}

	private JobDataMap getJobDataMap(TimingTask task) throws Exception {
		// Clears the creation date on the caller's own task object before BeanUtils turns its
		// readable properties into string values for the job data.
		task.setCreateDate(null);
		return new JobDataMap(BeanUtils.describe(task));
	}

	private JobDetail getJobDetail(JobKey jobKey, String description, JobDataMap map) {
		// Durable storage keeps the job stored even when it has no triggers left.
		return JobBuilder.newJob(DynamicJob.class).withIdentity(jobKey).withDescription(description).setJobData(map)
				.storeDurably().build();
	}

	private Trigger getTrigger(TimingTask task) {
		return TriggerBuilder.newTrigger().withIdentity(task.getTaskCode(), null)
				.withSchedule(CronScheduleBuilder.cronSchedule(task.getTaskCron())).build();
	}

	private Set<Trigger> getTriggerList(TimingTask task) {
		Set<Trigger> triggerList =new HashSet<Trigger>();
		//cron表达式需要以"&"分隔
		String[] cronList = task.getTaskCron().split("&");
		for(int i = 0; i< cronList.length; i++) {
			// For example "0 0 8 * * ?&0 0 20 * * ?" yields two triggers named by their own
			// expressions and grouped under the task code, so one job fires at both times.
			triggerList.add(TriggerBuilder.newTrigger().withIdentity(cronList[i], task.getTaskCode()).withSchedule(CronScheduleBuilder.cronSchedule(cronList[i])).build());
		}
		return triggerList;
	}
	
	private JobKey getJobKey(TimingTask task) {
		// A null group means Quartz's default group, so task codes must be unique across all tasks
		// or one job overwrites another.
		return JobKey.jobKey(task.getTaskCode(), null);
	}

}
