/*
 * Delegates to one of several optional steps stored by flag: the flow builder fills the map
 * through addOptionalStep, start picks the step for the flag the subclass chooses, and ending and
 * flowExiting forward to whichever step start selected.
 */
package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.obase.flow.ui.IFlowUI;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * <br>
 * 带分支的步骤<br>
 */
public abstract class Branch extends Step {
    
    /**
     * 日志
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(Branch.class);
    
    /**
     * 已选中的步骤
     */
    private IStep selectedStep = null;
    
    /**
     * 可选的步骤
     */
    private Map<String, IStep> optionalStepMap = new HashMap<String, IStep>();
    
    /**
     * 添加步骤在分支中
     * @param flag 标识
     * @param step 步骤
     * @throws FlowException 流程异常
     */
    public void addOptionalStep(String flag, IStep step) throws FlowException {
        // 先校验，断言
        if (!getAllFlags().contains(flag)) {
            // An unknown flag is only logged; the step is still stored below.
            LOGGER.error("Unsupported flag " + flag + " in " + getClass());
        }
        if (optionalStepMap.containsKey(flag)) {
            // A repeated flag is only logged, and the put below replaces the earlier step for that
            // flag.
            LOGGER.error("Duplicated flag " + flag);
        }
        
        optionalStepMap.put(flag, step); 
    }
    
    @Override
    public boolean ending() {
        // Needs a prior successful start, because selectedStep is null until then.
        return selectedStep.ending();
    }

    @Override
    public boolean flowExiting() {
        return selectedStep.flowExiting();
    }      
    
    @Override
    public boolean start(IFlowUI ui, StepPos pos) {
        IStep step = optionalStepMap.get(selectStepFlag());
        // The chosen step gets this branch's context, which Step.start stored when the flow
        // started the branch; a flag with no step, or a failed start, returns false and leaves
        // selectedStep as it was.
        if (null != step && step.start(ui, getContext(), pos)) {
            selectedStep = step;
            return true;
        }
        return false;
    }
    
    /**
     * 选取的步骤标识
     * @return 标识
     */
    protected abstract String selectStepFlag();
    
    /**
     * 获取所有的标识
     * @return 标识集合
     */
    protected abstract Collection<String> getAllFlags();
}
