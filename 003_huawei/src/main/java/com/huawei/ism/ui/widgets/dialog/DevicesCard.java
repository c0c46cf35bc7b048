/*
 * Builds a wizard card whose table lists the managed devices a user may pick. It leaves out a
 * caller-given set of IDs and any device that has no type or belongs to the NAS or VIS series. The
 * constructor fills the table once from getTableRows. A selection listener then keeps
 * selectedDeviceIDs equal to the table's marked rows and refreshes the navigation bar, and
 * subclasses read the result through getSelectedDeviceIDs.
 */
package com.huawei.ism.ui.widgets.dialog;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.templets.WizardDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 取出可选设备列表卡片<br>
 * 
 * 指定不能选择的设备ID，在界面上将这些设备过滤掉不显示。<br>
 * 用户可自行在子类中做界面设置<br>
 * selectedDeviceIDs属性用于存放选中的设备ID列表<br>
 */
public  abstract class DevicesCard extends WizardDialog.Card
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 左侧可选设备列表每列的名称
     */
    private static final String   COLUMN_NAMES[] = { 
            ResourceManager.getString("ALL_ARRAYS_TYPE"),
            ResourceManager.getString("ALL_ARRAYS_NAME"),
            ResourceManager.getString("IP_ADDRESS"), 
            };
    
    /**
     * 已经选中的设备ID列表
     */
    private List<String> selectedDeviceIDs = new ArrayList<String>(0);
    
    /**
     * DevicesCard构造函数
     * @param forbiddenDeviceIDs   不能选择的设备ID
     * @param previousCard         前一卡片
     * @param supportedNavigation  导航条上被支持的导航按钮
     */
    public DevicesCard(String[] forbiddenDeviceIDs, final WizardDialog.Card previousCard,
            WizardDialog.Navigation... supportedNavigation)
    {
        super(previousCard, supportedNavigation);
        
        //--1 左侧可选设备IsmTable
        final DefaultTableModel tableModel = new DefaultTableModel(COLUMN_NAMES, new int[] {0, 1, 2});
        // The rows are read from LauncherManager once, here, so a device added or removed later
        // does not change this table.
        List<TableRow> tableRows = getTableRows(forbiddenDeviceIDs);
        TableRow[] rows = tableRows.toArray(new TableRow[] {});
        tableModel.setTableData(rows);
        final IsmTable table = new IsmTable(tableModel);
        // 选中行变化时同步已选设备ID列表
        table.addListSelectionListener(new ListSelectionListener()
        {
            
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // The list is rebuilt from all marked rows rather than patched from the event, so
                // it matches the table after every change, including a full deselection, which
                // leaves it empty.
                List<TableRow> markedRows = table.getMarkedRows();
                selectedDeviceIDs.clear();
                for (TableRow row : markedRows)
                {
                    // Each row's user object is its device ID string, set when getTableRows
                    // creates the row, so this cast holds.
                    selectedDeviceIDs.add((String) row.getUserObject());
                }
                
                // Called only after the list is rebuilt, so the navigation bar sees the new
                // selection.
                updateNavigationBar();
            }
        });
        
        //--2 Add Components
        TableScrollPane tablePanel = new TableScrollPane(table, false, true);
        add(tablePanel);
    }
    
    /**
     * 从当前管理的设备获取指定格式的表格行内容
     * @param forbiddenDeviceIDs  不需要显示的设备ID
     * @return 表格行列表
     */
    private List<TableRow> getTableRows(String[] forbiddenDeviceIDs)
    {
        List<TableRow> tableData = new ArrayList<TableRow>(0);
        LauncherManager launcherManager = LauncherManager.getInstance();
        List<String> ids = new ArrayList<String>(0);
        // forbiddenDeviceIDs must not be null because the loop dereferences it; an empty array
        // filters nothing, and duplicate IDs are harmless.
        for (String id : forbiddenDeviceIDs)
        {
            ids.add(id);
        }
        
        String deviceID = null;
        DeviceType deviceType = null;
        TableRow<String, String> rowData = null;
        // Example: forbidden {"D1"} with contexts D1, D2 (no type) and D3 (a type outside the NAS
        // and VIS series) yields a single row, for D3.
        for (DeviceContext context : launcherManager.getDeviceContexts())
        {
            deviceID = context.getDeviceID();
            
            // 过滤掉指定的不能选择设备
            if(ids.contains(deviceID))
            {
                continue;
            }
            
            // 过滤掉无类型的设备、NAS设备和VIS设备
            deviceType = context.getDeviceType();
            if(null == deviceType || DeviceType.isNASStorSerias(deviceType.getDescription()) || DeviceType.isVISSerias(deviceType))
            {
                continue;
            }
            
            // 组装table model 数据表格
            rowData = new DefaultTableRow<String, String>(COLUMN_NAMES.length, deviceID, deviceID);
            // Column order must match COLUMN_NAMES: type, name, IP.
            rowData.setValueAt(0, context.getDeviceModelType());
            rowData.setValueAt(1, context.getDeviceName());
            rowData.setValueAt(2, context.getPreferedIP());
            tableData.add(rowData);
        }

        return tableData;
    }
    
    /**
     * 获取左侧已选中的设备ID列表
     * @return 已选中的设备ID列表
     */
    protected List<String> getSelectedDeviceIDs()
    {
        if (selectedDeviceIDs == null)
        {
            selectedDeviceIDs = new ArrayList<String>(0);
        }
        // Returns the live list, not a copy, so changes made by a subclass show up here and are
        // overwritten at the next selection change.
        return selectedDeviceIDs;
    }
    
}
