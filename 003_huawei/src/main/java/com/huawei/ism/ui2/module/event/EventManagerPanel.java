/*
 * Shows device events in a two-tab Swing panel: tab 0 holds the current fault table and tab 1 all
 * events, and each table feeds its own detail pane. As an EventManagerListener, the panel turns
 * Event objects into rows whose user object is the Event, and the fault table keeps only
 * unrecovered fault-level events. Each tab's keyword filter is extended by DeviceAndLevelFilter,
 * which reads that tab's device and level combos at filter time, so every combo change calls
 * updateFilter. Refresh and clear run EventManager work through EventTaskRequester and
 * AsyncExcutor and turn the first result into dialogs, while save writes the marked rows to a CSV
 * file.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.base.utils.excel.CsvUtils;
import com.huawei.ism.ui.module.event.EventManager;
import com.huawei.ism.ui.module.event.EventManagerListener;
import com.huawei.ism.ui.swing.IsmFileChooser;
import com.huawei.ism.ui.swing.dialog.ConfirmDialog;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.MultiErrorDialog;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.templets.PropertyPaneAction;
import com.huawei.ism.ui2.mainframe.device.FeatureModulePane;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Combo state shared across methods lives in two maps keyed by device ID: deviceIDMap records
 * which IDs already have device-combo entries and deviceNameMap the name each entry was added
 * with; firreArrayAdded is the only code that adds per-device entries.
 */
public class EventManagerPanel extends FeatureModulePane implements EventManagerListener
{
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(EventManagerPanel.class);

    /**
     * COMBOBOX_ITEM_ALL_LEVEL
     */
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_LEVEL = new Pair<Object, String>(
            "COMBOBOX_ITEM_ALL_LEVEL",
            ResourceManager.getString("EVENT_ALL_LEVEL"));

    /**
     * COMBOBOX_ITEM_ALL_SOURCE
     */
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_SOURCE = new Pair<Object, String>(
            "COMBOBOX_ITEM_ALL_SOURCE",
            ResourceManager.getString("EVENT_ALL_SOURCE"));

    /**
     * COMBOBOX_ITEM_ALL_DEVICE
     */
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_DEVICE = new Pair<Object, String>(
            "COMBOBOX_ITEM_ALL_DEVICE",
            ResourceManager.getString("EVENT_ALL_DEVICE"));

    /**
     * COMBOBOX_ITEM_SELECT_SOURCE
     */
    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_SOURCE = new Pair<Object, String>(
            "COMBOBOX_ITEM_SELECT_SOURCE",
            ResourceManager.getString("EVENT_SELECT_SOURCE"));

    /**
     * COMBOBOX_ITEM_SELECT_DEVICE.
     */
    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_DEVICE = new Pair<Object, String>(
            "COMBOBOX_ITEM_SELECT_DEVICE",
            ResourceManager.getString("EVENT_SELECT_DEVICE"));

    /**
     * ID passed to the superclass and also kept here; firreArrayAdded, the read-only check and the
     * save action use this field, while the refresh paths call getDeviceID() instead.
     */
    private final String deviceID;

    /**
     * Main frame, used as the owner of every AsyncExcutor run, the clear confirmation and the
     * result dialogs.
     */
    private Window parent = null;

    private EventManagerLayout layout;

    /**
     * Keys are the device IDs isDeviceExist has already seen; only the keys are read in this
     * class. synWithEventCache clears it so every device counts as unseen again.
     */
    private Map<String, Set<String>> deviceIDMap = new HashMap<String, Set<String>>(0);

    /**
     * Name stored for each ID when isDeviceExist first sees it; firreArrayAdded builds the old
     * combo entry from it. It is not cleared together with deviceIDMap.
     */
    private Map<String, String> deviceNameMap = new HashMap<String, String>(0);

    /**
     * @param deviceID String
     */
    public EventManagerPanel(String deviceID)
    {
        super(deviceID);

        this.deviceID = deviceID;
        parent = Framework.getInstance().getMainFrame();
        layout = new EventManagerLayout();
        setLayout(new BorderLayout());
        add(layout, BorderLayout.CENTER);
        setBorder(null);
        setOpaque(false);
        // Combos are filled before initListeners attaches the item listeners, so the selection
        // JComboBox makes when its first item is added triggers no filter update or button
        // refresh.
        initFilterComponents();
        initListeners();
        // Buttons start from the current selection, which leaves clear and save disabled while no
        // row is selected.
        updateButtonState();
        // Applies the initial sort on column 3 of both tables; see sortTime.
        sortTime();
    }

    @Override
    public String getHelpKey()
    {
        return "event_manage";
    }

