package com.huawei.ism.ui.module.task;

/**
 * 任务变化监听接口
 * 
 */
public interface BackgroundTaskListener
{
    /**
     * 任务发生变化 various tasks state had been changed
     * @param bgRecord Record
     */
    void taskChanged(final BgroudTaskRecord bgRecord);

}
