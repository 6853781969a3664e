/*
 * Lifecycle states of a scheduled task: draft, open, paused or closed.
 */
package com.valsaria.commons.scheduler;

public enum TaskState {
    /**
     * 草稿状态
     */
    DRAFT,


    /**
     * 启动状态
     */
    OPEN,

    /**
     * 暂停状态
     */
    PAUSE,

    /**
     * 关闭状态
     */
    CLOSE;



}
