package com.huawei.ism.tool.framework.platform.task;

import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;

/**
 * Interface defines the task, which is implemented and executed by tool
 *
 */
public interface ITask<T extends ITask.ITaskResult> {

    /**
     * This interface defines the result of task. The task results defined by task result are create during the task
     * executing, and final results are stored in the instance of the task result.
     * <p>
     * All fields defined in the task results are created or updated in the {@linkplain #doTask(TaskResult)}.
     */
    public interface ITaskResult {

        /**
         * Check whether the task is succeed.
         *
         * @return {@code true} if the task is succeed; {@code false} otherwise.
         */
        boolean isTaskSuccess();
    }

    /**
     * This method is executed before {@link #doTask(TaskResult)} is executed.
     * <p>
     * Suggest to put preparation code in the method. For example, create some GUI for background task.
     * <p>
     * <b>Caution</b>: the method is deprecated and should not be implemented.
     *
     * @deprecated
     */
    @Deprecated
    public default void preTaskAction() {
    }

    /**
     * The body of the task.
     *
     * @param data the data for the processing in {@linkplain #doTask(TaskResult)}.
     * @return Task results.
     */
    public T doTask(TaskResult data);

    /**
     * This method is executed after {@link #doTask(TaskResult)} is executed.
     * <p>
     * Suggest to put resource recycling code in the method.
     * <p>
     * <b>Caution</b>: the method is deprecated and should not be implemented.
     *
     * @deprecated
     */
    @Deprecated
    public default void postTaskAction() {
    }
}
