/*
 * Sample task bean registered as "demoScheduleTask". It writes three info lines, three error lines
 * and a summary to the collector for the given task id.
 */
package com.valsaria.commons.scheduler.task;

import com.valsaria.commons.scheduler.collector.LogCollector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @功能描述:测试类
 */
@Component("demoScheduleTask")
public class DemoTask implements BaseScheduleTask {
	
    private static final Logger log = LoggerFactory.getLogger(DemoTask.class);

    public void execute(String taskId) {
		LogCollector logCollector = LogCollector.getLogCollector(taskId);
		logCollector.info("info 1");
		logCollector.info("info 2");
		logCollector.info("info 3");
		
    	// Goes to the application log, not to the task's collector.
    	log.info("demo task[{}] execute",taskId);
    	
    	logCollector.error("error 1");
		logCollector.error("error 2");
		logCollector.error("error 3");
		logCollector.simpleDesc("新增3人,更新2人,失败2人");
    }
    
}
