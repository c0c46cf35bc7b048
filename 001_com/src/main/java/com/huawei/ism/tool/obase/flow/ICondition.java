package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 步骤条件<br>
 */
public interface ICondition {
    /**
     * 是否满足条件
     * @return true-满足 false-不满足
     */
    boolean isMeet();
}
