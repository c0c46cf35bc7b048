package com.huawei.ism.ui.module.task;

import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 后台任务，用于在“后台任务列表”中显示 包括正在运行和后台已运行完成的任务
 *
 */
public class BackgroundTask implements Cloneable
{

    /**
     * 枚举状态标志，包括正常和失败
     *
     */
    public enum State
    {
        // 正在运行状态，用于显示正在运行列表
        RUNNING_NORMAL,
        RUNNING_WARNING,
        // 运行结束状态，用于显示已完成列表
        COMPLETED_NORMAL,
        COMPLETED_WARNING,
        FAILED,;

        /**
         * Looks up a localised label by state name, falling back to the raw name when no resource
         * exists.
         */
        @Override
        public String toString() {
            String key = "COMMON.ENUM.TASK_STATE_" + name();
            return ResourceManager.getString(key, name());
        }

    }

    // 任务所属设备 IP地址
    private String devName = "";

    /**
     * 任务所属设备标识
     */
    private String deviceIdentifer = "";

    // 任务开始时间
    private Date beginDate = null;

    // 任务执行结果
    private String result = null;

    // 操作对象对象名称
    private Object taskOject = null;

    // 任务执行进度
    private int taskProgress = 0;

    // 任务唯一标识
    private String taskSeriNum = "";

    // 任务状态
    private State taskState = null;

    // 任务名称
    private String task = null;

    /**
     * 任务是否被手动创建的
     */
    private boolean isManualsTask;

    /**
     * 任务是否完成被移除，这是一个标识位
     * 在设备导入成功后，移除[正在导入]的任务时会采用该标志位
     */
    private boolean isRemovedOnCompleted = false;

    /**
     * 设备上下文：设备ip、设备的端口号、设备的协议、设备的版本
     */
    private DeviceContext deviceContext;

    /**
     * 默认构造函数
     *
     * @param taskSN 任务唯一标识
     */
    public BackgroundTask(final String taskSN)
    {
        // Only the serial number is set; state stays null and beginDate stays null until
        // setBeginDate.
        this.taskSeriNum = taskSN;
    }

    /**
     * @param taskSN 唯一标识
     * @param state 状态
     * @param deviceName 设备名称
     * @param taskObj 操作对象
     * @param taskName 任务名称
     * @param taskDescription 任务描述
     * @param progress 任务进度
     * @param deviceID 设备id
     */
    public BackgroundTask(final String taskSN, final State state, final String deviceName, final Object taskObj,
        final String taskName, final String taskDescription, final int progress, final String deviceID)
    {
        this(taskSN, state, deviceName, taskObj, taskName, taskDescription, progress, deviceID, false);
    }

    /**
     * @param taskSN 唯一标识
     * @param state 状态
     * @param deviceName 设备名称
     * @param taskObj 操作对象
     * @param taskName 任务名称
     * @param taskDescription 任务描述
     * @param progress 任务进度
     * @param deviceID 设备id
     * @param isManualTask 是否手动
     */
    public BackgroundTask(final String taskSN, final State state, final String deviceName, final Object taskObj,
        final String taskName, final String taskDescription, final int progress, final String deviceID,
        final boolean isManualTask)
    {
        this.devName = deviceName;
        this.deviceIdentifer = deviceID;
        this.result = taskDescription;
        this.taskOject = taskObj;
        this.taskProgress = progress;
        this.taskSeriNum = taskSN;
        this.taskState = state;
        this.task = taskName;
        this.isManualsTask = isManualTask;
    }

    /**
     * 构造方法
     *
     * @param taskSN 任务id
     * @param state 状态
     * @param deviceName 设备名称
     * @param taskObj 操作对象
     * @param taskName 任务名称
     * @param taskDescription 任务描述
     * @param progress 进度
     * @param deviceID 设备id
     * @param isManualTask 是否手动
     * @param context 设备上下文信息
     */
    public BackgroundTask(final String taskSN, final State state, final String deviceName, final Object taskObj,
        final String taskName, final String taskDescription, final int progress, final String deviceID,
        final boolean isManualTask, final DeviceContext context)
    {
        this.devName = deviceName;
        this.deviceIdentifer = deviceID;
        this.result = taskDescription;
        this.taskOject = taskObj;
        this.taskProgress = progress;
        this.taskSeriNum = taskSN;
        this.taskState = state;
        this.task = taskName;
        this.isManualsTask = isManualTask;
        this.deviceContext = context;
    }

    /**
     * 获取设置在任务完成时是否将该任务从任务列表中删除
     * <p>
     * 在设备导入成功后，移除[正在导入]的任务时会采用该标志位
     *
     * @return <ul>
     *         <li>若true，则任务完成后将从UI显示任务列表中删除</li>
     *         <li>若false，则任务完成后仍然保留在UI任务列表中</li>
     *         </ul>
     */
    public boolean isRemoveOnCompleted() {
        return isRemovedOnCompleted;
    }

    /**
     * 设置任务完成后是否将该任务从任务列表中删除
     * <p>
     * 在设备导入成功后，移除[正在导入]的任务时会采用该标志位
     *
     * @param isRemoveOnCompleted 任务完成后是否将该任务从任务列表中删除
     *        <ul>
     *        <li>若true，则任务完成后将从UI显示任务列表中删除</li>
     *        <li>若false，则任务完成后仍然保留在UI任务列表中</li>
     *        </ul>
     */
    public void setRemoveOnCompleted(boolean isRemoveOnCompleted) {
        this.isRemovedOnCompleted = isRemoveOnCompleted;
    }

