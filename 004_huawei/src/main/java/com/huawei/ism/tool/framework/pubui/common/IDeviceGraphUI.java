package com.huawei.ism.tool.framework.pubui.common;

import com.huawei.ism.tool.framework.pubservice.hardware.IHardwareInfo;
import com.huawei.ism.tool.framework.pubui.common.ui.AbstractDeviceGraph;

import java.util.List;

/**
 * 设备图形界面的构建工具
 * 
 */
public interface IDeviceGraphUI extends IPublicUI {
    /**
     * 获取拓扑图的UI对象
     * 
     * @param devKey
     *            设备ID
     * @param hardwares
     *            设备对象
     * @param showTopo
     *            是否显示拓扑关系
     * @param needWarningFlag
     *            是否需要“请持续关注闪灯位置”提示信息
     * @return AbstractDeviceGraph 设备图形
     */
    AbstractDeviceGraph buildDeviceGraph(String devKey, List<IHardwareInfo> hardwares, boolean showTopo, boolean needWarningFlag);
}
