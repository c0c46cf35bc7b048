package com.huawei.ism.tool.obase.flow.ui;

/**
 * 流程的 UI 用到的状态接口
 * 一个状态原则上要绑定一个 IState, 到时候 UI 显示的时候, 从状态得到需要的
 * 配置内容, 然后显示 当然状态需要使用页面的控件id定义对应的参数
 * 
 *
 */
public interface IFlowUIState {
}
