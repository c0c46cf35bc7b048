/*
 * Shows the devices under a devices tree node as a table, with buttons that act on the selected
 * rows. getTopTableRows builds one row per child node that has a launcher, taking the type, name,
 * status, IP, location and current user from that launcher's device context, and it reads the node
 * that the constructor stores. Each row carries its device ID, which the button actions cast back
 * to String from the selection list. Stopping monitoring sends every selected ID to
 * CommonUtil.stopMonitorDevice, and StopMonitorCallback then refreshes the pane or shows an error.
 * The single-device buttons pass the work on to a named action of the selected device's launcher.
 */
package com.huawei.ism.ui.widgets.propertypane;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.ProductModelType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.message.IMsgCallback;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.templets.DefaultPropertyPane;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.ui.templets.TabPane;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui.widgets.tree.DevicesTreeNode;
import com.huawei.ism.util.CommonUtil;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

/**
 * 表格底部带操作按钮的设备列表
 * 
 */
public class DevicesPropertyPane extends DefaultPropertyPane
{
    
    private static final long   serialVersionUID = 3380751088045252612L;
    
    /**
     * 表格的列标题
     */
    private static final String COLUMN_NAMES[]   = {
            ResourceManager.getString("ALL_ARRAYS_TYPE"), 
            ResourceManager.getString("ALL_ARRAYS_NAME"),
            ResourceManager.getString("ALL_ARRAYS_STATUS"),
            ResourceManager.getString("IP_ADDRESS"),
            ResourceManager.getString("ALL_ARRAYS_LOCATION"),
            ResourceManager.getString("COMMON.TXT.LOGIN_USER"),          // 当前登录用户
            ResourceManager.getString("COMMON.TXT.USER_TYPE"),
            };
    /**
     * Node whose children supply the table rows; it stays null until the constructor assigns it.
     */
    private DevicesTreeNode      devicesTreeNode = null;

    /**
     * 构造函数
     * 
     * @param node 设备树节点
     */
    public DevicesPropertyPane(DevicesTreeNode node)
    {
        // COLUMN_NAMES also sets the length of every row built in getTopTableRows, so the seven
        // headers and the seven row indexes 0 to 6 must stay in step.
        super((String) null, COLUMN_NAMES, new int[0]);
        // Building the buttons does not read devicesTreeNode, so it can run before the node is
        // assigned.
        addFunctionBtns();
        devicesTreeNode = node;
    }
    
    /** 
     * 查看设备属性
     */
    private final static class ViewDevicePropertyAction extends PropertyPaneAction
    {
        private static final long serialVersionUID = -7044312314877141115L;
        
        /**
         * 构造函数
         */
        public ViewDevicePropertyAction()
        {
            setName(ResourceManager.getString("PROPERTY"));
        }
        
        /**
         * action处理函数
         * @param rowUserObject 选中行的用户对象
         */
        @Override
        public void actionPerformed(List<Object> rowUserObject)
        {
            // 如果没有选中任何设备则直接返回
            if(rowUserObject.size() < 1)
            {
                return;
            }

            // Note:一次最多只能选中1台设备
            String deviceID = (String)rowUserObject.get(0);
            // Only the first selected ID is used, and the launcher's "deviceProperty" action runs
            // with a null argument.
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
            BaseAction<?> modifyDeviceAction = launcher.getAction("deviceProperty");
            modifyDeviceAction.actionPerformed(null);
        }
        
