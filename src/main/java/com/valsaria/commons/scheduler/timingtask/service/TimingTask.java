package com.valsaria.commons.scheduler.timingtask.service;

import com.goldgov.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

/**
 * Map-backed task record; each key below is also the property name that BeanUtils.populate fills
 * from request parameters.
 */
public class TimingTask extends ValueMap {
	
	/**
	 * These strings must match both the map keys callers pass and the names used in
	 * TimingTaskQuery conditions.
	 */
	private final static String TIMING_TASK_ID = "timingTaskId";
	private final static String TASK_NAME = "taskName";
	private final static String TASK_CODE = "taskCode";
	private final static String TASK_TYPE = "taskType"; 
	private final static String INTERFACE_CLASS = "interfaceClass";
	private final static String TASK_CRON = "taskCron";
	private final static String STATE = "state";
	private final static String TASK_DESCRIPTION = "taskDescription";
	/**
	 * activeState and lastExecuteState are Integers; all other non-date fields are Strings.
	 */
	private final static String ACTIVE_STATE = "activeState";
	private final static String ABNORMAL_ALARM_MAIL = "abnormalAlarmMail";
	private final static String CREATE_DATE = "createDate";
	private final static String OPERATE_USER_ID = "operateUserId";
	private final static String OPERATE_TIME = "operateTime";
	private final static String LAST_EXECUTE_DATE = "lastExecuteDate";
	private final static String LAST_EXECUTE_STATE = "lastExecuteState";
	private final static String NEXT_EXECUTE_DATE = "nextExecuteDate";
	
    /**
     * Default Constructor.
     */
    public TimingTask() {
    }
    
    /**
     * Construct the instance with ValueMap.
     */
    public TimingTask(ValueMap valueMap) {
		// A null ValueMap yields an empty task instead of an exception.
		if(valueMap != null) {
			super.putAll(valueMap);
		}
    }
    
    /**
     * Construct the instance with Map.
     */
    public TimingTask(Map<String,Object> map) {
		// Unlike the ValueMap constructor, this one does no null check of its own.
		super(map);
    }
    
    /**
     * Set value of timingTaskId which mapping field 'TIMING_TASK.TIMING_TASK_ID'.
     * @param timingTaskId value of timingTaskId.
     */
    public void setTimingTaskId(String timingTaskId){
    	// Stored under the map key, so map-based and setter-based access see the same value.
    	super.setValue(TIMING_TASK_ID, timingTaskId);
    }
    
    /**
     * Return value of timingTaskId which mapping field 'TIMING_TASK.TIMING_TASK_ID'.
	 * @return value of timingTaskId.
     */
    public String getTimingTaskId(){
    	// The handler uses this id to link the log row, the LogCollector and the task row update.
    	return super.getValueAsString(TIMING_TASK_ID);
    }
    
    /**
     * Set value of taskName which mapping field 'TIMING_TASK.TASK_NAME'.
     * @param taskName value of taskName.
     */
    public void setTaskName(String taskName){
    	super.setValue(TASK_NAME, taskName);
    }
    
    /**
     * Return value of taskName which mapping field 'TIMING_TASK.TASK_NAME'.
	 * @return value of taskName.
     */
    public String getTaskName(){
    	return super.getValueAsString(TASK_NAME);
    }
    /**
     * Set value of taskCode which mapping field 'TIMING_TASK.TASK_CODE'.
     * @param taskCode value of taskCode.
     */
    public void setTaskCode(String taskCode){
    	super.setValue(TASK_CODE, taskCode);
    }
    
    /**
     * Return value of taskCode which mapping field 'TIMING_TASK.TASK_CODE'.
	 * @return value of taskCode.
     */
    public String getTaskCode(){
    	return super.getValueAsString(TASK_CODE);
    }
    
    /**
     * Set value of taskType which mapping field 'TIMING_TASK.TASK_TYPE'.
     * @param taskType value of taskType.
     */
    public void setTaskType(String taskType){
    	super.setValue(TASK_TYPE, taskType);
    }
    
    /**
     * Return value of taskType which mapping field 'TIMING_TASK.TASK_TYPE'.
	 * @return value of taskType.
     */
    public String getTaskType(){
    	// Read only for debug logging here; dispatch relies on the raw "taskType" map entry.
    	return super.getValueAsString(TASK_TYPE);
    }
    
    /**
     * Set value of interfaceClass which mapping field 'TIMING_TASK.INTERFACE_CLASS'.
     * @param interfaceClass value of interfaceClass.
     */
    public void setInterfaceClass(String interfaceClass){
    	super.setValue(INTERFACE_CLASS, interfaceClass);
    }
    
    /**
     * Return value of interfaceClass which mapping field 'TIMING_TASK.INTERFACE_CLASS'.
	 * @return value of interfaceClass.
     */
    public String getInterfaceClass(){
    	// For LOCAL_BEAN tasks this is the name passed to SpringBeanUtils.getBean.
    	return super.getValueAsString(INTERFACE_CLASS);
    }
    
    /**
     * Set value of taskCron which mapping field 'TIMING_TASK.TASK_CRON'.
     * @param taskCron value of taskCron.
     */
    public void setTaskCron(String taskCron){
    	super.setValue(TASK_CRON, taskCron);
    }
    
    /**
     * Return value of taskCron which mapping field 'TIMING_TASK.TASK_CRON'.
	 * @return value of taskCron.
     */
    public String getTaskCron(){
    	// May hold several expressions separated by "&"; see getNextTriggerTime.
    	return super.getValueAsString(TASK_CRON);
    }
    
    /**
     * Set value of state which mapping field 'TIMING_TASK.STATE'.
     * @param state value of state.
     */
    public void setState(String state){
    	super.setValue(STATE, state);
    }
    
