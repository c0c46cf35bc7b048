package com.huawei.ism.tool.obase.flow.ui;

import java.util.List;

/**
 * 总体的 Flow 对应的 UI 接口
 * 
 *
 */
public interface IFlowUI {
	/**
	 * 系统初始化的时候进行流程相关的 UI 初始化 约定必须初始化默认的 State
	 * 
	 * @param title
	 * @param defaultState
	 * @param childTitle
	 */
	void init(Title title, String defaultState, List<Title> childTitle);

	/**
	 * 显示某一部分的 UI
	 * 
	 * @param StateIndex
	 *            : 比如第一步,取值为1
	 * @param step
	 */
	void showStep(int StateIndex, IStepUI step);

	/**
	 * 初始化状态
	 * 
	 * @param state
	 */
	void initUIState(IFlowUIState state);

	/**
	 * 改变状态
	 * 
	 * @param state
	 */
	void changeUIState(IFlowUIState state);
}