        /**
         * Enabled only when exactly one row is selected and its launcher exists and has a
         * "deviceProperty" action.
         */
        @Override
        protected boolean isAvailable()
        {
            @SuppressWarnings("unchecked")
            List<Object> rowUserObject = getUserObject();
            // 如果没有选中任何设备则直接返回false
            if (rowUserObject != null && rowUserObject.size() == 1)
            {
                String deviceID = (String) rowUserObject.get(0);
                Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
                if (null != launcher && null != launcher.getAction("deviceProperty"))
                {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        protected MenuInfo getMenuInfo()
        {
            return new MenuInfo(true);
        }
        
        @Override
        public String getReason(List<Object> obj)
        {
            // A reason from the base class wins; otherwise two or more selected rows give
            // SELECT_ONE_OBJECT_AT_MOST, a null or empty selection gives NO_SELECT_OBJECT, and
            // exactly one row gives null.
            String reason = super.getReason(obj);
            if (reason != null)
                return reason;
            
            if (null != obj && !obj.isEmpty()) {
                if (obj.size() > 1) {
                    return ResourceManager.getString("SELECT_ONE_OBJECT_AT_MOST");
                }
                return null;
            } else {
                return ResourceManager.getString("NO_SELECT_OBJECT");
            }
        }
    }
    
    /**
     * 停止监控（删除）
     * 
     * 
     */
    private final class StopMonitorAction extends PropertyPaneAction
    {
        private static final long serialVersionUID = 3675609245102621304L;
        
        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed(List<Object> rowUserObject)
        {
            // The whole selection is sent in one call, for example three selected rows become a
            // String array of three device IDs, and the outcome arrives in StopMonitorCallback.
            CommonUtil.stopMonitorDevice(rowUserObject.toArray(new String[rowUserObject.size()]), new StopMonitorCallback());
        }
        
        @SuppressWarnings("unchecked")
        @Override
        protected boolean isAvailable()
        {
            // Unlike the single-device buttons, this one stays enabled for any non-empty
            // selection.
            return getUserObject() != null && getUserObject().size() > 0;
        }

       @Override
        protected MenuInfo getMenuInfo()
        {
             return new MenuInfo(null,"device");
        }
       
       @SuppressWarnings("unchecked")
       @Override
       public String getReason(List<Object> rowUserObject)
       {
           // Same as the base reason when one is set; otherwise it objects only to an empty or
           // null selection, with no upper limit.
           String reason = super.getReason(rowUserObject);
           if (reason != null)
               return reason;
           
           if (null != rowUserObject && !rowUserObject.isEmpty()) {
               return null;
           } else {
               return ResourceManager.getString("NO_SELECT_OBJECT");
           }
       }
    }

    /**
     * PROPERTY_EXCEPTION decides the result: null means success, so the pane refreshes through
     * autoUpdate before the info dialog shows; a Throwable opens the error dialog, and any other
     * non-null value shows nothing.
     */
    private final class StopMonitorCallback implements IMsgCallback
    {
        @Override
        public void processMsgEnd(IsmMsg ismMsg)
        {
            final Frame parent = Framework.getInstance().getMainFrame();
            Object re = ismMsg.getProperty("PROPERTY_EXCEPTION");
            if (null == re)
            {
                autoUpdate(); 
                DialogUtils.showInfoDialog(parent);
            }
            else
            {
                if (re instanceof Throwable)
                {
                    DialogUtils.showErrorDialog(parent, (Throwable) re);
                }
            }
        }
    }
    
    /**
     * Each button is named, added to the pane and then given update(), so that its state matches
     * the current selection.
     */
    private void addFunctionBtns()
    {
        PropertyPaneAction stopMonitor = new StopMonitorAction();
        stopMonitor.putValue(Action.NAME, ResourceManager.getString("SYSTEM_DELETE_ARRAY_DESCRIPTION"));
        this.addButton(stopMonitor);
        stopMonitor.update();
        
        // The sync button gets both its label and a longer description from the resource bundle.
        PropertyPaneAction configSyn = new SyncPerformanceAction();
        configSyn.putValue(Action.NAME, ResourceManager.getString("COMMON_TXT_SYNC_CONFIG_DATA"));
        configSyn.putValue(Action.SHORT_DESCRIPTION, ResourceManager.getString("COMMON_TXT_SYNC_CONFIG_DATA_DETAIL"));
        this.addButton(configSyn);
        configSyn.update();
                
        // "属性"按钮
        PropertyPaneAction modifyDeviceAction = new SingelDevicePropertyPaneAction(
                ResourceManager.getString("PROPERTY"), "deviceProperty");        
        // "deviceProperty" is the action ID looked up on the selected device's launcher when this
        // button runs.
        this.addButton(modifyDeviceAction);
        modifyDeviceAction.update();
        
        PropertyPaneAction  resetDeviceAction = new SingelDevicePropertyPaneAction(ResourceManager.getString("SYSTEM_RESET_ARRAY_DESCRIPTION"), "resetDevice");
        this.addButton(resetDeviceAction);
        resetDeviceAction.update();
        
        PropertyPaneAction  poweroffDeviceAction = new SingelDevicePropertyPaneAction(ResourceManager.getString("SET_SYSTEM_POWER_OFF_DESCRIPTION"), "poweroffDevice");
        this.addButton(poweroffDeviceAction);
        poweroffDeviceAction.update();
    }
    
    /**
     * 获取表格数据
     */
    @Override
    protected List<TableRow> getTopTableRows()
    {
        // Children without a launcher are skipped, so three child nodes with one unknown device ID
        // give two rows.
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        int deviceCount = devicesTreeNode.getChildCount();
        LauncherManager launcherManager = LauncherManager.getInstance();
        IsmTreeNode deviceNode = null;
        String deviceId = null;
        Launcher launcher = null;
        DeviceContext context = null;
        TableRow<String, String> rowData = null;
        String currentIp = null;
        String connIP = null;
        for (int i = 0; i < deviceCount; i++)
        {
            deviceNode = (IsmTreeNode) devicesTreeNode.getChildAt(i);
            deviceId = deviceNode.getDeviceID();
            launcher = launcherManager.getLauncher(deviceId);
            if (launcher != null)
            {
                rowData = new DefaultTableRow<String, String>(COLUMN_NAMES.length, deviceId, deviceId);
                context = launcher.getDeviceContext();
                // The connection IP replaces the preferred IP whenever it is not null.
                currentIp = context.getPreferedIP();
                connIP = context.getConnectionIP();
                if(null != connIP)
                    currentIp = connIP;
                
                // 把8000 8300 8500 型号统一显示为8350
                if (ProductModelType.N8000 == context.getDeviceModelType() 
                        || ProductModelType.N8300 == context.getDeviceModelType()
                        || ProductModelType.N8500 == context.getDeviceModelType())
                {
                    rowData.setValueAt(0, "8350");
                }
                else
                {
                    // Other models put the model type value itself into the type column, not a
                    // string.
                    rowData.setValueAt(0, context.getDeviceModelType());
                }
                
                rowData.setValueAt(1, context.getDeviceName());
                rowData.setValueAt(2, context.getDeviceStatus());
                rowData.setValueAt(3, currentIp);
                rowData.setValueAt(4, context.getDeviceAddress());
                // Columns 5 and 6 both come from the context's current user, its name and its
                // level description.
                rowData.setValueAt(5, context.getCurrentUser().getUserName());
                rowData.setValueAt(6, context.getCurrentUser().getLevelDescriptor());
                tableRows.add(rowData);
            }
        }
        return tableRows;
    }

    @Override
    protected int getTabCount(TableRow source)
    {
        // The pane has no tabs: the count is zero, and the name and type lookups return null.
        return 0;
    }

    @Override
    protected String getTabNameAt(int tabIndex, TableRow source)
    {
        return null;
    }

    @Override
    protected TabPane.TabType getTabTypeAt(int tabIndex, TableRow source)
    {
        return null;
    }
}
