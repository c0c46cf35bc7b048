/*
 * Abstract Swing panel for a device's hardware graph that lets callers update modules, highlight
 * modules and cables with a status color, switch locating lights, manage enclosure popup menu
 * items and query module positions. Every operation here is abstract, so drawing and layout belong
 * to subclasses. DeviceStatusEnum supplies the highlight state, and EnclosureMenuItem is the item
 * type the popup menu methods accept.
 */
package com.huawei.ism.tool.framework.pubui.common.ui;

import com.huawei.ism.tool.framework.pubservice.hardware.HardwareDetail;
import com.huawei.ism.tool.framework.pubservice.hardware.IHardwareInfo;
import com.huawei.ism.tool.framework.pubservice.hardware.IPortInfo;
import com.huawei.ism.tool.framework.pubui.entity.DeviceStatusEnum;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractDeviceGraph extends JPanel {

    /**
     * Serialization version for this Serializable panel; changing it stops previously serialized
     * instances from being read.
     */
    private static final long serialVersionUID = -4648648477767061884L;

    public abstract void updateGraph(HardwareDetail hardware);

    public abstract void updateGraph(List<HardwareDetail> hardwares);

    public abstract void highlightModule(IHardwareInfo hardwares);

    public abstract void highlightModules(List<IHardwareInfo> hardwares, DeviceStatusEnum warning);

    public abstract void cancelHighlightModules();

    /**
     * 添加设备
     * @param devKey
     *            设备id
     * @param hardware
     *            modual对象
     */
    public abstract void addHardware(String devKey, IHardwareInfo hardware);

    /**
     * Takes two ports and a status; cancelHighlightCables clears these highlights together.
     */
    public abstract void highlightCable(IPortInfo hardwares1, IPortInfo hardwares2, DeviceStatusEnum warning);

    public abstract void cancelHighlightCables();

    public abstract void turnOnLocatingLight(IHardwareInfo hardware, Window parent);

    public abstract void turnOffLocatingLight(IHardwareInfo hardware, Window parent);

    public abstract void addEnclosurePopupMenuItem(List<EnclosureMenuItem> newMenuItems);

    public abstract void clearDeviceGraph();

    public abstract void clearEnclosurePopupMenuItem(String relatedTreeNodeLabel);

    /**
     * 获取设备的坐标位置，返回的list包含了设备的横坐标，纵坐标，高度，宽度
     * @param hardwares 设备列表
     * @return Rectangle list
     */
    public abstract List<Rectangle> getModulesLocation(List<IHardwareInfo> hardwares);

    /**
     * Highlights by rectangle, such as one returned by getModulesLocation, instead of by hardware
     * object.
     */
    public abstract void highLightModule(Rectangle rectangle, DeviceStatusEnum status);

    public abstract Dimension getDefaultSize();
}
