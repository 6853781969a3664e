/*
 * Base for handlers that bind a parameter map to a TimingTask, run the subclass's
 * execute(TimingTask), and record the run. Before running, it inserts a dispatch_log row marked
 * ongoing. Afterwards, whether or not the task threw, it completes that row with the end time,
 * summary, failure reason, result state and log file id. It then updates the TIMING_TASK row with
 * the run date, the state and the next fire time computed from the cron.
 */
package com.valsaria.commons.scheduler.handler.impl;

import com.valsaria.commons.scheduler.TaskResult;
import com.valsaria.commons.scheduler.collector.LogCollector;
import com.valsaria.commons.scheduler.constant.SchedulerConstants;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.handler.TaskHandler;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.goldgov.kduck.service.DefaultService;
import com.goldgov.kduck.service.ValueMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class AbstractTaskHandler implements TaskHandler, ApplicationContextAware {
	private Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private DefaultService defaultService;
	@Autowired
	private TimingTaskService taskService;
	
	private ApplicationContext applicationContext;
	
	/**
	 * Concrete TimingTask type that reverseTask instantiates; newInstance needs a public
	 * no-argument constructor.
	 */
	abstract Class<? extends TimingTask> taskClass();
	
	abstract void execute(TimingTask inputTask) throws TaskHandleException;
	
	public TimingTask reverseTask(Map<String, Object> taskParams) throws TaskHandleException {
		try {
			// Any failure while instantiating or copying map entries onto the bean's setters, such
			// as an unconvertible value, is wrapped in TaskHandleException.
			TimingTask task = taskClass().newInstance();
			BeanUtils.populate(task, taskParams);
			return task;
		} catch (Exception e) {
			throw new TaskHandleException(e);
		}
	}

	public void execute(Map<String, Object> taskParams,boolean hasNext) throws TaskHandleException {
		TimingTask task = reverseTask(taskParams);
		
		logger.debug("begin execute [{}] task [{}]", task.getTaskType(), task.getTaskName());
		
		//记录日志
		ValueMap logMap = new ValueMap();
		// createDate is reused as the task's lastExecuteDate, so that field records when the run
		// started, not when it ended.
		Date createDate = new Date();
		logMap.setValue("createStartTime", createDate);
		logMap.setValue("synState", SchedulerConstants.SYN_STATE_ONGOING);
		logMap.setValue("timingTaskId", task.getTimingTaskId());
		// The same logMap object is updated again in the finally block.
		defaultService.add("dispatch_log", logMap);
		
		//执行
		boolean success = true;
		String error = "";
		LogCollector logCollector = LogCollector.getLogCollector(task.getTimingTaskId());
		try {
			execute(task);
		} catch (Exception e) {
			success = false;
			error = TaskResult.getTaskResult(e.getMessage()).value();
			logCollector.error(e.getMessage());
		} finally {
			// The summary is read before endCollect, whose returned id is saved as logFileId.
			String simpleDesc = logCollector.getSimpleDesc();
			String fileId = logCollector.endCollect();
			//更新日志
			logMap.setValue("createEndTime", new Date());
			logMap.setValue("data", simpleDesc);
			logMap.setValue("failReason", error);
			logMap.setValue("synState", SchedulerConstants.SYN_STATE_FINSH);
			logMap.setValue("resultState", success ? SchedulerConstants.STATE_SUCCESS : SchedulerConstants.STATE_FAIL);
			logMap.setValue("logFileId", fileId);
			defaultService.update("dispatch_log", logMap);
			
			//更新任务
			ValueMap taskMap = new ValueMap();
			taskMap.setValue("lastExecuteDate", createDate);
			taskMap.setValue("lastExecuteState", success ? SchedulerConstants.STATE_SUCCESS : SchedulerConstants.STATE_FAIL);
			// Stores 0 when the cron is invalid or has no fire time ahead.
			taskMap.setValue("nextExecuteDate", getNextTriggerTime(task.getTaskCron()));
			taskMap.setValue("timingTaskId", task.getTimingTaskId());
			defaultService.update("TIMING_TASK", taskMap);
		}
		
		logger.debug("success execute [{}] task [{}]", task.getTaskType(), task.getTaskName());
	}
	
	/**
	 * Takes cron expressions joined by '&' and returns the earliest future fire time in epoch
	 * milliseconds, or 0. Example: "0 0 2 * * ?&0 0 14 * * ?" at 10:00 gives tomorrow 02:00 and
	 * today 14:00, and returns today 14:00.
	 */
	public static long getNextTriggerTime(String cron) {
		String[] crons = cron.split("&");
		List<Date> dateList = new ArrayList<>();
		for (int i = 0; i < crons.length; i++) {
			// A single invalid part makes the whole result 0, even when other parts are valid.
			if(!CronExpression.isValidExpression(crons[i])) {
				return 0;
			}
			CronTrigger trigger = TriggerBuilder.newTrigger()
					.withIdentity("Caclulate Date")
					.withSchedule(CronScheduleBuilder.cronSchedule(crons[i]))
					.build();
			// Quartz sets the start time to the moment the trigger is built, so this gives the
			// next fire after now.
			Date startTime = trigger.getStartTime();
			Date nextFireTime = trigger.getFireTimeAfter(startTime);
			// A part with no later fire time adds nothing.
			if (nextFireTime != null) {
				dateList.add(nextFireTime);
			}
		}

		//多任务执行
		dateList.sort(Comparator.comparing(Date::getTime));
		for (int i = 0; i < dateList.size(); i++) {
			if (System.currentTimeMillis() < dateList.get(i).getTime()) {
				return dateList.get(i).getTime();
			}
		}

		return 0L;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
