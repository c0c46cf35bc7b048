package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.framework.platform.listener.IListener;

/**
 * <br>
 * 流程事件监听器<br>
 */
public interface IFlowListener extends IListener {
    /**
     * 流程停止
     * @param step 流程当前步骤
     */
    void onExit(IStep step);

    /**
     * 流程结束
     * @return true-结束处理正常 false-结束处理异常
     */
    boolean onComplete();

    /**
     * 流程启动
     */
    void onStart();
}
