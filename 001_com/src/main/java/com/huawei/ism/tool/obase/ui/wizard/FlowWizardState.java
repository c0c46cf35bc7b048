/*
 * Lists the navigation-bar states that FlowWizardDialog draws: first, middle and last step, with
 * running, success and failed variants for the middle and last steps. getDefaultState maps a step
 * position to the plain state that has no result yet.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.flow.StepPos;
import com.huawei.ism.tool.obase.flow.ui.IFlowUIState;

/**
 * 向导界面两步骤之间的左，右箭头的变化的状态<br>
 * <li>第一步向导界面的构造<br>
 * <li>最后一步向导界面的构造,“完成”按钮，成功或失败会相继不同<br>
 * <li>中间步骤向导界面的构造,运行、成功或失败会相继不同<br>
 */
public enum FlowWizardState implements IFlowUIState {
    /**
     * 第一步向导界面的构造
     */
    First_Step, // "Next"；"Cancel"
    /**
     * 最后一步向导界面的构造,“完成”按钮，成功或失败会相继不同
     */
    Last_Step, // "Previous"；"Complete"；"Cancel"
    Last_Step_Success, // "Previous"，"Cancel"不可用,可用的是"Complete"
    Last_Step_Failed, // "Previous"；"Complete"；"Cancel"不可用,可用的是"Cancel"；"Previous"
    Last_Step_Running, // "Previous"；"Complete"；"Cancel"不可用,可用的是"Cancel"
    Middle_Step, // "Previous";"Next";"Cancel"
    /**
     * While a middle step runs, the dialog disables Previous and Next and leaves Cancel enabled.
     */
    Middle_Step_Running,
    Middle_Step_Success,
    Middle_Step_Failed;

    /**
     * 根据步骤转换获取对应的UI状态
     * @param pos StepPos 步骤类型
     * @return FlowWizardState初始状态
     */
    public static FlowWizardState getDefaultState(StepPos pos) {
        FlowWizardState state = null;

        // Any position other than startStep or endStep maps to Middle_Step.
        switch (pos) {
        case startStep:
            state = First_Step;
            break;
        case endStep:
            state = Last_Step;
            break;
        default:
            state = Middle_Step;
            break;
        }
        return state;
    }
}