    /**
     * set event filter
     * @param level 故障级别
     */
    public void setFilter(Event.Level level)
    {
        // Selects the given level in the fault tab's level combo; the resulting ItemEvent re-runs
        // that tab's filter through getFaultLevelListener.
        JComboBox levelComboBox = layout.getFaultLayout().getLevelComboBox();
        // Only fault levels exist in the fault combo, so any other level, and null, falls back to
        // index 0, the all-levels entry.
        if (null != level && level.isFault())
        {
            int size = levelComboBox.getItemCount();
            Pair<?, ?> item = null;
            for (int i = 0; i < size; i++)
            {
                item = (Pair<?, ?>) levelComboBox.getItemAt(i);
                // Level items have an Event.Level key, while the all-levels item has a String key
                // and so never matches. If no item matches, the selection stays as it was.
                if (level.equals(item.getKey()))
                {
                    levelComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        else
        {
            levelComboBox.setSelectedIndex(0);
        }
        // Button state is recomputed on every call, whether or not the combo selection changed.
        updateButtonState();
    }

    public void remvoeAllTableEvent()
    {
        // Both models are null-checked; the detail panes are left as they were.
        if (null != layout.getFaultTableModel())
        {
            layout.getFaultTableModel().removeAll();
        }
        if (null != layout.getEventTableModel())
        {
            layout.getEventTableModel().removeAll();
        }
    }

    /**
     * 将事件缓存中的数据同步到当前界面
     */
    public void synWithEventCache()
    {
        // The fault table is rebuilt from the EventManager cache; fireFaultEventsAdded drops
        // recovered and non-fault events, so the result matches the normal add path.
        layout.getFaultTableModel().removeAll();
        fireFaultEventsAdded(EventManager.getInstance().getAllEvents());

        List<String> sourceIDs = EventManager.getInstance().getSourceIDs();
        // Forgetting the seen IDs makes the next firreArrayAdded take the not-yet-seen path for
        // the array and for every sub-device.
        deviceIDMap.clear();
        fireSourceAdded(sourceIDs.toArray(new String[sourceIDs.size()]));
    }

    private void initListeners()
    {
        // One proxy per table ties that table's selection to its own detail pane: the all-events
        // table to the all-events detail, the fault table to the current-event detail.
        ListenerProxy allEventproxy = new ListenerProxy(layout.getEventTable(), layout.getAllEventDetail());
        ListenerProxy currentEventproxy = new ListenerProxy(layout.getFaultTable(), layout.getCurrentEventDetail());
        // Called once before any selection so each detail pane starts with the message for an
        // empty or unmarked table.
        allEventproxy.showEventDetail();
        currentEventproxy.showEventDetail();
        layout.getEventTable().addListSelectionListener(allEventproxy);
        layout.getFaultTable().addListSelectionListener(currentEventproxy);

        // The all-events popup offers only the save action, the fault popup save and clear. Each
        // getXxxActionListener call builds a new action object, so popups and buttons never share
        // instances.
        EventTablePopupMenuGenerator allEventPopupMenuAdapter = new EventTablePopupMenuGenerator.EventTablePopupMenus(
                deviceID, getSaveMarkedAlarmActionListener());

        EventTablePopupMenuGenerator currentEventPopupMenuAdapter = new EventTablePopupMenuGenerator.FaultTablePopupMenus(
                deviceID, getSaveMarkedAlarmActionListener(), getClearActionListener());
        layout.getEventTable().addMouseListener(allEventPopupMenuAdapter.createEventPopupMenuAdapter());
        layout.getFaultTable().addMouseListener(currentEventPopupMenuAdapter.createEventPopupMenuAdapter());

        // 当前事件界面按钮监听事件
        layout.getFaultLayout().getRefreshButton().addActionListener(getRefreshActionListener());

        layout.getEventLayout().getRefreshButton().addActionListener(getAllEventRefreshActionListener());

        layout.getFaultLayout().getClearButton().addActionListener(getClearActionListener());
        // Both save buttons use the same kind of action; the tab selected when it fires decides
        // which table's marked rows are saved and which CSV layout is used.
        layout.getFaultLayout().getSaveButton().addActionListener(getSaveMarkedAlarmActionListener());
        layout.getEventLayout().getSaveButton().addActionListener(getSaveMarkedAlarmActionListener());
        layout.getEventTabbedPane().addChangeListener(getEventTabbedListener());
        initFilterActions();
    }

    private void initFilterComponents()
    {

        // The all-level and all-device items are added first so they sit at index 0; setFilter,
        // updateClearFilterButtonState, the clear-filter listeners and isInclude all rely on that
        // position.
        layout.getFaultLayout().getLevelComboBox().addItem(COMBOBOX_ITEM_ALL_LEVEL);
        layout.getEventLayout().getLevelComboBox().addItem(COMBOBOX_ITEM_ALL_LEVEL);

        layout.getFaultLayout().getDeviceComboBox().addItem(COMBOBOX_ITEM_ALL_DEVICE);
        layout.getEventLayout().getDeviceComboBox().addItem(COMBOBOX_ITEM_ALL_DEVICE);

        Pair<?, ?> levelItem = null;
        // Each level becomes a Pair with itself as key and value. The fault combo gets only levels
        // whose isFault is true; the all-events combo gets every level, in enum order.
        for (Event.Level level : Event.Level.values())
        {
            levelItem = new Pair<Event.Level, Event.Level>(level, level);
            if (level.isFault())
            {
                layout.getFaultLayout().getLevelComboBox().addItem(levelItem);
            }
            layout.getEventLayout().getLevelComboBox().addItem(levelItem);
        }
        // Adds the array itself and then its sub-devices to both device combos.
        firreArrayAdded(deviceID);
    }

    /**
     * firreArrayAdded.
     * @param deviceIdentifer String
     */
    public void firreArrayAdded(String deviceIdentifer)
    {
        // The name is looked up fresh on each call so a rename shows up as a mismatch with the
        // stored name.
        String arrayName = getDeviceName(deviceIdentifer);
        // isDeviceExist is not a pure check: for an unseen ID it records the ID and its current
        // name and returns false. Because it runs first, the stored name read below is already the
        // current one for a new ID; for a known ID with a changed name, the stored name is the
        // older one.
        if (!isDeviceExist(deviceIdentifer) || !deviceNameMap.get(deviceIdentifer).equals(arrayName))
        {
            Pair<?, ?> arrayItem = new Pair<String, String>(deviceIdentifer, arrayName);
            Pair<?, ?> oldarrayItem = new Pair<String, String>(deviceIdentifer, deviceNameMap.get(deviceIdentifer));
            // The stale entry is removed from both combos before the current one is appended, so
            // the array's entry ends up last in each list.
            layout.getEventLayout().getDeviceComboBox().removeItem(oldarrayItem);
            layout.getFaultLayout().getDeviceComboBox().removeItem(oldarrayItem);
            layout.getEventLayout().getDeviceComboBox().addItem(arrayItem);
            layout.getFaultLayout().getDeviceComboBox().addItem(arrayItem);
        }

        // Without a launcher no sub-device entries are added; the array entry above is still
        // handled.
        Launcher launcher = CommonUtil.getLauncher(deviceIdentifer);
        if (null != launcher)
        {
            List<String> subDeviceIDs = getSubDeviceIDs(launcher);
            String subDeviceName = null;
            Pair<?, ?> subDeviceItem = null;

            int eventLayoutIndex = 0;
            int faultLayoutIndex = 0;
            for (String subDeviceID : subDeviceIDs)
            {
                subDeviceName = getDeviceName(subDeviceID);
                subDeviceItem = new Pair<String, String>(subDeviceID, subDeviceName);
                // An already listed sub-device is removed and appended again. Both selected
                // indices are saved first and restored afterwards, because removing the selected
                // item moves the selection; the restore is by position, so the same index can now
                // hold a different entry.
                if (isDeviceExist(subDeviceID))
                {
                    eventLayoutIndex = layout.getEventLayout().getDeviceComboBox().getSelectedIndex();
                    faultLayoutIndex = layout.getFaultLayout().getDeviceComboBox().getSelectedIndex();

                    layout.getEventLayout().getDeviceComboBox().removeItem(subDeviceItem);
                    layout.getFaultLayout().getDeviceComboBox().removeItem(subDeviceItem);

                    layout.getEventLayout().getDeviceComboBox().addItem(subDeviceItem);
                    layout.getFaultLayout().getDeviceComboBox().addItem(subDeviceItem);

                    layout.getFaultLayout().getDeviceComboBox().setSelectedIndex(faultLayoutIndex);
                    layout.getEventLayout().getDeviceComboBox().setSelectedIndex(eventLayoutIndex);
                }
                else
                {
                    // A sub-device seen for the first time is simply appended; isDeviceExist has
                    // just recorded it.
                    layout.getEventLayout().getDeviceComboBox().addItem(subDeviceItem);
                    layout.getFaultLayout().getDeviceComboBox().addItem(subDeviceItem);
                }
            }
        }
    }

    private List<String> getSubDeviceIDs(Launcher launcher)
    {
        // Explicit sub-device IDs from the launcher take priority; when CommonUtil.isNullList
        // accepts that list, the IDs are collected from the sub-launchers instead.
        List<String> subDeviceIDs = launcher.getSubDeviceIDs();
        if (CommonUtil.isNullList(subDeviceIDs))
        {
            List<String> returnSubDeviceIDs = new ArrayList<String>(0);
            Collection<Launcher> subLaunchers = launcher.getSubLaunchers();
            // A null sub-launcher collection gives an empty list, so this branch never returns
            // null.
            if (null != subLaunchers)
            {
                for (Launcher subLauncher : subLaunchers)
                {
                    returnSubDeviceIDs.add(subLauncher.getDeviceID());
                }
            }
            return returnSubDeviceIDs;
        }
        else
        {
            // The launcher's own list is returned as is; the callers here only iterate it or copy
            // it with addAll.
            return subDeviceIDs;
        }
    }

    private boolean isDeviceExist(String deviceIdentifer)
    {
        // Example: the first call for ID X stores X with an empty set and its current name and
        // returns false; a second call for X returns true without touching the stored name.
        boolean hasDevice = true;
        if (!deviceIDMap.containsKey(deviceIdentifer))
        {
            String arrayName = getDeviceName(deviceIdentifer);
            deviceIDMap.put(deviceIdentifer, new HashSet<String>(0));
            deviceNameMap.put(deviceIdentifer, arrayName);
            hasDevice = false;
        }
        return hasDevice;
    }


    private ActionListener getClearFaultFilterAction(final FaultTabLayout faultTab)
    {
        return new MyClearFaultListner(faultTab);
    }

    private ActionListener getClearEventFilterAction(final EventTabLayout eventTab)
    {
        return new MyCustClearEventListner(eventTab);
    }


    private ChangeListener getKeywordFilterChangeListener()
    {
        // Keyword edits only refresh the clear-filter buttons; the combo listeners below also call
        // updateFilter.
        ChangeListener listener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                updateClearFilterButtonState();
            }
        };
        return listener;
    }

    private ItemListener getEventLevelListener(final EventTabLayout eventTab)
    {
        ItemListener listener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // JComboBox fires a DESELECTED and a SELECTED event for each change; reacting only
                // to SELECTED runs the filter once per change.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    updateClearFilterButtonState();
                    eventTab.getKeywordFilter().updateFilter();
                }
            }
        };
        return listener;
    }

    private ItemListener getFaultLevelListener(final FaultTabLayout faultTab)
    {
        ItemListener listener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Fault-tab counterpart: re-runs the fault table's filter, whose
                // DeviceAndLevelFilter reads the level combo model when it runs.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    updateClearFilterButtonState();
                    faultTab.getKeywordFilter().updateFilter();
                }
            }
        };
        return listener;
    }

    private ItemListener getFaultDeviceItemListener(final FaultTabLayout faultTab)
    {
        ItemListener listener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Device changes take the same path; DeviceAndLevelFilter reads the device combo's
                // selection when updateFilter runs.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    updateClearFilterButtonState();
                    faultTab.getKeywordFilter().updateFilter();
                }
            }
        };
        return listener;
    }

    private ItemListener getEventDeviceItemListener(final EventTabLayout eventTab)
    {
        ItemListener listener = new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // updateClearFilterButtonState recomputes the clear buttons of both tabs, not
                    // only the one whose combo changed.
                    updateClearFilterButtonState();
                    eventTab.getKeywordFilter().updateFilter();
                }
            }
        };
        return listener;
    }

    private void initFilterActions()
    {
        FaultTabLayout faultTab = layout.getFaultLayout();
        EventTabLayout eventTab = layout.getEventLayout();

        // Clear-filter buttons reset keyword and both combos to index 0; each reset that changes a
        // combo fires the item listeners registered below.
        faultTab.getClearFilterButton().addActionListener(getClearFaultFilterAction(faultTab));

        eventTab.getClearFilterButton().addActionListener(getClearEventFilterAction(eventTab));

        faultTab.getKeywordFilter().addChangeListener(getKeywordFilterChangeListener());

        eventTab.getKeywordFilter().addChangeListener(getKeywordFilterChangeListener());

        eventTab.getLevelComboBox().addItemListener(getEventLevelListener(eventTab));

        faultTab.getLevelComboBox().addItemListener(getFaultLevelListener(faultTab));

        faultTab.getDeviceComboBox().addItemListener(getFaultDeviceItemListener(faultTab));

        eventTab.getDeviceComboBox().addItemListener(getEventDeviceItemListener(eventTab));

        // The row filters hold the combo models, not a copy of their selection, so updateFilter
        // after each combo change is what makes a new choice take effect.
        ComboBoxModel faultDeviceModel = faultTab.getDeviceComboBox().getModel();
        ComboBoxModel faultLevelModel = faultTab.getLevelComboBox().getModel();
        faultTab.getKeywordFilter().setExtFilter(new DeviceAndLevelFilter(faultDeviceModel, faultLevelModel));

        ComboBoxModel eventLevelModel = eventTab.getLevelComboBox().getModel();
        ComboBoxModel eventDeviceModel = eventTab.getDeviceComboBox().getModel();
        // Arguments go device model first and level model second, matching the two-argument
        // constructor.
        eventTab.getKeywordFilter().setExtFilter(new DeviceAndLevelFilter(eventDeviceModel, eventLevelModel));
    }

    private void updateClearFilterButtonState()
    {
        FaultTabLayout faultTab = layout.getFaultLayout();
        EventTabLayout eventTab = layout.getEventLayout();

        // A tab's clear button is enabled when any filter differs from its default: a non-empty
        // keyword or a combo index above 0. Example: empty keyword, level index 0, device index 2
        // gives true; all defaults give false, and index -1 for no selection also counts as
        // default.
        boolean isEnabled = false;
        isEnabled |= faultTab.getKeywordFilter().getKeyword().length() > 0;
        isEnabled |= faultTab.getLevelComboBox().getSelectedIndex() > 0;
        isEnabled |= faultTab.getDeviceComboBox().getSelectedIndex() > 0;
        faultTab.getClearFilterButton().setEnabled(isEnabled);

        isEnabled = false;
        isEnabled |= eventTab.getKeywordFilter().getKeyword().length() > 0;
        isEnabled |= eventTab.getLevelComboBox().getSelectedIndex() > 0;
        isEnabled |= eventTab.getDeviceComboBox().getSelectedIndex() > 0;
        eventTab.getClearFilterButton().setEnabled(isEnabled);
    }

    private ActionListener getRefreshActionListener()
    {
        return new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {

                // Device combos are resynced before the refresh so their lists reflect the
                // launcher's current sub-devices.
                firreArrayAdded(getDeviceID());

                // Refreshes faults for getDeviceID() and its sub-devices; AsyncExcutor.execute
                // returns the task results, which are checked for errors before the tooltip is
                // set.
                EventTaskRequester.doRefreshFaultEventsTask(parent, getSelectedSourceID());
                // The refresh time is the local clock rendered in the device's time zone, not a
                // time reported by the device.
                String dateNowStr = TimeUtil.gmtToString(new Date().getTime(), LauncherManager.getInstance()
                        .getLauncher(getDeviceID()).getDeviceTimeZone());
                String head = ResourceManager.getStringWithColon("LAST_REFRESH_TIME") + ' ';

                layout.getFaultLayout().getRefreshButton().setToolTipText(head + dateNowStr);

            }
        };
    }

    private ActionListener getAllEventRefreshActionListener()
    {
        return new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                firreArrayAdded(getDeviceID());
                // The all-events tab uses the all-devices refresh for the same ID list, then
                // toggles the sort again through sortTime.
                EventTaskRequester.doRefreshAllDevicesEventsTask(parent, getSelectedSourceID());
                sortTime();
                String dateNowStr = TimeUtil.gmtToString(new Date().getTime(), LauncherManager.getInstance()
                        .getLauncher(getDeviceID()).getDeviceTimeZone());
                String head = ResourceManager.getStringWithColon("LAST_REFRESH_TIME") + ' ';
                layout.getEventLayout().getRefreshButton().setToolTipText(head + dateNowStr);
            }
        };
    }


    private PropertyPaneAction getClearActionListener()
    {
        return new PropertyPaneAction()
        {
            /**
             * 用于序列化的唯一标识
             */
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(List<Object> rowUserObject)
            {
                // Clearing asks for confirmation first; nothing is sent when showDialog returns
                // false.
                String desc = ResourceManager.getString("ALARM_CLEAR_DESC");
                String result = ResourceManager.getString("ALARM_CLEAR_SUGGESTION");
                if (ConfirmDialog.showDialog(EventManagerPanel.this.parent, ConfirmDialog.Level.INFO, desc,
                        result, "", new String[] {"" }))
                {
                    // Marked rows come from whichever tab is selected when the action fires, not
                    // from the table that owns the popup.
                    List<Event> toBeClearedEvents = getMarkedEvent();
                    EventTaskRequester.doClearFaultTask(parent, toBeClearedEvents);

                    // The fault list is refreshed after the clear whether or not some events
                    // failed.
                    EventTaskRequester.doRefreshFaultEventsTask(parent, getSelectedSourceID());
                }
            }

            @Override
            protected PropertyPaneAction.MenuInfo getMenuInfo()
            {
                return new PropertyPaneAction.MenuInfo(null, "clearCurrentEvent");
            }

            @Override
            protected boolean isAvailable()
            {
                // Unavailable for read-only users and when no rows are passed in; otherwise the
                // base class decides.
                List<Object> rowUserObject = getUserObject();
                if (isReadonlyUser())
                {
                    return false;
                }
                if (null == rowUserObject || rowUserObject.isEmpty())
                {
                    return false;
                }
                return super.isAvailable();
            }
        };
    }

    private PropertyPaneAction getSaveMarkedAlarmActionListener()
    {
        PropertyPaneAction saveMarkedAlarmAction = new PropertyPaneAction()
        {
            /**
             * 用于序列化的唯一标识
             */
            private static final long serialVersionUID = 1L;

            /**
             * 执行动作
             *
             * @param rowUserObject Object
             */
            @Override
            public void actionPerformed(List<Object> rowUserObject)
            {
                // Saves the marked events of the selected tab; isFaultTabSelected also picks the
                // CSV header and whether the recover-time column is written.
                List<Event> markedEvents = getMarkedEvent();
                EventTaskRequester.doSaveMarkedEventTask(parent, markedEvents, isFaultTabSelected());
            }

            @Override
            protected PropertyPaneAction.MenuInfo getMenuInfo()
            {
                return new PropertyPaneAction.MenuInfo(null, "sava");
            }

            /**
             * 获取动作是否可用
             *
             * @return 是否可用
             */
            @Override
            protected boolean isAvailable()
            {
                // Unlike clear, saving is open to read-only users; only a null or empty row list
                // disables it.
                List<Object> rowUserObject = getUserObject();
                if (null == rowUserObject || rowUserObject.isEmpty())
                {
                    return false;
                }
                return super.isAvailable();
            }

            @Override
            public String getReason(List<Object> rowUserObject)
            {
                return null;
            }
        };
        saveMarkedAlarmAction.setDeviceID(deviceID);
        return saveMarkedAlarmAction;
    }

    private ChangeListener getEventTabbedListener()
    {
        ChangeListener listener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Every tab switch resyncs the device combos and, when the fault tab becomes
                // selected, runs the all-devices refresh for the array and its sub-devices before
                // the buttons are updated.
                firreArrayAdded(deviceID);
                if (isFaultTabSelected())
                {
                    EventTaskRequester.doRefreshAllDevicesEventsTask(parent, getSelectedSourceID());
                }
                updateButtonState();
            }
        };
        return listener;
    }

    @Override
    public void fireFaultCleared(Collection<Event> events, Map<Event.Identifier, Long> failedMap)
    {
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        TimeZone zone = null;

        TableRow<Event, Event.Identifier> tableRow = null;
        // Events whose identifiers appear in failedMap are skipped. The rows built for the other
        // events are removed from the fault table, then the detail pane is refreshed.
        for (Event event : events)
        {
            // failedMap must be non-null; its keys are identifiers of events that could not be
            // cleared, so their rows stay in the table.
            if (failedMap.containsKey(event.getIdentifier()))
            {
                continue;
            }
            // The zone is looked up per event because one batch can hold events from the array and
            // from its sub-devices.
            zone = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
            tableRow = convertFaultRow(event, zone);
            tableRows.add(tableRow);
        }
        layout.getFaultTableModel().removeRow(tableRows.toArray(new TableRow[tableRows.size()]));
        // The rows left after removal decide which placeholder the detail pane shows; see
        // handlerDetailPane.
        handlerDetailPane(layout.getFaultTable(), layout.getCurrentEventDetail());
    }

    public void fireClearAllEvents()
    {
        layout.getEventTableModel().removeAll();
        handlerDetailPane(layout.getEventTable(), layout.getAllEventDetail());
    }

    @Override
    public void fireFaultEventsAdded(Collection<Event> events)
    {
        List<TableRow<Event, Event.Identifier>> faultToBeAdded = new ArrayList<TableRow<Event, Event.Identifier>>(0);
        TimeZone zone = null;
        for (Event event : events)
        {
            // Only fault-level events that are not recovered become fault rows; all others are
            // ignored here.
            if (event.getLevel().isFault() && !event.isRecovered())
            {
                zone = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
                faultToBeAdded.add(convertFaultRow(event, zone));
            }
        }
        layout.getFaultTableModel().addRow(faultToBeAdded.toArray(new TableRow[faultToBeAdded.size()]));

        // When a specific level is chosen in the fault combo, setFilter(Level) re-selects it and
        // refreshes the buttons; with the all-levels item selected it does nothing.
        setFilter(layout.getFaultLayout().getLevelComboBox());

        handlerDetailPane(layout.getFaultTable(), layout.getCurrentEventDetail());
    }

    private void handlerDetailPane(IsmTable eventTable, final EventDetail eventDetailPane)
    {
        // Shows a placeholder only: the no-data message for an empty table and the other message
        // when rows exist but none is marked. With marked rows the pane is left to ListenerProxy.
        if (Utils.isNullList(eventTable.getAllRows()))
        {
            eventDetailPane.showMainPanel(false, ResourceManager.getString("event.no.data.detail.info.desc"));
            return;
        }
        if (Utils.isNullList(eventTable.getMarkedRows()))
        {
            eventDetailPane.showMainPanel(false, ResourceManager.getString("event.more.data.detail.info.desc"));
            return;
        }
    }

    @Override
    public void fireEventsAdded(List<Event> events)
    {
        // The all-events table is replaced, not merged: it is emptied before the new list is
        // added.
        fireClearAllEvents();
        TimeZone zone = null;
        List<TableRow> rowList = new ArrayList<TableRow>(0);
        for (Event event : events)
        {
            zone = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
            rowList.add(convertEventRow(event, zone));
        }

        layout.getEventTableModel().addRow(rowList.toArray(new TableRow[rowList.size()]));
        setFilter(layout.getFaultLayout().getLevelComboBox());
        handlerDetailPane(layout.getEventTable(), layout.getAllEventDetail());
    }

    private void setFilter(JComboBox levelbox)
    {
        // The selected item is null when the combo is empty; the identity check against
        // COMBOBOX_ITEM_ALL_LEVEL works because that same instance was added to the combo.
        Pair<?, ?> levelFilter = (Pair<?, ?>) levelbox.getModel().getSelectedItem();
        if (null != levelFilter && levelFilter != COMBOBOX_ITEM_ALL_LEVEL)
        {
            Event.Level eventLevel = (Event.Level) levelFilter.getKey();
            setFilter(eventLevel);
        }
    }

    @Override
    public void fireFaultEventUpdated(Collection<Event> events)
    {
        TimeZone zon = null;
        for (Event event : events)
        {

            // Non-fault events are ignored; an unrecovered fault updates its row and a recovered
            // one removes it, both using a fully built row.
            if (event.getLevel().isFault())
            {
                zon = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
                if (!event.isRecovered())
                {
                    layout.getFaultTableModel().updateRow(convertFaultRow(event, zon));
                }
                else
                {
                    layout.getFaultTableModel().removeRow(convertFaultRow(event, zon));
                }
            }
        }
        setFilter(layout.getFaultLayout().getLevelComboBox());
    }

    @Override
    public void fireFaultEventRemoved(Collection<Event> events)
    {
        List<TableRow> faultToBeRemoved = new ArrayList<TableRow>(0);
        TableRow row = null;
        for (Event event : events)
        {
            // A one-column row carrying just the event and its identifier is built; no display
            // cells are computed for rows being removed.
            row = new DefaultTableRow<Event, Event.Identifier>(1, event, event.getIdentifier());
            // Skips recovered and non-fault events, the same condition fireFaultEventsAdded uses
            // when adding.
            if (event.getLevel().isFault() && !event.isRecovered())
            {
                faultToBeRemoved.add(row);
            }
        }
        layout.getFaultTableModel().removeRow(faultToBeRemoved.toArray(new TableRow[faultToBeRemoved.size()]));
        setFilter(layout.getFaultLayout().getLevelComboBox());
    }

    private boolean isReadonlyUser()
    {
        // With no launcher for the device the user is treated as not read-only.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        if (null == launcher)
        {
            return false;
        }
        User user = launcher.getDeviceContext().getCurrentUser();
        User.Level currentlevel = user.getLevel();
        // Any level whose value is greater than Admin's counts as read-only; for example, if
        // Admin's value were 2, a value of 3 is read-only while 2 and 1 are not. A null level is
        // not read-only.
        if (null != User.Level.Admin && null != currentlevel)
        {
            if (currentlevel.getValue() > User.Level.Admin.getValue())
            {
                return true;
            }
        }
        return false;
    }

    private void updateButtonState()
    {
        // Selected view rows drive the buttons here, while the actions and detail panes read the
        // table's marked rows.
        int markedFaultCount = layout.getFaultTable().getSelectedRowCount();
        layout.getFaultLayout().getClearButton().setEnabled(markedFaultCount > 0);

        // updateButtonState never enables the clear button for a read-only user, whatever is
        // selected.
        if (isReadonlyUser())
        {
            layout.getFaultLayout().getClearButton().setEnabled(false);
        }

        layout.getFaultLayout().getSaveButton().setEnabled(markedFaultCount > 0);

        int markedEventCount = layout.getEventTable().getSelectedRowCount();
        layout.getEventLayout().getSaveButton().setEnabled(markedEventCount > 0);
    }

    /**
     * No-op; device combo entries are maintained by firreArrayAdded instead.
     */
    @Override
    public void fireSourceAdded(String... sourceIDs)
    {
    }

    @Override
    public void fireSourceRemoved(String... deviceIDs)
    {
    }

    private TableRow<Event, Event.Identifier> convertFaultRow(Event event, TimeZone zone)
    {
        // A null event yields a null row.
        if (null == event)
        {
            return null;
        }

        // Row width follows the number of fault column names.
        int columnCount = EventManagerLayout.getFaultColumnName().length;

        return getTableRow(event, zone, columnCount);
    }

    private TableRow<Event, Event.Identifier> convertEventRow(Event event, TimeZone zone)
    {
        if (null == event)
        {
            return null;
        }
        int columnCount = EventManagerLayout.getEventColumnName().length;
        TableRow<Event, Event.Identifier> row = getTableRow(event, zone, columnCount);
        // The recover time comes from getEventTime(event, false) in the same zone; unrecovered
        // events get an empty cell.
        String recoverTime = event.isRecovered()
                ? TimeUtil.gmtToString(EventManager.getInstance().getEventTime(event, false),
                        zone)
                : "";
        // Column 5 is written on top of the shared cells 0 to 4, so the event table needs at least
        // six columns.
        row.setValueAt(5, recoverTime);
        return row;
    }

    private TableRow<Event, Event.Identifier> getTableRow(Event event, TimeZone zone, int columnCount)
    {
        // The row's key is the event's identifier and its user object the Event itself, which
        // getMarkedEvent and DeviceAndLevelFilter cast back.
        TableRow<Event, Event.Identifier> row = new DefaultTableRow<Event, Event.Identifier>(columnCount, event,
                event.getIdentifier());
        row.setValueAt(0, SwingUtil.getLevelCell(event.getLevel()));
        row.setValueAt(1, CommonUtil.getDeviceName(event.getIdentifier().getDeviceID()));
        // Event ID as upper-case hex: 255 gives "0xFF" and 4096 gives "0x1000"; a negative ID
        // gives 16 hex digits from Long.toHexString. The CSV export writes the same value in lower
        // case.
        row.setValueAt(2, "0x" + Long.toHexString(event.getEventID()).toUpperCase(ResourceManager.getLocale()));
        row.setValueAt(3, event.getDescription());
        row.setValueAt(
                4,
                new IsmTableCell.EventTimeCell(event, zone));
        return row;
    }

    private static String getDeviceName(String deviceID)
    {
        return CommonUtil.getDeviceName(deviceID);
    }

    private List<Event> getMarkedEvent()
    {
        List<Event> events = new ArrayList<Event>(0);
        IsmTable model = null;

        // The table is chosen by the selected tab.
        if (isFaultTabSelected())
        {
            model = layout.getFaultTable();
        }
        else
        {
            model = layout.getEventTable();
        }
        List<TableRow> rows = model.getMarkedRows();

        for (TableRow row : rows)
        {
            // Each marked row's user object is cast to Event, as set by getTableRow.
            events.add((Event) row.getUserObject());
        }
        return events;
    }

    private List<String> getSelectedSourceID()
    {
        // Returns the device ID followed by its sub-device IDs, regardless of the device combo
        // selection; an array "A" with sub-devices "B" and "C" gives [A, B, C].
        List<String> deviceIDs = new ArrayList<String>(0);
        deviceIDs.add(getDeviceID());
        deviceIDs.addAll(getArraySubDeviceIDs(getDeviceID()));
        return deviceIDs;
    }

    private boolean isFaultTabSelected()
    {
        // Tab 0 is treated as the fault tab throughout this class.
        return layout.getEventTabbedPane().getSelectedIndex() == 0;
    }

    /**
     * sortTime
     */
    public void sortTime()
    {
        // Sorts column 3 of each table's model. The calls are interleaved but each table gets two
        // toggles: under DefaultRowSorter's rules a column that is not yet the primary sort key
        // becomes ascending then descending, while one already primary is reversed twice and keeps
        // its direction.
        layout.getFaultTable().getRowSorter().toggleSortOrder(3);
        layout.getEventTable().getRowSorter().toggleSortOrder(3);
        layout.getFaultTable().getRowSorter().toggleSortOrder(3);
        layout.getEventTable().getRowSorter().toggleSortOrder(3);

    }

    private List<String> getArraySubDeviceIDs(String deviceIdentifer)
    {
        // Empty list when no launcher is found; otherwise a copy of getSubDeviceIDs.
        List<String> subDeviceIDs = new ArrayList<String>(0);
        Launcher launcher = CommonUtil.getLauncher(deviceIdentifer);
        if (null != launcher)
        {
            subDeviceIDs.addAll(getSubDeviceIDs(launcher));
        }
        return subDeviceIDs;
    }


    private static final class MyClearFaultListner implements ActionListener
    {
        private final FaultTabLayout faultTab;

        private MyClearFaultListner(FaultTabLayout faultTab)
        {
            this.faultTab = faultTab;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Resets the fault tab's filters to defaults; combos whose selection changes fire
            // their item listeners, which re-run the filter and the button state.
            faultTab.getKeywordFilter().setKeyword("");
            faultTab.getLevelComboBox().setSelectedIndex(0);
            faultTab.getDeviceComboBox().setSelectedIndex(0);
        }
    }


    private static final class MyCustClearEventListner implements ActionListener
    {
        private final EventTabLayout eventTab;

        private MyCustClearEventListner(EventTabLayout eventTab)
        {
            this.eventTab = eventTab;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Same reset for the all-events tab.
            eventTab.getKeywordFilter().setKeyword("");
            eventTab.getLevelComboBox().setSelectedIndex(0);
            eventTab.getDeviceComboBox().setSelectedIndex(0);
        }
    }


    private class ListenerProxy implements ListSelectionListener
    {
        private final IsmTable table;
        private final EventDetail eventDetail;

        /**
         * @param table
         * @param eventDetail
         */
        public ListenerProxy(IsmTable table, EventDetail eventDetail)
        {
            this.table = table;
            this.eventDetail = eventDetail;
        }

        @Override
        public void valueChanged(ListSelectionEvent e)
        {

            if (null == e)
            {
                return;
            }
            // Events fired while the selection is still adjusting are skipped; only the final
            // selection updates buttons and detail.
            if (e.getValueIsAdjusting())
            {
                return;
            }
            updateButtonState();
            showEventDetail();
        }

        private void showEventDetail()
        {
            // While the table reports a structure change the detail pane is left untouched.
            if (table.isStructureChanged())
            {
                return;
            }
            updateEventDetail();
        }

        /**
         * update event detail
         */
        public void updateEventDetail()
        {
            // Four cases: an empty table and a table with no marked rows each show a message,
            // exactly one marked row shows that event, and two or more show the same message as no
            // marked rows.
            List<TableRow> rows = table.getMarkedRows();
            if (Utils.isNullList(table.getAllRows()))
            {
                eventDetail.showMainPanel(false, ResourceManager.getString("event.no.data.detail.info.desc"));
                return;
            }
            if (Utils.isNullList(rows))
            {
                eventDetail.showMainPanel(false, ResourceManager.getString("event.more.data.detail.info.desc"));
                return;
            }
            if (rows.size() == 1)
            {
                Event event = (Event) rows.get(0).getUserObject();

                // Old field content is cleared before the new event's icon and data are set.
                eventDetail.clearData();
                eventDetail.getLblEventLevelValue().setIcon(SwingUtil.getLevelIcon(event.getLevel()));

                eventDetail.setData(event);
                eventDetail.showMainPanel(true, "");
                return;
            }
            eventDetail.showMainPanel(false, ResourceManager.getString("event.more.data.detail.info.desc"));
        }
    }


    /**
     * Holder for static helpers. Each do method wraps a single Callable, runs it through
     * AsyncExcutor with the given window as owner, and inspects element 0 of the returned results.
     */
    private static abstract class EventTaskRequester
    {
        public static void doClearFaultTask(final Window eventManageDialog, List<Event> toBeClearedEvents)
        {
            List<?> failedMapList = AsyncExcutor.execute(eventManageDialog,
                    new Callable[] {createClearFaultTask(toBeClearedEvents) });
            handleClearFaultResult(eventManageDialog, toBeClearedEvents, failedMapList);
        }

        public static void doRefreshFaultEventsTask(Window eventManageDialog, List<String> deviceIDs)
        {
            List<?> results = AsyncExcutor.execute(eventManageDialog,
                    new Callable[] {createRefreshFaultEventsTask(deviceIDs) });
            // Refresh tasks catch their own exceptions and return them as the result, so
            // handleExcuteResult can show them; an empty string marks success and is ignored.
            handleExcuteResult(eventManageDialog, results);
        }

        public static void doRefreshAllEventsTask(Window eventManageDialog, String deviceID)
        {
            List<?> results = AsyncExcutor.execute(eventManageDialog,
                    new Callable[] {createRefreshAllEventsTask(deviceID) });
            handleExcuteResult(eventManageDialog, results);
        }

        public static void doRefreshAllDevicesEventsTask(Window eventManageDialog, List<String> deviceIDs)
        {
            List<?> results = AsyncExcutor.execute(eventManageDialog,
                    new Callable[] {createRefreshAllDevicesEventsTask(deviceIDs) });
            handleExcuteResult(eventManageDialog, results);
        }

        private static Callable createRefreshAllEventsTask(final String deviceID)
        {
            return new Callable()
            {
                @Override
                public Object call()
                {
                    // Renames whichever thread runs the task, so it is labelled in logs and thread
                    // dumps.
                    Thread.currentThread().setName("Refresh all faults");
                    try
                    {
                        EventManager.getInstance().refreshAllEvents(deviceID);
                        return "";
                    }
                    catch (Exception e)
                    {
                        return e;
                    }
                }
            };
        }

        private static Callable createRefreshAllDevicesEventsTask(final List<String> deviceIDs)
        {
            return new Callable()
            {
                @Override
                public Object call()
                {
                    Thread.currentThread().setName("Refresh all devices faults");
                    try
                    {
                        EventManager.getInstance().refreshAllDevicesEvents(deviceIDs);
                        return "";
                    }
                    catch (Exception e)
                    {
                        return e;
                    }
                }
            };
        }

        public static void doSaveAllEventTask(final JDialog eventManageDialog, List<Event> events)
        {
            // Saving everything uses the history layout: the all-events header and the
            // recover-time column.
            doSaveMarkedEventTask(eventManageDialog, events, false);
        }

        public static void doSaveMarkedEventTask(
                final Window eventManageDialog, List<Event> markedEvents,
                boolean saveFualt)
        {
            // Null or empty input returns before any dialog is shown.
            if (null == markedEvents || markedEvents.isEmpty())
            {
                return;
            }

            String title = ResourceManager.getString("ALARM_SAVE_TITLE");
            IsmFileChooser chooser = new IsmFileChooser(title);

            // The chooser starts with the alarm title; the event title replaces it for history
            // saves.
            if (!saveFualt)
            {
                chooser.setDialogTitle(ResourceManager.getString("EVENT_SAVE_TITLE"));
            }
            chooser.setName("ISMV1R2_platform_AlarmInterfaceImpl_chooser");
            // Only the CSV filter is offered; the all-files filter is turned off.
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addFileFilter(
                    new String[] {ResourceManager.getString("ALARM_EXPORT_TYPE_CSV") },
                    ResourceManager.getString("ALARM_EXPORT_CSV"));

            // The default file name is a resource prefix plus the local time as 14 digits, year
            // first down to seconds.
            SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = date.format(new Date());
            chooser.setSelectedFile(new File(ResourceManager.getString("CONFIG.ALARM.RESTORE.EVENT.MESSAGE") + time));

            // GBK is chosen when the UI language contains "zh"; saveEventToFile acts only on the
            // value "GBK".
            String charSet = "UTF-8";
            if (ResourceManager.getLocale().getLanguage().contains("zh"))
            {
                charSet = "GBK";
            }

            int option = chooser.showSaveDialog(eventManageDialog);
            // Cancelling the chooser ends the save without any output.
            if (option == JFileChooser.APPROVE_OPTION)
            {
                File aFile = chooser.getSelectedFile();
                String name = aFile.getName();
                // The canonical path is used when it can be resolved, otherwise the path as given.
                String tmp = getFilePath(aFile);
                // The directory is everything up to the last separator in the canonical path.
                // Re-joining it with the separator can give a doubled separator, which the file
                // system tolerates.
                String dir = tmp.substring(0, tmp.lastIndexOf(java.io.File.separator) + 1);
                // The extension is a dot plus the CSV type string from resources.
                String filetype = new StringBuilder()
                        .append('.')
                        .append(ResourceManager.getString("ALARM_EXPORT_TYPE_CSV"))
                        .toString();
                // Lower-casing uses Locale.ENGLISH so the result does not depend on locale case
                // rules. The check is indexOf, not endsWith: with a lower-case type t, "report"
                // becomes "report.t", but "report.t.old" is left unchanged.
                if (-1 == name.toLowerCase(Locale.ENGLISH).indexOf(filetype))
                {
                    name += filetype;
                }
                String filename = dir + java.io.File.separator + name;
                saveEventToFile(eventManageDialog, markedEvents, filename, saveFualt, charSet);
            }
        }

        private static String getFilePath(File aFile)
        {
            try
            {
                return aFile.getCanonicalPath();
            }
            catch (IOException e)
            {
                // If the canonical path cannot be resolved, the plain path is used.
                return aFile.toPath().toString();
            }
        }

        /**
         * @param markedEvents
         * @param fileName
         * @param saveFualt
         */
        private static void saveEventToFile(
                Window eventManageDialog,
                List<Event> markedEvents, String fileName, boolean saveFualt, String charSet)
        {
            // Three stream layers are kept so each can be closed in finally. Closing the
            // BufferedWriter is what flushes the text to the file, and the info dialog is shown
            // before that close runs.
            BufferedWriter bufferedWriter = null;
            OutputStreamWriter osw = null;
            FileOutputStream outputStream = null;

            try
            {
                outputStream = new FileOutputStream(fileName);
                // GBK is named explicitly; every other charset value, including "UTF-8", writes
                // with the JVM default charset.
                if ("GBK".equals(charSet))
                {
                    osw = new OutputStreamWriter(outputStream, "GBK");
                }
                else
                {
                    osw = new OutputStreamWriter(outputStream, Charset.defaultCharset());
                }
                bufferedWriter = new BufferedWriter(osw);
                saveEvents(markedEvents, bufferedWriter, saveFualt);
                DialogUtils.showInfoDialog(eventManageDialog);
            }
            catch (RuntimeException e)
            {
                // Runtime and checked failures are handled alike: logged, then reported with the
                // same IsmException.
                LOGGER.error("save marked ss alarm error :" + e);
                DialogUtils.showErrorDialog(eventManageDialog, new IsmException(-11L));
            }
            catch (Exception e)
            {
                LOGGER.error("save marked alarm error :" + e);
                DialogUtils.showErrorDialog(eventManageDialog, new IsmException(-11L));
            }
            finally
            {
                closeStream(bufferedWriter, osw, outputStream);
            }
        }

        public static void closeStream(Closeable... cs)
        {
            // A null varargs array is skipped. Each entry is closed in its own try, so a failure
            // or a null entry, as when the output stream could not be opened, is only logged and
            // the rest are still closed.
            if (cs != null)
            {
                for (Closeable closeable : cs)
                {
                    try
                    {
                        // Closing an already closed wrapped stream, as happens for osw and
                        // outputStream after the BufferedWriter closes them, has no effect for
                        // these stream classes.
                        closeable.close();
                    }
                    catch (Exception e)
                    {
                        LOGGER.error("close stream error!" + e);
                    }
                }
            }
        }


        private static void saveEvents(List<Event> markedEvents, BufferedWriter bufferdWriter, boolean saveFualt)
                throws IOException
        {
            // The header is written once, before the first event; an empty list writes nothing at
            // all.
            Boolean flag = true;
            String tableHead = null;
            String alarmStr = null;
            for (Event event : markedEvents)
            {
                tableHead = "";
                if (flag)
                {
                    // History saves use the history header, fault saves the current-alarm header.
                    if (!saveFualt)
                    {
                        tableHead = ResourceManager.getString("ALARM_EXPORT_TABLE_HISTROY_HEAD");
                        bufferdWriter.write(tableHead);
                        bufferdWriter.newLine();
                    }
                    else
                    {
                        tableHead = ResourceManager.getString("ALARM_EXPORT_TABLE_CURRENT_HEAD");
                        bufferdWriter.write(tableHead);
                        bufferdWriter.newLine();
                    }
                }
                // Each event becomes one line; the flag is cleared after the first so the header
                // is not repeated.
                alarmStr = convertEventToStr(event, saveFualt);
                bufferdWriter.write(alarmStr);
                bufferdWriter.newLine();
                flag = false;
            }
        }

        private static String convertEventToStr(Event event, boolean isFault)
        {
            // A null event becomes an empty line in the file.
            if (null == event)
            {
                return "";
            }

            StringBuilder builder = new StringBuilder();

            // Cells in order: level, device name, hex event ID, the time from getEventTime(event,
            // true), recover time (history only), description, detail, suggestion. Fault saves
            // give 7 cells and history saves 8, and every cell ends with a comma, so each line
            // ends with one.
            createCSVCell(builder, event.getLevel().toString());
            String deviceID = event.getIdentifier().getDeviceID();
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);

            // The device name comes from the launcher and is empty when none is registered; the
            // table uses CommonUtil.getDeviceName instead.
            createCSVCell(builder, null == launcher ? "" : launcher.getDeviceName());
            // Lower-case hex, unlike the table's upper-case form: 255 gives "0xff".
            createCSVCell(builder, "0x" + Long.toHexString(event.getEventID()));

            // Times use the device's zone when a launcher exists, otherwise the JVM default zone.
            TimeZone timeZone = TimeZone.getDefault();
            if (null != launcher)
            {
                timeZone = launcher.getDeviceTimeZone();
            }
            createCSVCell(builder,
                    TimeUtil.gmtToString(EventManager.getInstance().getEventTime(event, true), timeZone));
            if (!isFault)
            {
                String ret = "";
                // A recover time of 0 or less is written as an empty cell; the table's recover
                // column is decided by isRecovered instead.
                if (event.getRecoverTime() > 0)
                {
                    ret = TimeUtil.gmtToString(EventManager.getInstance().getEventTime(event, false), timeZone);
                }

                createCSVCell(builder, ret);
            }

            createCSVCell(builder, event.getDescription());
            createCSVCell(builder, event.getDetail());
            createCSVCell(builder, event.getSuggestion());
            return builder.toString();
        }

        private static void createCSVCell(StringBuilder out, String content)
        {
            // Each value is wrapped in double quotes with inner quotes doubled, so He said "hi"
            // becomes "He said ""hi""", followed by a comma.
            out.append('"');
            // When CsvUtils reports a leading character it treats as invalid, a tab is placed
            // inside the quotes before the text.
            if (CsvUtils.isStartswithInvalidChar(content))
            {
                out.append('\t');
            }
            out.append(content.replace("\"", "\"\""));
            out.append('"').append(',');
        }

        private static Callable createClearFaultTask(List<Event> toBeClearedEvents)
        {
            final List<Event> toBeCleared = toBeClearedEvents;
            return new Callable()
            {
                @Override
                public Map<Event.Identifier, Long> call()
                {
                    Thread.currentThread().setName("Clear fault");
                    // manualRecover fills the map with the identifier and error code of each event
                    // it could not clear; the map itself is the task result.
                    Map<Event.Identifier, Long> failedMap = new HashMap<Event.Identifier, Long>(0);
                    EventManager.getInstance().manualRecover(toBeCleared, failedMap);
                    return failedMap;
                }
            };
        }

        private static Callable createRefreshFaultEventsTask(final List<String> deviceIDs)
        {
            return new Callable()
            {
                @Override
                public Object call()
                {
                    Thread.currentThread().setName("Refresh all faults");
                    try
                    {
                        // The ID list is converted to the array that refreshFaultEvents takes.
                        EventManager.getInstance().refreshFaultEvents(deviceIDs.toArray(new String[deviceIDs.size()]));
                        return "";
                    }
                    catch (Exception e)
                    {
                        return e;
                    }
                }
            };
        }

        /**
         * Unlike the refresh tasks, exceptions from saveAllEvents are not caught here.
         */
        static Callable createSaveAllEventsTask(final String deviceID, String filePath)
        {
            final String fFilePath = filePath;
            return new Callable()
            {
                @Override
                public Object call()
                {
                    Thread.currentThread().setName("Save all events");
                    EventManager.getInstance().saveAllEvents(deviceID, fFilePath);
                    return "";
                }
            };
        }

        private static void handleClearFaultResult(Window eventManageDialog, List<Event> toBeClearedEvents,
                List<?> failedMapList)
        {
            // Empty results or a null first result are silent. A map shows the multi-error dialog
            // only when it has entries, so a full success shows nothing; a Throwable result gets
            // the plain error dialog.
            if (failedMapList.isEmpty())
            {
                return;
            }
            Object obj = failedMapList.get(0);

            if (null == obj)
            {
                return;
            }
            if (obj instanceof Map)
            {
                Map<Event.Identifier, Long> errorMap = (Map) obj;
                int failsize = errorMap.size();
                if (failsize > 0)
                {
                    showErrorDialog(eventManageDialog, toBeClearedEvents, errorMap);
                    return;
                }
            }
            else if (obj instanceof Throwable)
            {
                DialogUtils.showErrorDialog(eventManageDialog, (Throwable) obj);
            }
        }

        private static void showErrorDialog(Window eventManageDialog, List<Event> toBeClearedEvents,
                Map<Event.Identifier, Long> errorMsg)
        {
            String source = ResourceManager.getString("ALARM_TABLE_MODEL_SOURCE");
            String sequenceId = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_NO");
            String description = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC");
            String[] colNames = new String[] {source, sequenceId, description };
            // Summary counts: successes are the cleared list size minus the failed entries.
            // Example: 5 events with 2 failures report 3 succeeded and 2 failed.
            String errinfo = ResourceManager.getString("ALARM_BLOCK_SELECT_CLEAR_SUCCESS") + ' '
                    + (toBeClearedEvents.size() - errorMsg.size()) + ' '
                    + ResourceManager.getString("ALARM_COUNT_SURFIX_TITLE")
                    + ' ' + ResourceManager.getString("ALARM_BLOCK_SELECT_CLEAR_FAIL") + ' '
                    + errorMsg.size() + ' ' + ResourceManager.getString("ALARM_BLOCK_SELECT_BI");
            MultiErrorDialog meDialog = new MultiErrorDialog(eventManageDialog, errinfo, colNames);
            List<TableRow> tableRows = new ArrayList<TableRow>(0);
            DefaultTableRow<Event.Identifier, Event.Identifier> tableRow = null;
            String deviceID = null;
            IsmException exception = null;
            for (Map.Entry<Event.Identifier, Long> entry : errorMsg.entrySet())
            {
                // Each failure row uses the identifier as both user object and key, and shows the
                // device name, the event SN and the message for the returned error code.
                tableRow = new DefaultTableRow<Event.Identifier, Event.Identifier>(
                        colNames.length, entry.getKey(),
                        entry.getKey());
                deviceID = entry.getKey().getDeviceID();
                tableRow.setValueAt(0, getDeviceName(deviceID));
                tableRow.setValueAt(1, entry.getKey().getEventSN());
                // The Long code is wrapped in IsmException only to obtain its error message.
                exception = new IsmException(entry.getValue().longValue());
                tableRow.setValueAt(2, exception.getErrorMessage());
                tableRows.add(tableRow);
            }
            meDialog.getTableModel().setTableData(
                    tableRows.toArray(new TableRow[tableRows.size()]));
            meDialog.setVisible(true);
        }

        private static void handleExcuteResult(Window eventManageDialog, List<?> results)
        {
            if (results.isEmpty())
            {
                return;
            }
            Object obj = results.get(0);

            // BatchExecutionException is tested before the general Throwable case so its first
            // error message, index 0, is shown; string results fall through both checks.
            if (obj instanceof BatchExecutionException)
            {
                DialogUtils.showErrorDialog(
                        eventManageDialog,
                        ((BatchExecutionException) obj).getErrorMessage(0));
            }
            else if (obj instanceof Throwable)
            {
                DialogUtils.showErrorDialog(eventManageDialog, (Throwable) obj);
            }
        }
    }

    /**
     * Row filter combined into a tab's keyword filter. It reads the current selections of its
     * combo models on every include call and holds no selection state of its own.
     */
    private static class DeviceAndLevelFilter extends RowFilter<TableModel, Integer>
    {
        private ComboBoxModel sourceComboBoxModel;
        private ComboBoxModel levelComboBoxModel;

        public DeviceAndLevelFilter(ComboBoxModel sourceModel, ComboBoxModel levelModel)
        {
            this.sourceComboBoxModel = sourceModel;
            this.levelComboBoxModel = levelModel;
        }

        /**
         * With this constructor the device model stays null and include skips the device check.
         */
        public DeviceAndLevelFilter(ComboBoxModel levelModel)
        {
            this.levelComboBoxModel = levelModel;
        }

        @Override
        public boolean include(RowFilter.Entry<? extends TableModel, ? extends Integer> value)
        {
            // Expects the table model to be a DefaultTableModel whose rows carry Event user
            // objects, as built by getTableRow.
            DefaultTableModel model = (DefaultTableModel) value.getModel();
            int rowIndex = value.getIdentifier();
            TableRow row = model.getRow(rowIndex);
            Event event = (Event) row.getUserObject();

            // A row must pass the device check and then the level check; failing either hides it.
            if (null != sourceComboBoxModel)
            {
                Pair<?, ?> sourceFilter = (Pair<?, ?>) sourceComboBoxModel.getSelectedItem();
                if (null != sourceFilter)
                {
                    if (!filter(event, sourceFilter))
                    {
                        return false;
                    }
                }
            }

            Pair<?, ?> levelFilter = (Pair<?, ?>) levelComboBoxModel.getSelectedItem();
            // The all-levels item is compared by identity and the level by enum identity, so only
            // an exact level match passes.
            if (null != levelFilter && levelFilter != EventManagerPanel.COMBOBOX_ITEM_ALL_LEVEL)
            {
                Event.Level eventLevel = (Event.Level) levelFilter.getKey();
                if (event.getLevel() != eventLevel)
                {
                    return false;
                }
            }
            return true;
        }

        /**
         * 根据deviceId和sourcefiliter进行比较过滤
         * @param event 要过滤的事件
         * @param sourceFilter 要与之比较的filter
         * @return 过滤的结果
         */
        private boolean filter(Event event, Pair<?, ?> sourceFilter)
        {
            // Identity comparison works because initFilterComponents added this exact static
            // instance to the combo.
            if (sourceFilter != EventManagerPanel.COMBOBOX_ITEM_ALL_DEVICE)
            {
                // A specific device keeps only events whose device ID equals the item's key.
                String sourceID = sourceFilter.getKey().toString();
                if (!event.getIdentifier().getDeviceID().equals(sourceID))
                {
                    return false;
                }
            }
            else
            {
                // 从1开始是为了过滤掉"所有的设备"干扰项
                int len = sourceComboBoxModel.getSize();
                // With the all-devices item selected an event must still come from a device listed
                // in the combo. Example: entries [all, A, B] keep events from A and B and hide
                // events from C.
                boolean isInclude = isInclude(event, len);
                if (!isInclude)
                {
                    return false;
                }
            }
            return true;
        }

        private boolean isInclude(Event event, int len)
        {
            String sourceID = null;
            boolean isInclude = false;
            Pair<?, ?> sf = null;
            // Index 0 holds the all-devices item, so the scan starts at 1 and stops at the first
            // match.
            for (int i = 1; i < len; i++)
            {
                sf = (Pair<?, ?>) sourceComboBoxModel.getElementAt(i);
                sourceID = sf.getKey().toString();
                if (event.getIdentifier().getDeviceID().equals(sourceID))
                {
                    isInclude = true;
                    break;
                }
            }

            return isInclude;
        }
    }

    /**
     * 点击事件表中级别列的图标返回一个同级别的过滤
     * @param level 点击图标的级别
     */
    public void clickEventIcon(Event.Level level)
    {
        // A fault level selects that level in the fault combo; any other level resets it to all
        // levels.
        setFilter(level);
        // Only a switch away from tab 1 happens here; JTabbedPane fires the change listener at
        // once, which resyncs devices and runs its own all-devices refresh before filterUpdateBy
        // runs.
        if (layout.getEventTabbedPane().getSelectedIndex() == 1)
        {

            layout.getEventTabbedPane().setSelectedIndex(0);

        }
        filterUpdateBy(level);
    }

    /**
     * 使用此方法刷新表并过滤得到需要查询的表中数据
     */
    public void filterUpdateBy(Event.Level level)
    {
        // This panel registers itself as an EventManager listener here, on every call, rather than
        // in the constructor.
        EventManager.getInstance().addEventManagerListenerWithCheckDup(this);
        EventTaskRequester.doRefreshFaultEventsTask(parent, getSelectedSourceID());
        // The level is applied again after the refresh; null resets the fault level combo to all
        // levels.
        setFilter(level);
        firreArrayAdded(deviceID);
    }

    @Override
    public void clickToUpdate()
    {
        // A null level makes filterUpdateBy reset the fault level filter to all levels while
        // refreshing.
        filterUpdateBy(null);
    }
}
