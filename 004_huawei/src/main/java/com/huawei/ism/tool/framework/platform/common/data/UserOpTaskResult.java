/*
 * The two outcomes a task can have in user operation data: success or failure.
 */
package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 用户操作数据中的任务结果
 */
public enum UserOpTaskResult {
    SUCCESS, FAILED
}