    /**
     * Return value of state which mapping field 'TIMING_TASK.STATE'.
	 * @return value of state.
     */
    public String getState(){
    	return super.getValueAsString(STATE);
    }
    
    /**
     * Set value of taskDescription which mapping field 'TIMING_TASK.TASK_DESCRIPTION'.
     * @param taskDescription value of taskDescription.
     */
    public void setTaskDescription(String taskDescription){
    	super.setValue(TASK_DESCRIPTION, taskDescription);
    }
    
    /**
     * Return value of taskDescription which mapping field 'TIMING_TASK.TASK_DESCRIPTION'.
	 * @return value of taskDescription.
     */
    public String getTaskDescription(){
    	return super.getValueAsString(TASK_DESCRIPTION);
    }
    
    /**
     * Set value of activeState which mapping field 'TIMING_TASK.ACTIVE_STATE'.
     * @param activeState value of activeState.
     */
    public void setActiveState(Integer activeState){
    	super.setValue(ACTIVE_STATE, activeState);
    }
    
    /**
     * Return value of activeState which mapping field 'TIMING_TASK.ACTIVE_STATE'.
	 * @return value of activeState.
     */
    public Integer getActiveState(){
    	return super.getValueAsInteger(ACTIVE_STATE);
    }
    
    /**
     * Set value of abnormalAlarmMail which mapping field 'TIMING_TASK.ABNORMAL_ALARM_MAIL'.
     * @param abnormalAlarmMail value of abnormalAlarmMail.
     */
    public void setAbnormalAlarmMail(String abnormalAlarmMail){
    	super.setValue(ABNORMAL_ALARM_MAIL, abnormalAlarmMail);
    }
    
    /**
     * Return value of abnormalAlarmMail which mapping field 'TIMING_TASK.ABNORMAL_ALARM_MAIL'.
	 * @return value of abnormalAlarmMail.
     */
    public String getAbnormalAlarmMail(){
    	return super.getValueAsString(ABNORMAL_ALARM_MAIL);
    }
    
    /**
     * Set value of createDate which mapping field 'TIMING_TASK.CREATE_DATE'.
     * @param createDate value of createDate.
     */
    public void setCreateDate(Date createDate){
    	super.setValue(CREATE_DATE, createDate);
    }
    
    /**
     * Return value of createDate which mapping field 'TIMING_TASK.CREATE_DATE'.
	 * @return value of createDate.
     */
    public Date getCreateDate(){
    	return super.getValueAsDate(CREATE_DATE);
    }
    
    /**
     * Set value of operateUserId which mapping field 'TIMING_TASK.OPERATE_USER_ID'.
     * @param operateUserId value of operateUserId.
     */
    public void setOperateUserId(String operateUserId){
    	super.setValue(OPERATE_USER_ID, operateUserId);
    }
    
    /**
     * Return value of operateUserId which mapping field 'TIMING_TASK.OPERATE_USER_ID'.
	 * @return value of operateUserId.
     */
    public String getOperateUserId(){
    	return super.getValueAsString(OPERATE_USER_ID);
    }
    
    /**
     * Set value of operateTime which mapping field 'TIMING_TASK.OPERATE_TIME'.
     * @param operateTime value of operateTime.
     */
    public void setOperateTime(Date operateTime){
    	super.setValue(OPERATE_TIME, operateTime);
    }
    
    /**
     * Return value of operateTime which mapping field 'TIMING_TASK.OPERATE_TIME'.
	 * @return value of operateTime.
     */
    public Date getOperateTime(){
    	return super.getValueAsDate(OPERATE_TIME);
    }
    
    /**
     * Set value of lastExecuteDate which mapping field 'TIMING_TASK.LAST_EXECUTE_DATE'.
     * @param lastExecuteDate value of lastExecuteDate.
     */
    public void setLastExecuteDate(Date lastExecuteDate){
    	super.setValue(LAST_EXECUTE_DATE, lastExecuteDate);
    }
    
    /**
     * Return value of lastExecuteDate which mapping field 'TIMING_TASK.LAST_EXECUTE_DATE'.
	 * @return value of lastExecuteDate.
     */
    public Date getLastExecuteDate(){
    	return super.getValueAsDate(LAST_EXECUTE_DATE);
    }
    
    /**
     * Set value of lastExecuteState which mapping field 'TIMING_TASK.LAST_EXECUTE_STATE'.
     * @param lastExecuteState value of lastExecuteState.
     */
    public void setLastExecuteState(Integer lastExecuteState){
    	super.setValue(LAST_EXECUTE_STATE, lastExecuteState);
    }
    
    /**
     * Return value of lastExecuteState which mapping field 'TIMING_TASK.LAST_EXECUTE_STATE'.
	 * @return value of lastExecuteState.
     */
    public Integer getLastExecuteState(){
    	return super.getValueAsInteger(LAST_EXECUTE_STATE);
    }
    
    /**
     * Set value of nextExecuteDate which mapping field 'TIMING_TASK.NEXT_EXECUTE_DATE'.
     * @param nextExecuteDate value of nextExecuteDate.
     */
    public void setNextExecuteDate(Date nextExecuteDate){
    	// The handler writes this column as epoch millis through a ValueMap, not through this Date
    	// setter.
    	super.setValue(NEXT_EXECUTE_DATE, nextExecuteDate);
    }
    
    /**
     * Return value of nextExecuteDate which mapping field 'TIMING_TASK.NEXT_EXECUTE_DATE'.
	 * @return value of nextExecuteDate.
     */
    public Date getNextExecuteDate(){
    	return super.getValueAsDate(NEXT_EXECUTE_DATE);
    }
    

}
