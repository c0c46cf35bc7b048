package com.huawei.ism.tool.framework.pubservice.listener;

/**
 * 工具箱退出观察者
 * <p>
 */
public interface IToolboxExitObserver {

    /**
     * 开启退出任务
     */
    void doExitTask();

    /**
     * 判断是否可以退出
     *
     * @return boolean
     */
    boolean isToolboxExit();

    /**
     * 不可退出的原因信息描述
     *
     * @return String
     */
    String toolboxExitInfo();

    /**
     * 获取退出观察者ID
     *
     * @return String
     */
    String getBoxExistObserverId();
}
