/*
 * Runs LOCAL_BEAN tasks by looking up a Spring bean keyed by the task's interfaceClass value,
 * binding parameters to the plain TimingTask type.
 */
package com.valsaria.commons.scheduler.handler.impl;

import com.valsaria.commons.scheduler.ScheduleTask;
import com.valsaria.commons.scheduler.executor.core.exception.TaskHandleException;
import com.valsaria.commons.scheduler.task.BaseScheduleTask;
import com.valsaria.commons.scheduler.timingtask.service.TimingTask;
import com.valsaria.commons.scheduler.timingtask.utils.LoalTaskUtils;
import com.goldgov.kduck.utils.SpringBeanUtils;

import org.springframework.stereotype.Service;

@Service
public class LocalBeanTaskHandler extends AbstractTaskHandler {

	@Override
	public boolean supports(ScheduleTask taskType) {
		return ScheduleTask.LOCAL_BEAN.equals(taskType);
	}
	
	Class<? extends TimingTask> taskClass(){
		return TimingTask.class;
	}
	
	@Override
	public void execute(TimingTask inputTask) throws TaskHandleException {
		String interfaceClass = inputTask.getInterfaceClass();
		String timingTaskId = inputTask.getTimingTaskId();
		
		Object bean = SpringBeanUtils.getBean(interfaceClass);
		// A BaseScheduleTask bean receives the timing task id. For any other bean, LoalTaskUtils
		// is asked to invoke its execute method with a null argument, so that bean gets no task
		// id.
		if(bean instanceof BaseScheduleTask) {
			BaseScheduleTask scheduleTask = (BaseScheduleTask)bean;
			scheduleTask.execute(timingTaskId);
		}else {
			//其他 bean 通过反射调用其 execute 方法
			LoalTaskUtils.invoke(bean, "execute", null);
		}
		
	}

}
