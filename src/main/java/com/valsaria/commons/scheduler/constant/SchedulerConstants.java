/*
 * Shared scheduler flags, where 1 means yes, finished or success and 2 means no, ongoing or
 * failure; METHOD holds the name "execute".
 */
package com.valsaria.commons.scheduler.constant;

public class SchedulerConstants {
    /** 是否启用-是 */
    public static final Integer ACTIVE_STATE_Y = 1;

    /** 是否启用-否 */
    public static final Integer ACTIVE_STATE_N = 2;
    public static final String METHOD="execute";

    /** 同步状态-同步完毕 */
    public static final Integer SYN_STATE_FINSH = 1;

    /** 同步状态-正在同步 */
    public static final Integer SYN_STATE_ONGOING = 2;


    /** 执行结果-执行成功 */
    public static final Integer STATE_SUCCESS = 1;

    /** 执行结果-执行失败 */
    public static final Integer STATE_FAIL = 2;

}
