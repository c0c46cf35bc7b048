package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.obase.entity.CommonContext;
import com.huawei.ism.tool.obase.flow.ui.IFlowUI;

/**
 * <br>
 * 流程步骤<br>
 */
public abstract class Step implements IStep {

    /**
     * 阶段
     */
    private int stageIndex;
    
    /**
     * 条件接口
     */
    private ICondition condition;
    
    /**
     * 是否自动执行
     */
    private boolean auto;
    
    /**
     * 标识
     */
    private String selectFlag;

    /**
     * 公共上下文
     */
    private CommonContext context;
    
    /**
     * 设置选取标识
     * @param selectFlag 标识
     */
    public void setSelectFlag(String selectFlag) {
        this.selectFlag = selectFlag;
    }

    /**
     * 设置阶段
     * @param stageIndex 阶段号
     */
    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    /**
     * 设置条件接口
     * @param condition 条件接口
     */
    public void setCondition(ICondition condition) {
        this.condition = condition;
    }

    /**
     * 设置是否自动执行
     * @param auto true-自动 false-非自动
     */
    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    @Override
    public boolean start(IFlowUI ui, CommonContext comContext, StepPos pos) {
        // The context is stored before the subclass start runs, so getContext is usable inside it.
        this.context = comContext;
        return this.start(ui, pos);
    }
    
    @Override
    public int getStageIndex() {
        return stageIndex;
    }

    @Override
    public String getSelectFlag() {
        return selectFlag;
    }

    @Override
    public ICondition getCondition() {
        return condition;
    }

    @Override
    public boolean canceling() {
        // 默认情况下可以Cancel
        return true;
    }

    @Override
    public boolean isAuto() {
        return auto;
    }
    
    /**
     * 启动
     * @param ui GUI相关接口
     * @param pos 步骤位置
     * @return 是否启动完成
     */
    protected abstract boolean start(IFlowUI ui, StepPos pos);

    /**
     * 取得公共上下文
     * @return 公共上下文
     */
    protected CommonContext getContext() {
        // Null until start has been called.
        return this.context;
    }
}
