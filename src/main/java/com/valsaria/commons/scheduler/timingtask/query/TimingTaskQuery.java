/*
 * Provides the "listTimingTask" query over the TIMING_TASK entity. Each column gets an equality
 * condition bound to the camelCase key of the same name in the parameter map.
 */
package com.valsaria.commons.scheduler.timingtask.query;

import com.valsaria.commons.scheduler.timingtask.service.TimingTaskService;
import com.goldgov.kduck.dao.definition.BeanDefDepository;
import com.goldgov.kduck.dao.query.QueryCreator;
import com.goldgov.kduck.dao.query.QuerySupport;
import com.goldgov.kduck.dao.sqlbuilder.ConditionBuilder;
import com.goldgov.kduck.dao.sqlbuilder.SelectBuilder;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class TimingTaskQuery implements QueryCreator {
	public String queryCode() {
		return "listTimingTask";
	}

	public QuerySupport createQuery(Map<String, Object> paramMap, final BeanDefDepository depository) {
		// TABLE_CODE is "TIMING_TASK", the same table AbstractTaskHandler updates after each run.
		final SelectBuilder sqlBuilder = new SelectBuilder(depository.getEntityDef(TimingTaskService.TABLE_CODE), paramMap);

		// The conditions are joined with AND, so a row must satisfy all of them. Date columns such
		// as CREATE_DATE, LAST_EXECUTE_DATE and NEXT_EXECUTE_DATE are compared for exact equality,
		// not as ranges.
		sqlBuilder.where()
				.and("TIMING_TASK_ID", ConditionBuilder.ConditionType.EQUALS, "timingTaskId")
				.and("TASK_NAME", ConditionBuilder.ConditionType.EQUALS, "taskName")
				.and("TASK_CODE", ConditionBuilder.ConditionType.EQUALS, "taskCode")
				.and("TASK_TYPE", ConditionBuilder.ConditionType.EQUALS, "taskType")
				.and("INTERFACE_CLASS", ConditionBuilder.ConditionType.EQUALS, "interfaceClass")
				.and("TASK_CRON", ConditionBuilder.ConditionType.EQUALS, "taskCron")
				.and("STATE", ConditionBuilder.ConditionType.EQUALS, "state")
				.and("TASK_DESCRIPTION", ConditionBuilder.ConditionType.EQUALS, "taskDescription")
				.and("ACTIVE_STATE", ConditionBuilder.ConditionType.EQUALS, "activeState")
				.and("ABNORMAL_ALARM_MAIL", ConditionBuilder.ConditionType.EQUALS, "abnormalAlarmMail")
				.and("CREATE_DATE", ConditionBuilder.ConditionType.EQUALS, "createDate")
				.and("OPERATE_USER_ID", ConditionBuilder.ConditionType.EQUALS, "operateUserId")
				.and("OPERATE_TIME", ConditionBuilder.ConditionType.EQUALS, "operateTime")
				.and("LAST_EXECUTE_DATE", ConditionBuilder.ConditionType.EQUALS, "lastExecuteDate")
				.and("LAST_EXECUTE_STATE", ConditionBuilder.ConditionType.EQUALS, "lastExecuteState")
				.and("NEXT_EXECUTE_DATE", ConditionBuilder.ConditionType.EQUALS, "nextExecuteDate")
		;

		return sqlBuilder.build();
	}

}
