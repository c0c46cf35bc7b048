package com.huawei.ism.tool.framework.pubservice.common;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JFrame;

/**信息收集接口，用于其他组件处理某些信息收集时调用该组件的该信息收集接口，本接口的实现是各个信息收集交互界面的入口。
 * 
 * 
 *
 */
public interface IInfoCollect {
	
	/**<信息收集入口>
	 * @param owner 父窗体
	 * @param event 动作
	 */
	void startInfoCollect(JFrame owner,ActionEvent event);

	/** <根据listscreen选中的设备勾选情况刷新单板>
	 * @param selectedNodes
	 */
	void setSelect(List<?> selectedNodes);
	
	/** <根据listscreen选中的设备判断信息检查功能是否可用>
	 * @param selectedNodes
	 * @return 是否可用
	 */
	boolean isSupport(List<?> selectedNodes);

}
