package com.huawei.ism.ui.module.task;

/**
 * 后台任务记录
 * 
 */
public class BgroudTaskRecord
{
    // 是否存在故障状态的任务
    private boolean faultTask = false;

    // 是否存在运行状态的任务
    private boolean runningTask = false;

    // 是否存在操作完成，但任务存在警告的任务
    private boolean warningTask = false;

    // 任务数量
    private int taskCount = 0;

    /**
     * 构造方法
     * @param haveFaultTask 是否存在故障状态任务
     * @param haveRunningTask 是否存在运行状态任务
     * @param haveWarningTask 呢发掘存在操作完成，但任务存在警告任务
     * @param taskCount 任务总数
     */
    public BgroudTaskRecord(final boolean haveFaultTask, final boolean haveRunningTask, final boolean haveWarningTask,
        final int taskCount)
    {
        // Flags are fixed at construction; the record is an immutable snapshot passed to
        // listeners.
        this.faultTask = haveFaultTask;
        this.runningTask = haveRunningTask;
        this.warningTask = haveWarningTask;
        this.taskCount = taskCount;
    }

    /**
     * 是否有故障任务
     * @return true：有 false：没有
     */
    public boolean haveFaultTask()
    {
        return faultTask;
    }

    /**
     * 是否有运算中的任务
     * @return true：有 false：没有
     */
    public boolean haveRunningTask()
    {
        return runningTask;
    }

    /**
     * 是否有告警任务
     * @return true：有 false：没有
     */
    public boolean haveWarningTask()
    {
        return warningTask;
    }

    /**
     * 获得所有任务数量
     * @return 所有任务数量
     */
    public int getBgroudTaskCount()
    {
        return taskCount;
    }

}
