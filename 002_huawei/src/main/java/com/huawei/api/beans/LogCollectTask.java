package com.huawei.api.beans;

/**
 * A log collection task in a task list.
 */
public class LogCollectTask {
}
