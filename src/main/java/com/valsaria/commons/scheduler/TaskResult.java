/*
 * Maps an error text to a failure category by a case-insensitive keyword search, and value()
 * returns that category's readable message.
 */
package com.valsaria.commons.scheduler;

public enum TaskResult {
    SQL_ERROR("SQL配置异常", "sql"),
    NPE_ERROR("空指针异常", "NullPointerException"),
    UNKNOWN("未知异常", "unKnownException");

    private String errorMessage;
    private String keywords;

    TaskResult(String errorMessage, String keywords) {
        this.errorMessage = errorMessage;
        this.keywords = keywords;
    }

    public static TaskResult getTaskResult(String error) {
        if (error == null || "".equals(error)) {
            return UNKNOWN;
        }
        error = error.toLowerCase();

        // The first match in declaration order wins, so "NullPointerException near sql" gives
        // SQL_ERROR before NPE_ERROR is tried.
        for (TaskResult taskResult : TaskResult.values()) {
            if (error.indexOf(taskResult.keywords.toLowerCase()) != -1) {
                return taskResult;
            }
        }

        return UNKNOWN;
    }

    public String value() {
        return this.errorMessage;
    }

}
