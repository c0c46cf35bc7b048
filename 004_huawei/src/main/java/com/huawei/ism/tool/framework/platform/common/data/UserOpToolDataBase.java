package com.huawei.ism.tool.framework.platform.common.data;

import com.huawei.ism.tool.base.utils.DateUtil;
import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;

import java.util.Date;

/**
 * 用户行为上报基础类
 * <p>
 * 用户行为上报基础类，用于获取工具中任务基础信息
 * </p>
 */
public class UserOpToolDataBase
{
    /**
     * Report indexes of the task start and end times; they equal the indexes 4 and 5 used by
     * UserOpToolBasicData for the same fields.
     */
    public static final int INT5 = 5;

    public static final int INT4 = 4;

    /**
     * 任务开始时间
     */
    @FieldInfo(index = INT4, desc = "任务开始时间", name = "taskStartTime", isMust = true)
    private long taskStartTime;

    /**
     * 任务结束时间
     */
    @FieldInfo(index = INT5, desc = "任务结束时间", name = "taskEndTime", isMust = true)
    private long taskEndTime;

    /**
     * Description:获取任务开始时间
     * <p>
     * 获取任务开始时间
     * </p>
     *
     * @return long 任务开始时间
     */
    public long getTaskStartTime()
    {
        return taskStartTime;
    }

    /**
     * Description:设置任务开始时间
     * <p>
     * 设置任务开始时间
     * </p>
     *
     * @param taskStartTime 任务开始时间
     */
    public void setTaskStartTime(long taskStartTime)
    {
        this.taskStartTime = taskStartTime;
    }

    /**
     * Description:设置任务开始时间Date型
     * <p>
     * 设置任务开始时间
     * </p>
     *
     * @param taskStartTime 任务开始时间
     */
    public void setTaskStartTime(Date taskStartTime)
    {
        // Date values pass through DateUtil.toBeiJingTimeMillis; the long setters store the value
        // as given.
        this.taskStartTime = DateUtil.toBeiJingTimeMillis(taskStartTime);
    }

    /**
     * Description:获取任务结束时间
     * <p>
     * 获取任务结束时间
     * </p>
     *
     * @return long       任务结束时间
     */
    public long getTaskEndTime()
    {
        return taskEndTime;
    }

    /**
     * Description:设置任务结束时间
     * <p>
     * 设置任务结束时间
     * </p>
     *
     * @param taskEndTime 任务结束时间
     */
    public void setTaskEndTime(long taskEndTime)
    {
        this.taskEndTime = taskEndTime;
    }

    /**
     * Description:设置任务结束时间
     * <p>
     * 设置任务结束时间
     * </p>
     *
     * @param taskEndTime Date型 任务结束时间
     */
    public void setTaskEndTime(Date taskEndTime)
    {
        this.taskEndTime = DateUtil.toBeiJingTimeMillis(taskEndTime);
    }
}
