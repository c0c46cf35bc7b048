package com.huawei.api.beans;

/**
 * A periodic task.
 */
public class TaskInfo {
}
