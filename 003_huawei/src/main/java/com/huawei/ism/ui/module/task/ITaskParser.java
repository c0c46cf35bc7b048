package com.huawei.ism.ui.module.task;

/**
 * 任务转换
 * <p>
 * 该类主要负责将其他形式的事件转换成任务类
 * <br>
 * 
 * @param <T> 任务类型
 */
public interface ITaskParser<T> {
    /**
     * 创建任务
     * 
     * @param src 转换源
     * @return 任务信息
     */
    BackgroundTask createTask(T src);

    /**
     * 获取事件唯一标识
     * 
     * <p>
     * 可以返回null,不会影响任务的显示
     * <br>
     * 
     * @param src 转换源 
     * @return 事件唯一标识
     */
    public String getTaskSN(T src);

    /**
     * 设置在任务完成时是否将该任务从任务列表中删除
     * <p>
     * 若不重写，默认所有任务完成后将从UI任务列表中删除
     * 
     * @param src 转换源
     * @return <ul>
     *         <li>若true，则任务完成后将从UI显示任务列表中删除</li>
     *         <li>若false，则任务完成后仍然保留在UI任务列表中</li>
     *         </ul>
     */
    public boolean removedOnCompleted(T src);

    /**
     * 获取传入对象的状态
     * 
     * @param src 转换源
     * @return 返回任务状态
     */
    public BackgroundTask.State getTaskState(T src);

}
