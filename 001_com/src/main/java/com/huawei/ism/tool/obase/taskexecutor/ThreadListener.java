package com.huawei.ism.tool.obase.taskexecutor;

/**
 * Called once from the task thread when a ServiceTask ends, not on the Swing event thread.
 */
public interface ThreadListener
{
    
    /**
     * 业务处理结束
     * @param result 任务处理结果
     */
    void threadFinished(TaskResult result);
    
}
