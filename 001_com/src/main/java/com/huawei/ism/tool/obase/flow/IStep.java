package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.obase.entity.CommonContext;
import com.huawei.ism.tool.obase.flow.ui.IFlowUI;

/**
 * <br>
 * 流程步骤接口<br>
 */
public interface IStep {
    /**
     * 获取步骤所属阶段
     * @return 步骤所属阶段
     */
    int getStageIndex();

    /**
     * 选取该步骤所需要的标记
     * @return 标记
     */
    String getSelectFlag();

    /**
     * 获取条件接口
     * @return 条件接口
     */
    ICondition getCondition();

    /**
     * 是否自动执行
     * @return true-自动 false-非自动
     */
    boolean isAuto();    
    
    /**
     * 启动
     * @param ui GUI相关接口
     * @param context 上下文
     * @param pos 位置
     * @return 启动结果
     */
    boolean start(IFlowUI ui, CommonContext context, StepPos pos);

    /**
     * 正常完成
     * @return 完成结果
     */
    boolean ending();

    /**
     * 步骤卷回
     * @return 卷回结果
     */
    boolean canceling();

    /**
     * 流程结束或退出
     * @return 结束或退出结果
     */
    boolean flowExiting();
}
