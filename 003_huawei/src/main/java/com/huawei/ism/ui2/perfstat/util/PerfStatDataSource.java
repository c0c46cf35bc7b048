/*
 * Gives the performance statistics views one device-bound entry point for that device's data. Each
 * instance keeps the device ID it was built with and an optional parent window. The concrete
 * methods provide defaults: the device time zone, the window that owns dialogs, the object types
 * shown by a panel, and the data type categories. Subclasses supply the device calls for
 * strategies, switch status, statistics samples, archive files and SFTP transfer.
 */
package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.bean.impl.IPerfStatData;
import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.common.bean.impl.IPerfStatObjectType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui2.perfstat.PerfStatRealTimeLayout;
import com.huawei.ism.ui2.perfstat.PerfStatRealTimePane;
import com.huawei.ism.ui2.perfstat.PerfStatStrategySettingDialog;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class PerfStatDataSource {

    /**
     * Set only by the constructor; read by getDeviceID and getTimeZone.
     */
    private String deivceID;
    /**
     * Stays null until setParentWindow is called, so read it only through getParentWindow.
     */
    private Window parentWindow;

    public PerfStatDataSource(String deviceID) {
        deivceID = deviceID;
    }

    public String getDeviceID() {
        return deivceID;
    }

    public TimeZone getTimeZone() {
        // The launcher is looked up by device ID on every call rather than cached.
        Launcher launcher = CommonUtil.getLauncher(deivceID);
        return launcher.getDeviceTimeZone();
    }

    /**
     * @param parentWindow
     */
    public void setParentWindow(Window parentWindow) {
        this.parentWindow = parentWindow;
    }

    /**
     * @return parent window(未设置时返回主窗口)
     */
    public Window getParentWindow() {
        // With no window set, dialogs are owned by the application main frame instead of null.
        if (parentWindow == null) {
            return Framework.getInstance().getMainFrame();
        }
        return parentWindow;
    }

    /**
     * Empty hook that subclasses may override to load device data into the panel.
     */
    public void initDeviceData(PerfStatRealTimePane panel) {

    }

    public List<IObjectTypeEnum> getObjectTypes(PerfStatRealTimePane panel) {
        // Only the keys of the panel's type-to-object map are used, so the list order follows that
        // key set's iteration, and an empty map gives an empty list.
        Set<IPerfStatObjectType> objectTypes = panel.getPerfStatObjectTypeToMOMap().keySet();
        List<IObjectTypeEnum> objectTypesEnumList = new ArrayList<IObjectTypeEnum>(0);
        for (IPerfStatObjectType type : objectTypes) {
            objectTypesEnumList.add(type.getType());
        }
        return objectTypesEnumList;
    }

    /**
     * Empty hook that subclasses may override to react when the panel's object type selection
     * changes.
     */
    public void objectTypeComboBoxChanged(PerfStatRealTimePane panel) {

    }

    public PerfStatStrategySettingDialog getPerfStatStrategySettingDialog() {
        // The device ID is passed as both the first and third arguments, and the parent window
        // falls back to the main frame when unset.
        return new PerfStatStrategySettingDialog(
                getDeviceID(), getParentWindow(), getDeviceID());
    }

    public abstract Map<IPerfStatObjectType, List<Object>> getPerfStatObjectTypes();

    public abstract Map<IObjectTypeEnum, DefaultMutableTreeNode> getObjectTypeToObjectsMap(
            Map<IPerfStatObjectType, List<Object>> perfStatObjectTypeToMOMap);

    public List<Pair<String, String>> getDataTypeCategories(PerfStatRealTimeLayout layout) {

        // Each pair holds a PerfStatUtil key first and its localized label second, added in a
        // fixed order: basic, advanced, IO distribution, then all data types.
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();

        list.add(new Pair<String, String>(PerfStatUtil.BASIC_DATA_TYPES,
                ResourceManager.getString("perf.his.ui.basic.datatype")));
        list.add(new Pair<String, String>(PerfStatUtil.ADVANCED_DATA_TYPES,
                ResourceManager.getString("perf.his.ui.advance.datatype")));
        list.add(new Pair<String, String>(PerfStatUtil.IO_DISTRIBUTION_DATA_TYPES,
                ResourceManager.getString("perfstat.addLegend.ioDistribution")));
        list.add(new Pair<String, String>(PerfStatUtil.ALL_DATA_TYPES,
                ResourceManager.getString("perfstat.addLegend.allDataType")));

        return list;
    }

    /**
     * 返回客户端与后台交互的所有对象类型
     * 
     * @param objectType
     *            根据传入的对象类型决定返回哪种对象类型
     */
    public IObjectTypeEnum[] getAllObjectType(IObjectTypeEnum objectType) {
        // By default the array holds only the given type, so for any input its length is 1, and a
        // null argument gives an array holding one null.
        return new IObjectTypeEnum[] { objectType };
    }

    public abstract long getSamplingInterval();

    public abstract Map<Object, Object> getStrategyAndSwitchStatus();

    public abstract Map<Object, Object> syncGetStrategyAndSwitchStatus();

    public abstract List<IPerfStatData> getPerfStats(List<IPerfStatObject> perfStatObjects);

    public abstract Map<Object, Object> setSwitchStatus(Map<Object, Object> stragetyAndSwitchStatus);

    public abstract Map<Object, Object> setStatisticStrategyAndSwitchStatus(Map<Object, Object> stragetyAndSwitchStatus);

    public abstract IPerfStatObject getPerfStatObject(IPerfStatObject object);

    public abstract void doDeleteArchiveFileTask(String fileName);

    public abstract List<PerfStatFile> getAllPerfStateFile(JDialog dialog);

    public abstract ISftpTransfer createSftp();

}
