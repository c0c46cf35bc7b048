/*
 * Builds task predicates through static factories. Single filters select by device ID, by task
 * serial number, or accept any non-null task, and AND and OR composites combine other filters.
 * Each is an anonymous subclass whose include is called once per task.
 */
package com.huawei.ism.ui.module.task;

/**
 * 任务过滤器
 * 
 * <p>
 * 该类主要用于在机遇任务ID或设备ID达到任务筛选功能
 *
 */
public abstract class TaskFilter {

    /**
     * 任务是否存在
     * @param task 任务
     * @return true：有 false：没有
     */
    public abstract boolean include(BackgroundTask task);

    /**
     * 生成设备任务的筛选
     * @param deviceID 设备ID
     * @return 筛选实例
     */
    public static TaskFilter createDeviceFilter(final String deviceID) {
        return new TaskFilter() {
            @Override
            public boolean include(BackgroundTask task) {
                if (null == task || null == task.getDviceId()) {
                    return false;
                }

                // The task's ID is the receiver of equals, so a null deviceID argument matches no
                // task instead of throwing.
                return task.getDviceId().equals(deviceID);
            }

        };
    }

    /**
     * 生成设备任务的筛选
     * @param taskSN 任务ID
     * @return 筛选实例
     */
    public static TaskFilter createTaskSNFilter(final String taskSN) {
        return new TaskFilter() {
            @Override
            public boolean include(BackgroundTask task) {
                if (null == task || null == task.getTaskSN()) {
                    return false;
                }

                // Same comparison direction as the device filter, so a null taskSN matches
                // nothing.
                return task.getTaskSN().equals(taskSN);
            }

        };
    }

    /**
     * 创建对所有上级任务有效的通配过滤器
     * 
     * @return 所有人物都有效的的过滤器
     */
    public static TaskFilter createAllDeviceFilter() {
        return new TaskFilter() {
            @Override
            public boolean include(BackgroundTask task) {
                if (null == task) {
                    return false;
                }

                return true;
            }
        };
    }

    /**
     * 所有过滤器合一起
     * @param filters 过滤器
     * @return 筛选实例
     */
    public static TaskFilter andFilter(final TaskFilter... filters) {
        return new TaskFilter() {
            @Override
            public boolean include(BackgroundTask task) {
                // Stops at the first filter that rejects the task; with no filters it returns
                // true, even for a null task. For example, combining createDeviceFilter("A") with
                // createTaskSNFilter("7") keeps only a task whose device ID is A and whose SN is
                // 7.
                for (TaskFilter filter : filters) {
                    if (!filter.include(task)) {
                        return false;
                    }
                }

                return true;
            }
        };
    }

    /**
     * 或关系的过滤器
     * @param filters 过滤器
     * @return 筛选实例
     */
    public static TaskFilter orFilter(final TaskFilter... filters) {
        return new TaskFilter() {
            @Override
            public boolean include(BackgroundTask task) {
                // Stops at the first filter that accepts the task; with no filters nothing is
                // included.
                for (TaskFilter filter : filters) {
                    if (filter.include(task)) {
                        return true;
                    }
                }

                return false;
            }
        };
    }
}
