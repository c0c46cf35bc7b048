package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 流程步骤容器<br>
 */
public interface IStepContainer {
    /**
     * 添加流程步骤
     * @param step 要添加的流程步骤
     * @throws FlowException 流程异常
     */
    void addStep(Step step) throws FlowException;
}
