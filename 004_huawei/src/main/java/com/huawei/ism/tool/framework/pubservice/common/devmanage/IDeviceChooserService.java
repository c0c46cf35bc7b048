/*
 * Public service contract for a device search-and-select dialog and its scene panel. Callers open
 * the dialog in one of two modes, shown by the boolean, either alone or alongside a window. They
 * pass in scene setup as a JSONObject and a tool list, and read back a string map once the panel
 * is initialised.
 */
package com.huawei.ism.tool.framework.pubservice.common.devmanage;

import com.huawei.ism.tool.framework.pubservice.common.IPublicService;
import com.huawei.json.JSONObject;

import java.awt.Window;
import java.util.List;
import java.util.Map;

public interface IDeviceChooserService extends IPublicService
{
	/**
	 * 
	 * 设备搜索选择
	 * 
	 * @param ownOrSiblingWin
	 * @param ownOrSiblingWin2 参数如果为true相当于dialog.setVisible(true);为false相当于dialog.doModal()
	 */
	void showDeviceChooserDialog(Window ownOrSiblingWin, boolean ownOrSiblingWin2);

	/**
	 * 
	 * 单独弹出 设备搜索选择框
	 * 
	 * @param ownOrSiblingWin
	 * @param ownOrSiblingWin2
	 * 
	 */
	public void showSingleDeviceChooserDialog(Window ownOrSiblingWin, boolean ownOrSiblingWin2);

	/**
	 * 
	 * 场景操作界面设置 场景初始化信息的接口
	 * 
	 * @param jsonObject
	 * 
	 */
	public void setSceneMsg(JSONObject jsonObject);

	public void setToolList(List<String> toolInfo);

	/**
	 * 
	 * 场景面板初始化完毕返回场景激活的设备信息
	 */
	public Map<String, String> scenePanelInitOver();

}