    /**
     * 运行失败或完成后可手动删除
     *
     * @return 可删除:true ; 不可删除:false 只有在运行失败或完成状态，任务才可手动删除
     */
    public boolean canManualRemoved()
    {
        // Running states never allow manual removal; a null state also returns false.
        return (State.FAILED == taskState) || (State.COMPLETED_WARNING == taskState)
            || (State.COMPLETED_NORMAL == taskState);
    }

    /**
     * 检查是否可以重新执行呢发现操作
     *
     * @param taskTemp 任务
     * @return 如果任务类型为发现类型，且状态为失败，则可以重新执行
     */
    public boolean canRediscovery(final BackgroundTask taskTemp)
    {
        // Checks the name of taskTemp but the state of this task, so the two may come from
        // different objects.
        if (null == taskTemp.getName())
        {
            return false;
        }

        return taskTemp.getName().equals(ResourceManager.getString("TASK_TYPE_DISCOVER_ARRAY"))
            && (State.FAILED == taskState);
    }

    /**
     * 复制方法
     *
     * @return 复制结果
     */
    public BackgroundTask clone()
    {
        BackgroundTask newObj = null;
        try
        {
            // The first clone result is thrown away; only the second is returned. The copy is
            // shallow, so beginDate and taskObject are shared.
            super.clone();
            newObj = (BackgroundTask)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            newObj = null;
        }
        return newObj;
    }

    /**
     * 判断是否相等
     *
     * @param obj 比较对象
     * @return 相等，true，否则false
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof BackgroundTask))
        {
            return false;
        }
        BackgroundTask other = (BackgroundTask)obj;

        // Identity is the serial number only; a null SN throws NullPointerException here and in
        // hashCode.
        return getTaskSN().equals(other.getTaskSN());
    }

    /**
     * 获取设备名称
     *
     * @return 设备IP名称
     */
    public String getDeviceName()
    {
        return devName;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public Date getBeginDate()
    {
        // Returns a copy so callers cannot change the stored date; throws NullPointerException if
        // no begin date was set.
        return (Date)beginDate.clone();
    }

    /**
     * 获取执行结果
     *
     * @return 执行结果
     */
    public String getResult()
    {
        return result;
    }

    /**
     * 返回任务对应的设备标识
     *
     * @return 任务对应的设备标识
     */
    public String getDviceId()
    {
        return deviceIdentifer;
    }

    /**
     * 设置任务对应的设备id
     *
     * @param deviceID 任务对应的设备id
     */
    public void setDeviceID(String deviceID)
    {
        this.deviceIdentifer = deviceID;
    }

    /**
     * 返回操作果对象对象名称
     *
     * @return 对象名
     */
    public Object getTaskObject()
    {
        return taskOject;
    }

    /**
     * 获取任务进度
     *
     * @return 任务进度
     */
    public int getProgress()
    {
        return taskProgress;
    }

    /**
     * 获取任务SN号
     *
     * @return SN号
     */
    public String getTaskSN()
    {
        return taskSeriNum;
    }

    /**
     * 获取任务状态
     *
     * @return 状态
     */
    public State getState()
    {
        return taskState;
    }

    /**
     * 获取任务名称
     *
     * @return 任务名称
     */
    public String getName()
    {
        return task;
    }

    /**
     * 获取hash code
     *
     * @return 获取任务SN号
     */
    public int hashCode()
    {
        // Kept consistent with equals, which also uses the SN alone.
        return getTaskSN().hashCode();
    }

    /**
     * 设置任务开始时间
     *
     * @param beginDate 开始时间
     */
    public void setBeginDate(final Date beginDate)
    {
        // Stores a copy of the date; a null argument throws NullPointerException.
        this.beginDate = (Date)beginDate.clone();
    }

    /**
     * 设置任务结果
     *
     * @param description 任务结果
     */
    public void setResult(final String description)
    {
        this.result = description;
    }

    /**
     * 设置操作对象名称
     *
     * @param obj 操作对象名称
     */
    public void setTaskObject(final Object obj)
    {
        taskOject = obj;
    }

    /**
     * 设置任务对应的设备IP
     *
     * @param deviceName 任务对应的设备IP
     */
    public void setDeviceName(final String deviceName)
    {
        this.devName = deviceName;
    }

    /**
     * 设置任务进度
     *
     * @param taskProgressTemp 任务进度
     */
    public void setProgress(final int taskProgressTemp)
    {
        taskProgress = taskProgressTemp;
    }

    /**
     * 设置任务状态
     *
     * @param taskStateTemp 任务状态
     */
    public void setState(final State taskStateTemp)
    {
        taskState = taskStateTemp;
    }

    /**
     * 设置任务名称
     *
     * @param taskName 任务名称
     */
    public void setName(final String taskName)
    {
        this.task = taskName;
    }

    /**
     * 转换成字符串
     *
     * @return 转换成字符串
     */
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
            .append("ArrayName", getDeviceName()).append("OperationObject", getTaskObject())
            .append("Description", getResult()).append("SN", getTaskSN()).append("State", getState())
            .append("Type", getName()).append("Progress", getProgress()).toString();
    }

    /**
     * 任务是否被手动创建的
     * @return true：是 false：否
     */
    public boolean isManualTask()
    {
        return isManualsTask;
    }

    /**
     * 获取设备的上下文信息
     * @return 设备上下文信息
     */
    public DeviceContext getDeviceContext()
    {
        return deviceContext;
    }
}
