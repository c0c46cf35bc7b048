package com.huawei.ism.tool.framework.platform.task;

/**
 * Interface defines the background task in tool framework platform. Background task is the task which executed on the
 * tool initialized, at which time user interface is not ready, so such tasks are executed in background.
 *
 */
public interface IBackgroundTask {

    /**
     * Get tool ID of the created task.
     * <p>
     * Tool ID is defined in plugin descriptor, and background task is associated with plugin.
     *
     * @return Tool ID.
     */
    public String getToolId();

    /**
     * Get task name.
     *
     * @return task name.
     */
    public String getName();
}
