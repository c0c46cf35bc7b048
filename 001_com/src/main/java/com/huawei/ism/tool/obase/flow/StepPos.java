package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 步骤位置<br>
 */
public enum StepPos {
    /**
     * 起始步骤
     */
    startStep,
    
    /**
     * 中间步骤
     */
    middleStep,
    
    /**
     * 结束步骤
     */
    endStep;
}
