/*
 * Adds a device action that copies chosen configuration data from one device to other devices
 * through a two-step wizard. actionPerformed asks the selected device's launcher for its
 * configuration data with QueryConfigData, then opens a WizardDialog whose first card lists the
 * returned entries as table rows. Marking rows fills a selection map, and Next is allowed only
 * when that map is non-empty. Next builds the target-device card, handing it that same map object
 * and the source device ID. On Complete, the target card sends one SyncConfigData call per
 * selected device through AsyncExcutor.batchExecute, while isAvailable and getReason decide when
 * the action is offered.
 */
package com.huawei.ism.ui.widgets.propertypane;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.ui.swing.dialog.ErrorDialog;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.ui.templets.WizardDialog;
import com.huawei.ism.ui.templets.WizardDialog.Card;
import com.huawei.ism.ui.templets.WizardDialog.Navigation;
import com.huawei.ism.ui.widgets.dialog.DevicesCard;
import com.huawei.ism.util.SwingUtil;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <同步性能>
 * <输入输出点击事件触发动作>
 */
public class SyncPerformanceAction extends PropertyPaneAction
{
    /**
     * Used only to record a failed configuration query before the error dialog is shown.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncPerformanceAction.class);
    private static final long serialVersionUID = 1L;
    @Override
    public void actionPerformed(List<Object> rowUserObject)
    {
        // An empty selection does nothing; only the first user object is used after this point.
        if (rowUserObject.size() < 1)
        {
            return;
        }
        
        // The first user object is cast to String, so any other type throws ClassCastException
        // here.
        String deviceID = (String)rowUserObject.get(0);
        Frame parent = Framework.getInstance().getMainFrame();
        
        // The step names are in the same order as the cards' getStep values, 0 for the data card
        // and 1 for the target card.
        List<String> stepNames = new ArrayList<String>(0);
        stepNames.add(ResourceManager.getString("COMMON_TXT_SELECT_CONFIG_DATA")); //$NON-NLS-1$
        stepNames.add(ResourceManager.getString("COMMON_TXT_SELECT_TAEGET_DEVICE")); //$NON-NLS-1$
        
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        // invokeMethod fills this map, and it becomes the first card's table source, with keys
        // shown as config items and values as details.
        HashMap<String, Object> outArgs = new HashMap<String, Object>(0);
        try
        {
            // This call runs on the calling thread and finishes before the wizard is built.
            launcher.invokeMethod("QueryConfigData", new HashMap<String, Object>(0), outArgs); //$NON-NLS-1$
        }
        catch (IsmException e)
        {
            // On failure the error is logged and shown, and the method returns so no wizard opens.
            LOGGER.error("", e); //$NON-NLS-1$
            ErrorDialog errorDialog = new ErrorDialog(parent, e.getErrorMessage());
            errorDialog.setVisible(true);
            return;
        }
        
        WizardDialog configSynWizard = new WizardDialog(parent, stepNames);
        WizardDialog.Card firstCard = new SelectedConfigDataCard(deviceID, outArgs);
        configSynWizard.setFirstCard(firstCard);
        SwingUtil.putParentCenter(configSynWizard, Framework.getInstance().getMainFrame());
        configSynWizard.setVisible(true);
    }
    
    @Override
    protected boolean isAvailable()
    {
        // Returns true only when exactly one user object is selected and its launcher exists and
        // exposes an action named "syncPerformace".
        List<Object> rowUserObject = getUserObject();
        if (rowUserObject == null || rowUserObject.size() != 1)
        {
            return false;
        }
        
        String deviceID = (String)rowUserObject.get(0);
        
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        if (null != launcher && null != launcher.getAction("syncPerformace")) //$NON-NLS-1$
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    protected MenuInfo getMenuInfo()
    {
        return new MenuInfo(null, "device");
    }
    
    @Override
    public String getReason(List<Object> rowUserObject)
    {
        // A reason from the superclass takes priority. Otherwise one selected object gives null,
        // several give SELECT_ONE_OBJECT_AT_MOST, and null or empty gives NO_SELECT_OBJECT; for
        // example, three selected rows return the SELECT_ONE_OBJECT_AT_MOST string.
        String reasonStr = super.getReason(rowUserObject);
        if (reasonStr != null)
        {
            return reasonStr;
        }
        
        if (null != rowUserObject && !rowUserObject.isEmpty())
        {
            if (rowUserObject.size() > 1)
            {
                return ResourceManager.getString("SELECT_ONE_OBJECT_AT_MOST");
            }
            
            return null;
        }
        
        return ResourceManager.getString("NO_SELECT_OBJECT");
    }
    
    /**
     * <同步性能>
     * <配置数据选择卡片>
     */
    @SuppressWarnings(
    {
    "missingResourceKey", "noliteral", "unused", "nonconstantvariable"
    })
    class SelectedConfigDataCard extends WizardDialog.Card
    {
        private static final long serialVersionUID = 1L;
        
