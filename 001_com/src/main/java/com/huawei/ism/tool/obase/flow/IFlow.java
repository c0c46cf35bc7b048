package com.huawei.ism.tool.obase.flow;

/**
 * <br>
 * 流程接口，负责流程上下文的管理和转换<br>
 */
public interface IFlow {
    /**
     * 添加流程监听器
     * @param listener 监听器
     */
    void addListener(IFlowListener listener);

    /**
     * 初始化步骤
     * 该操作可以弹出一次流程窗口
     * @return 初始化操作的结果
     */
    boolean init();
    /**
     * 开始执行流程
     * @return 启动结果
     */
    boolean start();

    /**
     * 进入到下一个步骤
     */
    void goNext();

    /**
     * 回退到上一个步骤
     * 在大部分情况下，该操作只是恢复界面渲染结构，并没有逻辑的回退
     */
    void goPrevious();

    /**
     * 取消流程
     * @return 返回成功退出
     */
    boolean exit();

    /**
     * 完成流程
     * @return 返回完成操作是否成功执行
     */
    boolean complete();
    
    /**
     * 取得当前流程状态
     * @return 当前流程状态
     */
    FlowState getCurState();
}
