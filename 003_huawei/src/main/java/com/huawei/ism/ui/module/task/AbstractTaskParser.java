package com.huawei.ism.ui.module.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务转换
 * 
 * <p>
 * 该类主要负责将其他形式的事件转换成任务类
 * <br>
 * 
 * @param <T> 任务类型
 */
public abstract class AbstractTaskParser<T> implements ITaskParser<T> {
    private static final Logger LOGGER = LoggerFactory
        .getLogger(AbstractTaskParser.class);

    /**
     * 任务进度最大值
     */
    protected static final int PROGRESS_MAX_VALUE = 100;

    /**
     * 任务进度最小值
     */
    protected static final int PROGRESS_MIN_VALUE = 0;

    /**
     * 获取任务名称
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务名称（不可为空）
     */
    protected abstract String getTaskName(T obj);

    /**
     * 获取任务进度
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务进度
     */
    protected abstract int getProgress(T obj);

    /**
     * 获取传入对象的描述信息，该方法与TaskObject有区别，一个是描述信息，一个是TaskObject（可以是描述信息的序列化后的数据）
     * <p>
     * 此方法为任务执行完成（成功或失败）时的描述
     * <p>
     * 用户取消任务的描述也在此方法中描述
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务描述，可以为空
     */
    public String getTaskDescription(T obj) {
        // 默认描述为空
        return null;
    }

    /**
     * 获取对外操作对象名称。该名称一般为传入对象的toString方法实现 如果传入对象的toString方法不能满足描述该对象的信息，请复写该方法
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回操作对象的描述
     */
    protected String getTaskObjectName(T obj) {
        if (null == obj) {
            return null;
        }

        return obj.toString();
    }

    /**
     * 获取传入对象的状态
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务状态，默认返回RUNNING_NORMAL
     */
    public BackgroundTask.State getTaskState(T obj) {
        return BackgroundTask.State.RUNNING_NORMAL;
    }

    /**
     * 获取传入对象的对象设备名称
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务对应设备名称
     */
    protected abstract String getDeviceName(T obj);

    /**
     * 获取厂商特点的设备唯一标识
     * <p>
     * 例如可以将设备的uuid作为deviceID返回
     * 
     * @param obj 外部传入待转换的实体
     * @return 返回任务对应设备名称
     */
    protected abstract String getDeviceID(T obj);

    @Override
    public BackgroundTask createTask(T obj) {
        // A null source or a null task name yields null rather than a task.
        if (null == obj) {
            return null;
        }

        BackgroundTask task = null;

        try {
            String taskName = getTaskName(obj);
            if (null == taskName) {
                return null;
            }

            // Getters run in this order; any exception from them is caught below, and task may
            // then be returned half filled.
            task = new BackgroundTask(getTaskSN(obj));
            task.setName(taskName);
            task.setState(getTaskState(obj));
            task.setDeviceName(getDeviceName(obj));
            task.setTaskObject(getTaskObjectName(obj));
            task.setProgress(getProgress(obj));
            task.setResult(getTaskDescription(obj));
            task.setDeviceID(getDeviceID(obj));
            task.setRemoveOnCompleted(removedOnCompleted(obj));
        }

        // 避免因为将其它事件描述为任务类出现的异常导致正常业务或其他功能块出现异常
        catch (Throwable t) {
            // 对于将其他事件描述为任务时，如果出现异常，不影响其他业务功能操作;
            LOGGER.error("convert error.");

        }

        return task;
    }

    /**
     * 任务转换完成后，设置在任务完成时是否将该任务从任务列表中删除
     * <p>
     * 若不重写，默认所有任务完成后将从UI任务列表中删除
     * 
     * @return <ul>
     *         <li>若true，则任务完成后将从UI显示任务列表中删除</li>
     *         <li>若false，则任务完成后仍然保留在UI任务列表中</li>
     *         </ul>
     */
    public boolean removeTaskOnComplete() {
        return true;
    }

    @Override
    public boolean removedOnCompleted(T obj) {
        // Only COMPLETED_NORMAL removes the task; COMPLETED_WARNING and FAILED stay in the list.
        BackgroundTask.State taskState = getTaskState(obj);
        return taskState == BackgroundTask.State.COMPLETED_NORMAL;
    }
}
