/*
 * Runs a dialog-based, multi-step flow. Steps are registered in order, init hands the title, help
 * and stage titles to the UI, and start launches the first step. goNext asks the current step to
 * end, skips steps whose condition is unmet, and records the step it left on a stack only if the
 * next step starts. goPrevious asks the current step to cancel, then restarts the most recent
 * non-auto step from that stack. Every step receives the same context and UI, and listeners hear
 * about start, exit and completion.
 */
package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.obase.entity.CommonContext;
import com.huawei.ism.tool.obase.flow.ui.IFlowUI;
import com.huawei.ism.tool.obase.flow.ui.Title;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * <br>
 * 使用对话框的流程类<br>
 */
public class Flow implements IFlow {
    
    private IFlowUI flowUI;
    
    private Title title;
    
    private String help;
    
    /**
     * One instance is passed to every step's start call, so steps exchange data through it.
     */
    private CommonContext context = new CommonContext();
    
    private List<IStep> stepList = new ArrayList<IStep>();
    
    /**
     * 阶段的标题或是名字
     */
    private List<Title> stageTitleList = new ArrayList<Title>();
    
    private IStep curStep = null;
    
    /**
     * Holds the steps left by successful forward moves, most recent on top; goPrevious consumes
     * it.
     */
    private Stack<IStep> stepTrace = new Stack<IStep>();
    
    /**
     * Being a set, adding the same listener twice registers it once, and notification order is not
     * defined.
     */
    private Set<IFlowListener> listenerList = new HashSet<IFlowListener>();
    
    private FlowState curState = FlowState.init;

    /**
     * @param title 流程的标题
     */
    public Flow(Title title) {
        this.title = title;
    }

    /**
     * 设置说明
     * @param help 说明
     */
    public void setHelp(String help) {
        this.help = help;
    }    

    /**
     * 根据阶段号添加阶段标题
     * @param stageIndex 阶段号
     * @param stageTitle 阶段标题
     */
    public void addStage(int stageIndex, Title stageTitle) {
        // List.add at an index throws if stageIndex exceeds the current size, so stages must be
        // added in order, for example 0 and then 1.
        stageTitleList.add(stageIndex, stageTitle);
    }

    /**
     * 设置流程对话框
     * @param flowUI 流程对话框
     */
    public void setFlowUI(IFlowUI flowUI) {
        this.flowUI = flowUI;
    }
    
    /**
     * 添加流程步骤
     * @param step 流程步骤
     */
    public void addStep(IStep step) {
        stepList.add(step);
    }

    @Override
    public void addListener(IFlowListener listener) {
        listenerList.add(listener);
    }    
    
    @Override
    public void goNext() {
        
        // curStep is set only by a successful start, so start must have succeeded before this is
        // called.
        if (!curStep.ending()) {
            return;
        }
        
        int index = stepList.indexOf(curStep);
        
        // 如果是中间步骤
        int nextIndex = index + 1;
        // On the last step nothing happens; finishing the flow goes through complete instead.
        if (nextIndex >= stepList.size()) {
            return;
        }
        
        IStep nextStep = stepList.get(nextIndex);

        ICondition condtion = nextStep.getCondition();
        // A skipped step is passed over without becoming current, being started or being pushed on
        // the trace, so going back never returns to it.
        while (null != condtion && !condtion.isMeet()) {
            // 当前步骤被跳过
            nextIndex++;
            if (nextIndex >= stepList.size()) {
                return;
            }
            nextStep = stepList.get(nextIndex);
            condtion = nextStep.getCondition();
        }
        
        /** <-本步骤结束->|<-下个步骤启动失败(没事干了)->|<-下个步骤启动成功(进入下个步骤)->
           preStep        preStep                       preStep
         * 只在下个步骤启动成功时才将curStep记入到Trace
         */
        IStep preStep = curStep;
        if (forwardToStep(nextStep, nextIndex)) {
            stepTrace.push(preStep);
        }
    }
    
    @Override
    public void goPrevious() {
        int index = stepList.indexOf(curStep);
        
        // 如果是中间步骤
        int preIndex = index - 1;
        // Checked before asking the step to cancel, so on the first step (index 0, preIndex -1)
        // canceling is never called.
        if (preIndex < 0) {
            return;
        }
        
        if (!curStep.canceling()) {
            return;
        }
        
        // Auto steps popped here are discarded. For example, with trace [A, B(auto)] seen from C,
        // B is dropped and A is restarted. If only auto steps remain, the trace empties and
        // curStep is unchanged.
        while (!stepTrace.empty()) {
            IStep preStep = stepTrace.pop();
            if (!preStep.isAuto()) {
                // The position comes from the current index minus one, not from where the popped
                // step sits. The popped step is not pushed back.
                backToStep(preStep, preIndex);
                break;
            }
        }
    }

    /**
     * 初始化所需资源
     * @return 创建结果
     */
    @Override
    public boolean init() {
        if (null != flowUI) {
            flowUI.init(title, help, stageTitleList);
        } 
        
        curState = FlowState.ready;
        return true;
    }

    /**
     * 启动流程 
     * @return 启动结果
     */
    @Override
    public boolean start() {
        // get(0) throws if no step was added.
        IStep step = stepList.get(0);
        if (!forwardToStep(step, 0)) {
            return false;
        }
        
        curState = FlowState.running;
        
        // Listeners are told only after the first step has started.
        for (IFlowListener l : listenerList) {
            l.onStart();
        }
        
        return true;
    } 
    
    @Override
    public boolean exit() {
        // The current step can veto leaving the flow.
        if (!curStep.flowExiting()) {
            return false;
        }
        
        curState = FlowState.stopped;
        
        for (IFlowListener l : listenerList) {
            l.onExit(curStep);
        }        
        
        return true;
    }

    @Override
    public boolean complete() {
        // The state becomes stopped before listeners run. The first listener returning false stops
        // the rest from being notified and makes this return false.
        curState = FlowState.stopped;
        
        for (IFlowListener l : listenerList) {
            if (!l.onComplete()) {
                return false;
            }
        }          
        return true;
    }    
    
    @Override
    public FlowState getCurState() {
        return curState;
    }

    /**
     * With three steps, index 0 gives startStep, 2 gives endStep and 1 gives middleStep. A single
     * step gets startStep because that check comes first.
     */
    private boolean forwardToStep(IStep step, int index) {
        StepPos pos = StepPos.middleStep;
        if (0 == index) {
            pos = StepPos.startStep;
        } else if (stepList.size() - 1 == index) {
            pos = StepPos.endStep;
        }
        
        // curStep changes only when the step agrees to start; otherwise the caller leaves the
        // trace untouched.
        if (step.start(flowUI, context, pos)) {
            curStep = step;
            return true;
        }
        
        return false;    
    }
    
    private boolean backToStep(IStep step, int index) {
        StepPos pos = (0 == index) ? StepPos.startStep : StepPos.middleStep;
        if (step.start(flowUI, context, pos)) {
            curStep = step;
            return true;
        }
        return false;
    }
}
