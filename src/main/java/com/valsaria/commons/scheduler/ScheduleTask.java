/*
 * Single-constant enum naming the local bean call as the scheduled task kind.
 */
package com.valsaria.commons.scheduler;

public enum ScheduleTask {

    /**
     * 本地bean调用
     */
    LOCAL_BEAN

}