        private String deviceID;
        
        // The query result from actionPerformed; the constructor reads it once to build the rows.
        private Map<String, Object> configDataMap;
        
        // Holds the key and value of each marked row, and getNextCard passes this same map object
        // to the target card.
        private Map<String, Object> selectedConfigDataMap = new HashMap<String, Object>(0);
        
        private String[] cns = {ResourceManager.getString("COMMON_TXT_CONFIG_ITEM"),
                ResourceManager.getString("COMMON_TXT_DETAIL")
        };
        
        public SelectedConfigDataCard(String devcieID, Map<String, Object> configDataMap)
        {
            // As the first card it has no previous card, and its only forward navigation is Next.
            super(null, Navigation.Next);
            
            this.deviceID = devcieID;
            this.configDataMap = configDataMap;
            DefaultTableModel tableModel = new DefaultTableModel(cns, new int[]{0, 1});
            List<TableRow> tableRows = getTableRows();
            TableRow[] rows = tableRows.toArray(new TableRow[0]);
            tableModel.setTableData(rows);
            final IsmTable table = new IsmTable(tableModel);
            // Each selection event rebuilds the map from scratch using every currently marked row,
            // then calls updateNavigationBar so the bar reflects the new selection.
            table.addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent e)
                {
                    List<TableRow> markedRows = table.getMarkedRows();
                    selectedConfigDataMap.clear();
                    for (TableRow row : markedRows)
                    {
                        // The identifier is the config key and the user object is its value, so
                        // marking rows for keys a and b yields {a: value of a, b: value of b}.
                        selectedConfigDataMap.put((String)row.getIdentifier(), row.getUserObject());
                    }
                    
                    updateNavigationBar();
                }
            });
            TableScrollPane tablePanel = new TableScrollPane(table, false, true);
            add(tablePanel);
        }
        
        private List<TableRow> getTableRows()
        {
            // Builds one two-column row per map entry, with the key in column 0 and the value in
            // column 1; row order follows the map's iteration order.
            List<TableRow> tableData = new ArrayList<TableRow>(0);
            TableRow<Object, String> rowData = null;
            for (Map.Entry<String, Object> entry : configDataMap.entrySet())
            {
                // The value is stored as the row's user object and the key as its identifier, and
                // the selection listener reads both back.
                rowData = new DefaultTableRow<Object, String>(2, entry.getValue(), entry.getKey());
                rowData.setValueAt(0, entry.getKey());
                rowData.setValueAt(1, entry.getValue());
                tableData.add(rowData);
            }
            
            return tableData;
        }
        
        @Override
        protected String getHelpID()
        {
            return "sync_config";
        }
        
        @Override
        protected Card getNextCard()
        {
            // Each Next creates a fresh target card, which receives the live selection map and the
            // source device ID.
            return new DeviceCompletedCard(this, getSelectedConfigDataMap(), deviceID);
        }
        
        @Override
        public int getStep()
        {
            return 0;
        }
        
        @Override
        public String getTitle()
        {
            return ResourceManager.getString("COMMON_TXT_SYNC_CONFIG_DATA"); //$NON-NLS-1$
        }
        
        @Override
        protected boolean isValid(Navigation navigation)
        {
            // Cancel is always allowed; any other navigation needs at least one marked row.
            if (navigation == Navigation.Cancel)
            {
                return true;
            }
            else
            {
                return getSelectedConfigDataMap().size() > 0;
            }
        }
        
        @Override
        protected boolean process(Navigation navigation)
        {
            // The first card does no work of its own; it accepts every navigation.
            return true;
        }
        
        protected Map<String, Object> getSelectedConfigDataMap()
        {
            // Guarantees callers a non-null map, so size checks in isValid cannot fail on null.
            if (selectedConfigDataMap == null)
            {
                selectedConfigDataMap = new HashMap<String, Object>(0);
            }
            
            return selectedConfigDataMap;
        }
        
    }
    
    /**
     * <同步性能>
     * <目的设备选择卡片>
     */
    @SuppressWarnings("missingResourceKey")
    private static class DeviceCompletedCard extends DevicesCard
    {
        
        private static final long serialVersionUID = 6511026556320151862L;
        
        private Map<String, Object> configDataMap;
        
        public DeviceCompletedCard(Card prevCard, Map<String, Object> configDataMap, String deviceID)
        {
            // Hands the source device ID to DevicesCard as a one-element array and offers Previous
            // and Complete.
            super(new String[]
            {
                deviceID
            }, prevCard, Navigation.Previous, Navigation.Complete);
            this.configDataMap = configDataMap;
        }
        
        @Override
        protected boolean process(Navigation navigation)
        {
            // Only Complete starts work. Previous and Cancel are accepted without action, and any
            // other navigation is refused.
            if (navigation == Navigation.Complete)
            {
                processCompleteEvent();
                return true;
            }
            else if (navigation == Navigation.Previous)
            {
                return true;
            }
            else if (navigation == Navigation.Cancel)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        private void processCompleteEvent()
        {
            // Builds one Callable per selected target device, each sending the chosen config map
            // as input to SyncConfigData and discarding the output map. The device IDs and the
            // calls are then passed together to batchExecute, both built from getSelectedDeviceIDs
            // in the same iteration order.
            List<Callable> calls = new ArrayList<Callable>(0);
            Callable call = null;
            for (final String selectedDeviceID : getSelectedDeviceIDs())
            {
                call = new Callable()
                {
                    
                    @Override
                    public Object call() throws Exception
                    {
                        // The lookup runs inside call(), so an exception from invokeMethod
                        // propagates out of call() to the batch executor.
                        Launcher launcher = LauncherManager.getInstance().getLauncher(selectedDeviceID);
                        launcher.invokeMethod("SyncConfigData", configDataMap, new HashMap<String, Object>(0)); //$NON-NLS-1$
                        
                        return null;
                    }
                };
                calls.add(call);
            }
            
            AsyncExcutor.batchExecute(getSelectedDeviceIDs(), calls);
            
        }
        
        @Override
        protected boolean isValid(Navigation navigation)
        {
            // Complete needs at least one target device. Previous and Cancel are always allowed,
            // and anything else is refused.
            if (navigation == Navigation.Cancel)
            {
                return true;
            }
            else if (navigation == Navigation.Complete)
            {
                return getSelectedDeviceIDs().size() > 0;
            }
            else if (navigation == Navigation.Previous)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        @Override
        public String getTitle()
        {
            return ResourceManager.getString("COMMON_TXT_SYNC_CONFIG_DATA"); //$NON-NLS-1$
        }
        
        @Override
        public int getStep()
        {
            return 1;
        }
        
        @Override
        protected Card getNextCard()
        {
            // Returning null marks this as the wizard's last card.
            return null;
        }
        
        @Override
        protected String getHelpID()
        {
            return "sync_config";
        }
        
    }
    
}
