package com.huawei.tool.common.status;

/**
 * Status values of a task; the order of the constants fixes their ordinal values.
 */
public enum TaskStatus {
    /**
     * 等待执行
     */
    PENDING,

    /**
     * 执行中
     */
    RUNNING,

    /**
     * 执行结束
     */
    FINISH,

    /**
     * 执行成功
     */
    SUCCESS,

    /**
     * 暂停
     */
    SUSPENDING,

    /**
     * 跳过
     */
    SKIPPED,

    /**
     * 队列中
     */
    QUEUING,

    /**
     * 初始状态
     */
    INITIAL;

}
