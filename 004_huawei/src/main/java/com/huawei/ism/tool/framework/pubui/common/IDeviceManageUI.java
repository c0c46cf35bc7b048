package com.huawei.ism.tool.framework.pubui.common;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.listener.INodeSupport;
import com.huawei.ism.tool.framework.pubui.entity.DeviceDialogType;
import com.huawei.ism.tool.framework.pubui.entity.DeviceManageSetting;

import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * 为设备管理提供的公共UI接口
 * 
 */
public interface IDeviceManageUI extends IPublicUI {

    /**
     * 显示添加设备窗口，使用默认配置加入存储类设备
     * @param parent 父窗口
     * @param devKeys 设备key
     * @param needAdvSettingPort 是否显示端口号
     * @return 是否成功
     */
    boolean showAddDeviceDialog(JDialog parent, List<String> devKeys, boolean needAdvSettingPort);
    
    /**
     * 显示添加设备窗口，使用默认配置加入存储类设备
     * @param parent 父窗口
     * @param devKeys 设备key
     * @param support 节点支持，用于自定义节点
     * @param needAdvSettingPort 是否显示端口号
     * @return 是否成功
     */
    boolean showAddDeviceDialog(JDialog parent, List<String> devKeys, INodeSupport support, boolean needAdvSettingPort);
    
    /**
     * 显示添加设备窗口
     * @param parent 父窗口
     * @param devKeys 设备key
     * @param support 节点支持，用于自定义节点
     * @param dialogType 需要添加的设备的类型
     * @param setting 类型配置
     * @return 是否成功
     */
    boolean showAddDeviceDialog(JDialog parent, List<String> devKeys, INodeSupport support, DeviceDialogType dialogType, DeviceManageSetting setting);

    /**
     * Variant without a dialog type; which devices are offered is left to the implementation and
     * the setting.
     */
    boolean showAddDeviceDialog(JDialog parent, List<String> devKeys, INodeSupport support, DeviceManageSetting setting);

    /**
     * Forward and SOCKS5 flags mirror the corresponding fields of DeviceManageSetting for callers
     * that do not build one.
     */
    boolean showAddDeviceDialog(JDialog parent, List<String> devKeys, boolean needForwardSetting, boolean needSocks5Setting,
            boolean needAdvSettingPort);

    /**
     * 显示修改设备窗口
     * 
     * @param parent
     *            主窗口
     * @param isModal
     *            是否是中间件类型的对话框
     * @param devKey
     *            设备的唯一标识
     * @param nodes
     *            设备树根节点
     * @return boolean 对话框是否更新了设备侧连接信息
     */
    boolean showModifyDeviceDialog(Window parent, boolean isModal, String devKey, List<DevNode> nodes);

    /**
     * 修改设备信息,仅涉及到it类设备, 可以修改多个设备节点 <br>
     * 
     * @param parent
     *            父窗口
     * @param isModal
     *            是否需要父窗口为中间件类型的对话框
     * @param devKey
     *            设备key
     * @param nodes
     *            设备节点list
     * @return boolean true:修改成功, false:取消修改
     */
    boolean showModifyDeviceDialogByDevKey(Window parent, boolean isModal, String devKey, List<DevNode> nodes);

    /**
     * Keys of the map identify devices and values hold the text shown for each; isFontEn selects
     * English font handling.
     */
    boolean showMultiInfoDialog(Window parent, Map<String, String> splitInfoOfEachDevHash, boolean isFontEn);

    /**
     * typeArr lists the categories shown for deviceName, looked up in devMap.
     */
    boolean showMultiInfoDialog(Window parent, String deviceName, String[] typeArr, Map<String, String> devMap);

    /**
     * Outer keys group entries, inner maps hold the key/value pairs displayed for each group.
     */
    boolean showMultiInfoDialog(Map<String, Map<String, String>> contentInfo, Window parent, boolean isFontEN);

    /**
     * 显示修改设备窗口
     * 
     * @param parent
     *            主窗口
     * @param isModal
     *            是否是中间件类型的对话框
     * @param devKey
     *            设备的唯一标识
     * @param nodes
     *            设备树根节点
     * @return boolean 对话框是否更新了设备侧连接信息
     */
    boolean showModifyIntegrateDeviceDialog(Window parent, boolean isModal, String devKey, List<DevNode> nodes);

    /**
     * 修改设备信息,仅涉及到it类设备, 可以修改多个设备节点 <br>
     * 
     * @param parent
     *            父窗口
     * @param isModal
     *            是否需要父窗口为中间件类型的对话框
     * @param devKey
     *            设备key
     * @param nodes
     *            设备节点list
     * @return boolean true:修改成功, false:取消修改
     */
    boolean showModifyIntegrateDeviceDialogByDevKey(Window parent, boolean isModal, String devKey, List<DevNode> nodes);
}
