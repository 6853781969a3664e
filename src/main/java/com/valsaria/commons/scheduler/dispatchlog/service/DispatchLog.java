/*
 * Typed wrapper over a ValueMap for one dispatch_log record. Each getter and setter reads or
 * writes one fixed key, so the same object can go straight to generic add and update calls as a
 * plain map. Dates and integers are stored as given and read back through ValueMap's typed
 * accessors.
 */
package com.valsaria.commons.scheduler.dispatchlog.service;

import com.goldgov.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class DispatchLog extends ValueMap {

    /**日志ID*/
    private static final String LOG_ID = "logId";
    /**开始时间*/
    private static final String CREATE_START_TIME = "createStartTime";
    /**结束时间*/
    private static final String CREATE_END_TIME = "createEndTime";
    /**同步内容*/
    private static final String DATA = "data";
    /**执行结果*/
    private static final String RESULT_STATE = "resultState";
    /**同步状态*/
    private static final String SYN_STATE = "synState";
    /**失败原因*/
    private static final String FAIL_REASON = "failReason";
    /**定时任务ID*/
    private static final String TIMING_TASK_ID = "timingTaskId";
    /**文件ID*/
    private static final String LOG_FILE_ID = "logFileId";

    /**
     * Creates an empty record to be filled field by field.
     */
    public DispatchLog(){
        super();
    }

    /**
     * Copies every entry from another ValueMap; a null argument leaves the record empty instead of
     * throwing.
     */
    public DispatchLog(ValueMap valueMap){
        if(valueMap != null){
            super.putAll(valueMap);
        }
    }

    /**
     * Hands the map to the ValueMap constructor, unlike the ValueMap overload, which copies
     * entries with putAll.
     */
    public DispatchLog(Map<String, Object> map){
        super(map);
    }

    public void setLogId(String logId){
        super.setValue(LOG_ID,logId);
    }

    public String getLogId(){
        return super.getValueAsString(LOG_ID);
    }

    public void setCreateStartTime(Date createStartTime){
        super.setValue(CREATE_START_TIME,createStartTime);
    }

    /**
     * Conversion of the stored value to Date is left to getValueAsDate, so the result depends on
     * what was put under this key.
     */
    public Date getCreateStartTime(){
        return super.getValueAsDate(CREATE_START_TIME);
    }

    public void setCreateEndTime(Date createEndTime){
        super.setValue(CREATE_END_TIME,createEndTime);
    }

    public Date getCreateEndTime(){
        return super.getValueAsDate(CREATE_END_TIME);
    }

    public void setData(String data){
        super.setValue(DATA,data);
    }

    public String getData(){
        return super.getValueAsString(DATA);
    }

    public void setResultState(Integer resultState){
        super.setValue(RESULT_STATE,resultState);
    }

    public Integer getResultState(){
        return super.getValueAsInteger(RESULT_STATE);
    }

    public void setSynState(Integer synState){
        super.setValue(SYN_STATE,synState);
    }

    public Integer getSynState(){
        return super.getValueAsInteger(SYN_STATE);
    }

    public void setFailReason(String failReason){
        super.setValue(FAIL_REASON,failReason);
    }

    public String getFailReason(){
        return super.getValueAsString(FAIL_REASON);
    }

    public void setTimingTaskId(String timingTaskId){
        super.setValue(TIMING_TASK_ID,timingTaskId);
    }

    public String getTimingTaskId(){
        return super.getValueAsString(TIMING_TASK_ID);
    }

    public void setLogFileId(String logFileId){
        super.setValue(LOG_FILE_ID,logFileId);
    }

    public String getLogFileId(){
        return super.getValueAsString(LOG_FILE_ID);
    }

}
