/*
 * Swing panel with two tabs that show events from EventManager. Tab index 0 lists unrecovered
 * fault-level events, and the other tab lists an event history fetched on demand for one source.
 * EventManager calls back through the EventManagerListener methods, which turn each Event into a
 * table row keyed by its Identifier and add, update or remove rows in the layout's table models.
 * Combo-box choices and keywords reach each table through a DeviceAndLevelFilter installed in that
 * tab's KeywordFilterField, and most listeners end by recomputing which buttons are enabled.
 * Refresh, query, clear and save actions go through EventTaskRequester, which runs a Callable via
 * AsyncExcutor and reports the first result.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.Event.Identifier;
import com.huawei.ism.common.bean.Event.Level;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.base.utils.excel.CsvUtils;
import com.huawei.ism.ui.swing.IsmFileChooser;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.dialog.ConfirmDialog;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.MultiErrorDialog;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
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

public class EventManagerPanel extends PropertyPane implements EventManagerListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventManagerPanel.class);

    // / filter text static variable
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_LEVEL = new Pair<Object, Object>("COMBOBOX_ITEM_ALL_LEVEL",
            ResourceManager.getString("EVENT_ALL_LEVEL"));
    /**
     * Sentinel items that sit at index 0 of the combo boxes. Code detects them by identity (==) in
     * the row filter and by equals in refreshSourceComboBox, so these exact instances must be
     * reused. Their keys are string tags, while real items carry a device ID, a source ID or a
     * Level as key.
     */
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_SOURCE = new Pair<Object, Object>("COMBOBOX_ITEM_ALL_SOURCE",
            ResourceManager.getString("EVENT_ALL_SOURCE"));
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_DEVICE = new Pair<Object, Object>("COMBOBOX_ITEM_ALL_DEVICE",
            ResourceManager.getString("EVENT_ALL_DEVICE"));
    /**
     * The two SELECT_ sentinels are used only on the event tab, whose query needs one concrete
     * source. The fault tab uses the ALL_ sentinels instead.
     */
    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_SOURCE = new Pair<Object, Object>("COMBOBOX_ITEM_SELECT_SOURCE",
            ResourceManager.getString("EVENT_SELECT_SOURCE"));
    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_DEVICE = new Pair<Object, Object>("COMBOBOX_ITEM_SELECT_DEVICE",
            ResourceManager.getString("EVENT_SELECT_DEVICE"));

    private static final long serialVersionUID = 1L;
    /**
     * Owner window passed to every dialog and to AsyncExcutor, so prompts and progress belong to
     * the hosting window.
     */
    private Window parent = null;
    private EventManagerLayout layout;
    /**
     * Maps each owning device ID to the set of source IDs found for it through
     * LauncherManager.findDeviceOwner. fireSourceAdded fills it, synWithEventCache clears it, and
     * fireSourceRemoved prunes source IDs but keeps the device keys. refreshSourceComboBox
     * rebuilds the source lists from it.
     */
    private Map<String, Set<String>> deviceIDMap = new HashMap<String, Set<String>>(0);

    /**
     * Sentinel items are added before any listener is attached, so filling the empty combo boxes
     * (which selects their first item) triggers no filtering or button logic. updateButtonState
     * then sets the initial enabled state from the filled boxes and the empty tables.
     */
    public EventManagerPanel(Window parent) {
        this.parent = parent;
        layout = new EventManagerLayout();
        setLayout(new BorderLayout());
        add(layout, BorderLayout.CENTER);
        initFilterComponents();
        initListeners();
        updateButtonState();
    }

    /**
     *<P>按设备和故障级别设置故障过滤条件</P>
     * @param level
     * @param deviceID void
     */
    public void setFilter(Level level, String deviceID) {
        // Only the fault tab's boxes are changed here. A deviceID that matches no item leaves the
        // current device selection as it was, while null resets it to index 0. The explicit
        // refreshSourceComboBox call matters because setSelectedIndex fires no item event when the
        // index does not change, so the source list would otherwise stay stale.
        JComboBox deviceComboBox = this.layout.getFaultLayout().getDeviceComboBox();

        // 设备过滤
        if (null != deviceID) {
            Pair<?, ?> item = null;
            // Items are compared by key: device items are keyed by device ID, and the sentinel's
            // key is a string tag that no real device ID is expected to equal.
            final int size = deviceComboBox.getItemCount();
            for (int i = 0; i < size; i++) {
                item = (Pair<?, ?>) deviceComboBox.getItemAt(i);
                if (deviceID.equals(item.getKey())) {
                    // 选中对应的设备
                    deviceComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        else {
            deviceComboBox.setSelectedIndex(0);
        }

        // 故障级别过滤
        JComboBox levelBox = this.layout.getFaultLayout().getLevelComboBox();
        // The fault level box holds only fault levels, so a null or non-fault level cannot match
        // any item and resets the box to "all levels" at index 0.
        if (null != level && level.isFault()) {
            final int size = levelBox.getItemCount();
            Pair<?, ?> item = null;
            for (int i = 0; i < size; i++) {
                item = (Pair<?, ?>) levelBox.getItemAt(i);
                if (level.equals(item.getKey())) {
                    // 选中对应的级别
                    levelBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        else {
            levelBox.setSelectedIndex(0);
        }

        // 设备改变后影响的其他过滤框
        this.refreshSourceComboBox(this.layout.getFaultLayout().getDeviceComboBox());

        // 按钮状态
        this.updateButtonState();
    }

    /**
     * Null-guarded removal of every row from both tables. Combo boxes and deviceIDMap are not
     * touched, so filters and source lists remain.
     */
    public void remvoeAllTableEvent() {
        if (null != this.layout.getFaultTableModel()) {
            this.layout.getFaultTableModel().removeAll();
        }
        if (null != this.layout.getEventTableModel()) {
            this.layout.getEventTableModel().removeAll();
        }
    }

    /**
     * Rebuilds the fault table from EventManager's cache, where fireFaultEventsAdded keeps only
     * unrecovered faults. deviceIDMap is cleared before the source IDs are replayed, so
     * fireSourceAdded treats every device as newly seen and appends a device item for it.
     */
    public void synWithEventCache() {
        this.layout.getFaultTableModel().removeAll();
        this.fireFaultEventsAdded(EventManager.getInstance().getAllEvents());

        final List<String> sourceIDs = EventManager.getInstance().getSourceIDs();
        this.deviceIDMap.clear();
        this.fireSourceAdded(sourceIDs.toArray(new String[sourceIDs.size()]));
    }

    /**
     * ListenerProxy only recomputes button state. Filtering on the same combo boxes is wired
     * separately in initFilterActions, so one selection change runs both listeners.
     */
    private void initListeners() {
        // 双击查看故障或事件详情
        this.layout.getFaultTable().addMouseListener(new DoubleClickAdapter(this.layout.getFaultTable()));
        this.layout.getEventTable().addMouseListener(new DoubleClickAdapter(this.layout.getEventTable()));

        // updateButtonState reads only the visible tab's controls, so a tab switch must recompute
        // them.
        this.layout.getEventTabbedPane().addChangeListener(getEventTabbedListener());

        ListenerProxy proxy = new ListenerProxy();
        this.layout.getEventTable().addListSelectionListener(proxy);
        this.layout.getFaultTable().addListSelectionListener(proxy);

        this.layout.getEventLayout().getSourceComboBox().addItemListener(proxy);
        this.layout.getFaultLayout().getSourceComboBox().addItemListener(proxy);
        this.layout.getEventLayout().getDeviceComboBox().addItemListener(proxy);
        this.layout.getFaultLayout().getDeviceComboBox().addItemListener(proxy);

        this.layout.getEventLayout().getQueryButton().addActionListener(getQueryEventsActionListener());
        this.layout.getFaultLayout().getRefreshButton().addActionListener(getRefreshActionListener());
        this.layout.getFaultLayout().getClearButton().addActionListener(getFaultClearListener());

        ActionListener saveMarkedAlarmListener = getSaveMarkedAlarmActionListener();
        this.layout.getFaultLayout().getSaveButton().addActionListener(saveMarkedAlarmListener);
        this.layout.getEventLayout().getSaveButton().addActionListener(saveMarkedAlarmListener);

        this.initFilterActions();
    }

    private ChangeListener getEventTabbedListener() {
        return new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                EventManagerPanel.this.updateButtonState();
            }
        };
    }

    /**
     * The clear button belongs to the fault tab, so getMarkedEvent reads the fault table's marked
     * rows whenever this fires from that tab. Nothing is sent unless the confirm dialog returns
     * true.
     */
    private ActionListener getFaultClearListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                final String description = ResourceManager.getString("ALARM_CLEAR_DESC");
                final String result = ResourceManager.getString("ALARM_CLEAR_SUGGESTION");
                if (ConfirmDialog.showDialog(EventManagerPanel.this.parent, ConfirmDialog.Level.INFO,
                        description, result, "", new String[] { "" })) {
                    List<Event> toBeClearedEvents = EventManagerPanel.this.getMarkedEvent();
                    EventTaskRequester.doClearFaultTask(EventManagerPanel.this.parent, toBeClearedEvents);
                }
            }
        };
    }

    /**
     * Every combo box gets its sentinel at index 0. That index rule is relied on by
     * updateClearFilterButtonState (index > 0 means a filter is active), by getSelectedSourceID
     * and by the loops that start at index 1. The fault level box receives only fault levels,
     * while the event level box receives every Level.
     */
    private void initFilterComponents() {

        this.layout.getFaultLayout().getSourceComboBox().addItem(COMBOBOX_ITEM_ALL_SOURCE);
        this.layout.getFaultLayout().getDeviceComboBox().addItem(COMBOBOX_ITEM_ALL_DEVICE);
        this.layout.getEventLayout().getSourceComboBox().addItem(COMBOBOX_ITEM_SELECT_SOURCE);
        this.layout.getEventLayout().getDeviceComboBox().addItem(COMBOBOX_ITEM_SELECT_DEVICE);

        this.layout.getFaultLayout().getLevelComboBox().addItem(COMBOBOX_ITEM_ALL_LEVEL);
        this.layout.getEventLayout().getLevelComboBox().addItem(COMBOBOX_ITEM_ALL_LEVEL);
        Pair<?, ?> levelItem = null;
        for (Level level : Level.values()) {
            // For a fault level, the same Pair instance is added to both level boxes. Each item's
            // key and display value are the Level itself.
            levelItem = new Pair<Object, Object>(level, level);
            if (level.isFault()) {
                this.layout.getFaultLayout().getLevelComboBox().addItem(levelItem);
            }

            // every level is added to the event level box
            this.layout.getEventLayout().getLevelComboBox().addItem(levelItem);
        }
    }

    private ActionListener getClearFilterListener(final FaultTabLayout faultTab) {
        return new MyClearActionListner(faultTab);
    }

    private ActionListener getClearEventFilterListener(final EventTabLayout eventTab) {
        return new ClearActionListner(eventTab);
    }

    /**
     * Any keyword edit can switch the clear-filter buttons on or off, so their state is recomputed
     * on each change.
     */
    private ChangeListener getKeywordFilterChangeListener() {
        return new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                updateClearFilterButtonState();
            }
        };
    }

    /**
     * DeviceAndLevelFilter reads the source model's selection only when it runs, so the keyword
     * filter has to be re-run after a new source is chosen. Only SELECTED is handled because a
     * switch also fires DESELECTED for the old item, which would run the filter twice.
     */
    private ItemListener getFaultTabItemListener(final FaultTabLayout faultTab) {
        return new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateClearFilterButtonState();

                    // 信源改变后开始过滤
                    faultTab.getKeywordFilter().updateFilter();
                }
            }
        };
    }

    /**
     * One listener type serves both tabs' device boxes. refreshSourceComboBox works out which tab
     * is meant by comparing the event source with the event tab's device box.
     */
    private ItemListener getDeviceItemListener() {
        return new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateClearFilterButtonState();
                    refreshSourceComboBox((JComboBox) e.getSource());
                }
            }
        };
    }

    /**
     * Event tab level change. The filter reads the level model directly, so the filter is re-run
     * to apply the new level.
     */
    private ItemListener getEventLevelListener(final EventTabLayout eventTab) {
        return new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // 级别改变后开始过滤
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateClearFilterButtonState();
                    eventTab.getKeywordFilter().updateFilter();
                }
            }
        };
    }

    /**
     * Same as the event-tab handler, but for the fault tab's keyword filter and level box.
     */
    private ItemListener getFauleLevelListener(final FaultTabLayout faultTab) {
        return new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // 级别改变后开始过滤
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateClearFilterButtonState();
                    faultTab.getKeywordFilter().updateFilter();
                }
            }
        };
    }

    /**
     * Connects the clear-filter buttons, keyword fields and combo boxes to the filtering logic,
     * and installs a DeviceAndLevelFilter on each tab.
     */
    private void initFilterActions() {
        FaultTabLayout faultTab = this.layout.getFaultLayout();
        EventTabLayout eventTab = this.layout.getEventLayout();

        // 初始化故障清空按钮动作
        faultTab.getClearFilterButton().addActionListener(getClearFilterListener(faultTab));

        // 初始化事件清空按钮动作
        eventTab.getClearFilterButton().addActionListener(getClearEventFilterListener(eventTab));

        faultTab.getKeywordFilter().addChangeListener(getKeywordFilterChangeListener());
        eventTab.getKeywordFilter().addChangeListener(getKeywordFilterChangeListener());

        faultTab.getSourceComboBox().addItemListener(getFaultTabItemListener(faultTab));
        faultTab.getDeviceComboBox().addItemListener(getDeviceItemListener());
        eventTab.getDeviceComboBox().addItemListener(getDeviceItemListener());
        eventTab.getLevelComboBox().addItemListener(getEventLevelListener(eventTab));
        faultTab.getLevelComboBox().addItemListener(getFauleLevelListener(faultTab));

        ComboBoxModel faultSourceModel = faultTab.getSourceComboBox().getModel();
        ComboBoxModel faultLevelModel = faultTab.getLevelComboBox().getModel();
        // The filter holds the live combo models and reads their selections every time it
        // evaluates a row. A combo change therefore shows only after updateFilter runs, which the
        // item listeners above take care of. The event tab's filter gets only the level model, so
        // its rows are filtered by level and keyword but not by source.
        faultTab.getKeywordFilter().setExtFilter(new DeviceAndLevelFilter(faultSourceModel, faultLevelModel));

        ComboBoxModel eventLevelModel = eventTab.getLevelComboBox().getModel();
        eventTab.getKeywordFilter().setExtFilter(new DeviceAndLevelFilter(eventLevelModel));
    }

    /**
     * A clear-filter button is enabled when any criterion differs from its default: a non-empty
     * keyword or any box away from index 0. For example, with an empty keyword and the fault level
     * box at index 2, the fault button is enabled. The event tab's button ignores its source and
     * device boxes.
     */
    private void updateClearFilterButtonState() {
        FaultTabLayout faultTab = this.layout.getFaultLayout();
        EventTabLayout eventTab = this.layout.getEventLayout();

        boolean isEnabled = false;
        isEnabled |= faultTab.getKeywordFilter().getKeyword().length() > 0;
        isEnabled |= faultTab.getSourceComboBox().getSelectedIndex() > 0;
        isEnabled |= faultTab.getLevelComboBox().getSelectedIndex() > 0;
        isEnabled |= faultTab.getDeviceComboBox().getSelectedIndex() > 0;
        faultTab.getClearFilterButton().setEnabled(isEnabled);

        isEnabled = false;
        isEnabled |= eventTab.getKeywordFilter().getKeyword().length() > 0;
        isEnabled |= eventTab.getLevelComboBox().getSelectedIndex() > 0;
        eventTab.getClearFilterButton().setEnabled(isEnabled);
    }

    /**
     * With the fault source box at index 0, getSelectedSourceID returns every listed source, so
     * "all sources" refreshes all of them.
     */
    private ActionListener getRefreshActionListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                EventTaskRequester.doRefreshFaultEventsTask(parent, getSelectedSourceID());
            }
        };
    }

    /**
     * On the event tab, getSelectedSourceID returns an empty list while the "select source"
     * sentinel is chosen, so nothing is queried. Otherwise only the first (and only) ID is used,
     * and the tables are re-sorted on the time column.
     */
    private ActionListener getQueryEventsActionListener() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                List<String> list = getSelectedSourceID();
                if (!list.isEmpty()) {
                    EventTaskRequester.doRefreshAllEventsTask(parent, list.get(0));
                    sortTime();
                }
            }
        };
    }

    /**
     * One listener is shared by both save buttons. The selected tab decides which table's marked
     * rows are saved and whether the CSV uses the current-fault or the history layout.
     */
    private ActionListener getSaveMarkedAlarmActionListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                final List<Event> markedEvents = getMarkedEvent();
                EventTaskRequester.doSaveMarkedEventTask(parent, markedEvents, isFaultTabSelected());
            }
        };
    }

    /**
     * Events whose Identifier appears in failedMap stay in the table. For the rest, new row
     * objects are built and handed to removeRow, so removal relies on the model matching rows
     * built again from the same event, not on row instances it already holds.
     */
    @Override
    public void fireFaultCleared(Collection<Event> events, final Map<Identifier, Long> failedMap) {
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        TimeZone zone = null;
        TableRow<Event, Identifier> tableRow = null;
        for (Event ev : events) {
            if (failedMap.containsKey(ev.getIdentifier())) {
                continue;
            }
            zone = Framework.getDeviceTimeZone(ev.getIdentifier().getDeviceID());
            tableRow = convertFaultRow(ev, zone);
            tableRows.add(tableRow);
        }
        this.layout.getFaultTableModel().removeRow(tableRows.toArray(new TableRow[tableRows.size()]));
    }

    /**
     * hasDev ends up false only the first time a device is seen, and only then is a device item
     * added to both device boxes, so each device gets one item per box. For example, sources s1
     * and s2 both owned by d1 with an empty map: s1 creates d1's set and adds the item, while s2
     * only joins the set. Sources with no owning launcher are skipped.
     */
    @Override
    public void fireSourceAdded(String... sourceIDs) {

        Set<String> sourceIDSet = null;
        Pair<?, ?> deviceItem = null;
        Launcher laun = null;
        String deviceID = null;
        boolean hasDev = false;
        String deviceName = null;
        for (final String sourceID : sourceIDs) {
            laun = LauncherManager.getInstance().findDeviceOwner(sourceID);
            if (null != laun) {
                deviceID = laun.getDeviceID();
                hasDev = true;

                // 首次出现的设备加入映射，并随后添加到设备下拉框
                if (!this.deviceIDMap.containsKey(deviceID)) {
                    this.deviceIDMap.put(deviceID, new HashSet<String>(0));
                    hasDev = false;
                }

                sourceIDSet = this.deviceIDMap.get(deviceID);
                if (!sourceIDSet.contains(sourceID)) {
                    sourceIDSet.add(sourceID);
                }

                if (!hasDev) {
                    deviceName = getDeviceName(deviceID);
                    deviceItem = new Pair<Object, Object>(deviceID, deviceName);
                    this.layout.getEventLayout().getDeviceComboBox().addItem(deviceItem);
                    this.layout.getFaultLayout().getDeviceComboBox().addItem(deviceItem);
                }
            }
        }
    }

    /**
     *<P>description: 根据设备改变时，设备对应的信源也需要改变</P>
     * @param dc void
     */
    private void refreshSourceComboBox(JComboBox dc) {
        // Works on the fault tab's source box and keyword field unless dc is the event tab's
        // device box. selObj is read from the fault tab's source box before that check and is
        // restored at the end if no other choice is made.
        JComboBox sc = this.layout.getFaultLayout().getSourceComboBox();
        KeywordFilterField kf = this.layout.getFaultLayout().getKeywordFilter();
        Object selObj = sc.getSelectedItem();
        boolean isEventTab = false;
        if (dc == this.layout.getEventLayout().getDeviceComboBox()) {
            isEventTab = true;
            sc = this.layout.getEventLayout().getSourceComboBox();
            kf = this.layout.getEventLayout().getKeywordFilter();
        }

        // The sentinel at index 0 is kept while everything after it is removed. len is read once
        // because the count shrinks as items go. For example, 4 items lead to three removals, each
        // at index 1.
        if (sc.getItemCount() > 1) {
            final int len = sc.getItemCount();
            for (int i = 1; i < len; i++) {
                sc.removeItemAt(1);// 每次删除索引1处的元素
            }
        }

        /*
         * 执行到此步骤，已经是当设备改变了。
         */
        Pair<?, ?> selItem = (Pair<?, ?>) dc.getSelectedItem();
        List<String> deviceIDs = new ArrayList<String>(0);
        // Choosing the "select device" sentinel leaves deviceIDs empty, so the source box ends up
        // holding only its sentinel. "All devices" gathers every device key known in deviceIDMap.
        if (selItem.equals(COMBOBOX_ITEM_SELECT_DEVICE)) {
            LOGGER.info("COMBOBOX_ITEM_SELECT_DEVICE selected");

        }
        else if (selItem.equals(COMBOBOX_ITEM_ALL_DEVICE)) {
            deviceIDs.addAll(this.deviceIDMap.keySet());
        }
        else {
            deviceIDs.add((String) selItem.getKey());
        }

        Pair<?, ?> item = null;
        String sourceName = null;
        // Each source becomes a new Pair keyed by its source ID, with a display name from
        // getDeviceName(sourceID).
        for (String deviceID : deviceIDs) {
            for (String sourceID : this.deviceIDMap.get(deviceID)) {
                sourceName = getDeviceName(sourceID);

                item = new Pair<Object, Object>(sourceID, sourceName);// 集合的遍历顺序不等于添加到集合中的顺序
                sc.addItem(item);
            }
        }

        // event tab只有一个信源时默认选中它
        if (isEventTab && sc.getItemCount() == 2) {
            sc.setSelectedIndex(1);
        }
        else if (null != selObj) {
            // When the event tab has several sources, or for the fault tab, the selection read
            // earlier is re-applied. The keyword filter then runs again because the source items
            // it reads have changed.
            sc.setSelectedItem(selObj);
        }
        kf.updateFilter();
    }

    /**
     * Empties only the event table. The fault table is left as is.
     */
    public void fireClearAllEvents() {
        this.layout.getEventTableModel().removeAll();
    }

    /**
     * Each ID in the argument is used three ways: as the key of a source combo item, as a member
     * of the source sets, and as the device ID of event rows. removeItem gets a newly built Pair,
     * so an item is removed only if Pair equality matches it. Device keys in deviceIDMap and
     * device combo items are left in place.
     */
    @Override
    public void fireSourceRemoved(String... deviceIDs) {
        Pair<?, ?> item = null;
        String deviceName = null;

        List<TableRow> tableRows = null;
        Event curEvent = null;
        List<TableRow> rowsToBeDeleted = null;

        for (final String devID : deviceIDs) {
            deviceName = getDeviceName(devID);
            item = new Pair<Object, Object>(devID, deviceName);
            this.layout.getEventLayout().getSourceComboBox().removeItem(item);
            this.layout.getFaultLayout().getSourceComboBox().removeItem(item);
            for (Set<String> sourceIDSet : this.deviceIDMap.values()) {
                sourceIDSet.remove(devID);
            }
            // The rows to delete are gathered from the event table model only, by comparing each
            // row's Event device ID with the removed ID. The same row objects are then passed to
            // both models' removeRow.
            tableRows = this.layout.getEventTableModel().getAllRows();
            rowsToBeDeleted = new ArrayList<TableRow>(0);

            // 删除不符合的事件记录
            for (TableRow row : tableRows) {
                curEvent = ((Event) row.getUserObject());
                if (curEvent.getIdentifier().getDeviceID().equals(devID)) {
                    rowsToBeDeleted.add(row);
                }
            }
            this.layout.getEventTableModel().removeRow(rowsToBeDeleted.toArray(new TableRow[rowsToBeDeleted.size()]));
            this.layout.getFaultTableModel().removeRow(rowsToBeDeleted.toArray(new TableRow[rowsToBeDeleted.size()]));
        }
    }

    /**
     * Only fault-level events that are not recovered become rows. After adding them, the current
     * fault-tab level and device selections are pushed through setFilter(JComboBox).
     */
    @Override
    public void fireFaultEventsAdded(Collection<Event> events) {
        List<TableRow<Event, Identifier>> faultToBeAdded = new ArrayList<TableRow<Event, Identifier>>(0);
        TimeZone zone = null;
        for (Event ev : events) {
            if (ev.getLevel().isFault() && !ev.isRecovered()) {
                zone = Framework.getDeviceTimeZone(ev.getIdentifier().getDeviceID());
                faultToBeAdded.add(convertFaultRow(ev, zone));
            }
        }
        this.layout.getFaultTableModel().addRow(faultToBeAdded.toArray(new TableRow[faultToBeAdded.size()]));
        setFilter(this.layout.getFaultLayout().getLevelComboBox());
    }

    /**
     * The event table is replaced, not merged, on each call. Every event becomes a row, whatever
     * its level or recovery state.
     */
    @Override
    public void fireEventsAdded(List<Event> events) {
        // 清除原先内存中旧的记录
        this.fireClearAllEvents();

        List<TableRow> rowList = new ArrayList<TableRow>(0);
        TimeZone zone = null;
        for (Event event : events) {
            zone = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
            rowList.add(convertEventRow(event, zone));
        }
        this.layout.getEventTableModel().addRow(rowList.toArray(new TableRow[rowList.size()]));
        setFilter(this.layout.getFaultLayout().getLevelComboBox());
    }

    /**
     *<P>Description: 从当前界面级别下拉框获取filter数据</P>
     * @param levelbox void
     */
    private void setFilter(JComboBox levelbox) {
        // Reads the fault tab's selected device (null while index 0 is selected) and the selected
        // level from the given box, then calls setFilter(Level, String) with them. That call
        // happens only when a concrete level is selected. With "all levels", nothing is re-applied
        // and the combo boxes stay as they are.
        String deviceId = null;

        JComboBox deviceComboBox = this.layout.getFaultLayout().getDeviceComboBox();
        if (null != deviceComboBox) {
            final int size = deviceComboBox.getSelectedIndex();
            if (size > 0) {
                Pair<?, ?> item = (Pair<?, ?>) deviceComboBox.getSelectedItem();
                deviceId = (String) item.getKey();
            }
        }

        Pair<?, ?> levelFilter = (Pair<?, ?>) levelbox.getModel().getSelectedItem();
        if (null != levelFilter && levelFilter != COMBOBOX_ITEM_ALL_LEVEL) {
            Event.Level eventLevel = (Event.Level) levelFilter.getKey();
            setFilter(eventLevel, deviceId);
        }
    }

    /**
     * Non-fault events are ignored. An unrecovered fault updates its row, and a recovered one has
     * its row removed, so the fault table keeps only open faults. Rows are built again from the
     * event for both calls.
     */
    @Override
    public void fireFaultEventUpdated(Collection<Event> events) {
        TimeZone timeZone = null;
        for (Event event : events) {
            if (event.getLevel().isFault()) {
                timeZone = Framework.getDeviceTimeZone(event.getIdentifier().getDeviceID());
                if (!event.isRecovered()) {
                    this.layout.getFaultTableModel().updateRow(convertFaultRow(event, timeZone));
                }
                else {
                    this.layout.getFaultTableModel().removeRow(convertFaultRow(event, timeZone));// 恢复的故障从故障表中移除
                }
            }
        }
        setFilter(this.layout.getFaultLayout().getLevelComboBox());
    }

    /**
     * Rows used here carry only the event and its Identifier (one column) and serve as removal
     * keys. Recovered faults are skipped, in line with fireFaultEventsAdded, which never adds
     * them.
     */
    @Override
    public void fireFaultEventRemoved(Collection<Event> events) {
        List<TableRow> faultToBeRemoved = new ArrayList<TableRow>(0);
        TableRow tableRow = null;
        for (Event event : events) {
            tableRow = new DefaultTableRow<Event, Identifier>(1, event, event.getIdentifier());
            if (event.getLevel().isFault() && !event.isRecovered()) {
                faultToBeRemoved.add(tableRow);
            }
        }
        this.layout.getFaultTableModel().removeRow(faultToBeRemoved.toArray(new TableRow[faultToBeRemoved.size()]));
        setFilter(this.layout.getFaultLayout().getLevelComboBox());
    }

    /**
     * Fault tab: clear and save need at least one selected row, and refresh needs at least one
     * real source after the sentinel (item count > 1). Event tab: save needs a selected row, and
     * query needs a concrete source (index > 0).
     */
    private void updateButtonState() {
        if (this.isFaultTabSelected()) {
            final int sourceCount = this.layout.getFaultLayout().getSourceComboBox().getItemCount();
            final int markedFaultCount = this.layout.getFaultTable().getSelectedRowCount();
            this.layout.getFaultLayout().getClearButton().setEnabled(markedFaultCount > 0);
            this.layout.getFaultLayout().getSaveButton().setEnabled(markedFaultCount > 0);
            this.layout.getFaultLayout().getRefreshButton().setEnabled(sourceCount > 1);
        }
        else {
            final int sourceindex = this.layout.getEventLayout().getSourceComboBox().getSelectedIndex();
            final int markedEventCount = this.layout.getEventTable().getSelectedRowCount();
            this.layout.getEventLayout().getSaveButton().setEnabled(markedEventCount > 0);
            this.layout.getEventLayout().getQueryButton().setEnabled(sourceindex > 0);
        }
    }

    /**
     * Builds a seven-cell fault row (level, device name, hex event ID, description, start time,
     * serial number, view link) sized from the layout's fault column names. Column 4 holds the
     * formatted start time, which sortTime relies on. A null zone falls back to the JVM default. A
     * null event yields a null row.
     */
    private TableRow<Event, Identifier> convertFaultRow(Event event, TimeZone zone) {
        if (null == event) {
            return null;
        }
        final int columnCount = EventManagerLayout.getFaultColumnName().length;
        TableRow<Event, Identifier> row = new DefaultTableRow<Event, Identifier>(columnCount, event,
                event.getIdentifier());
        final String startTime = TimeUtil.gmtToString(event.getStartTime(), zone != null ? zone : TimeZone.getDefault());
        row.setValueAt(0, SwingUtil.getLevelCell(event.getLevel()));
        row.setValueAt(1, getDeviceName(event.getIdentifier().getDeviceID()));
        row.setValueAt(2, new IsmTableCell.HexCell(event.getEventID()));
        row.setValueAt(3, event.getDescription());
        row.setValueAt(4, startTime);
        long sn = event.getIdentifier().getEventSN();
        row.setValueAt(5, new IsmTableCell.NumberCell<Long>(Long.valueOf(sn)));
        String view = ResourceManager.getString("COMMON.TXT.VIEW");
        row.setValueAt(6, new IsmTableCell.HyperlinkCell(view, new ViewActionListener(true)));
        return row;
    }

    /**
     * Eight-cell event row: the same first five columns as a fault row, then recover time (empty
     * when not recovered), serial number and view link. Unlike convertFaultRow, zone is passed to
     * gmtToString without a default fallback.
     */
    private TableRow<Event, Identifier> convertEventRow(Event event, TimeZone zone) {
        if (null == event) {
            return null;
        }
        if (null == EventManagerLayout.getEventColumnName()) {
            throw new NullPointerException();
        }
        final int columnCount = EventManagerLayout.getEventColumnName().length;
        TableRow<Event, Identifier> row = new DefaultTableRow<Event, Identifier>(columnCount, event,
                event.getIdentifier());
        final String startTime = TimeUtil.gmtToString(event.getStartTime(), zone);
        final String recoverTime = event.isRecovered() ? TimeUtil.gmtToString(event.getRecoverTime(), zone) : "";

        row.setValueAt(0, SwingUtil.getLevelCell(event.getLevel()));
        row.setValueAt(1, getDeviceName(event.getIdentifier().getDeviceID()));
        row.setValueAt(2, new IsmTableCell.HexCell(event.getEventID()));
        row.setValueAt(3, event.getDescription());
        row.setValueAt(4, startTime);
        row.setValueAt(5, recoverTime);
        long sn = event.getIdentifier().getEventSN();
        row.setValueAt(6, new IsmTableCell.NumberCell<Long>(Long.valueOf(sn)));
        String view = ResourceManager.getString("COMMON.TXT.VIEW");
        row.setValueAt(7, new IsmTableCell.HyperlinkCell(view, new ViewActionListener(false)));
        return row;
    }

    /**
     * Used for both device IDs and source IDs, which are resolved to display names the same way.
     */
    private static String getDeviceName(String deviceID) {
        return CommonUtil.getDeviceName(deviceID);
    }

    /**
     * Returns the Events behind the marked rows of whichever tab is selected, or an empty list
     * when none are marked.
     */
    private List<Event> getMarkedEvent() {
        List<Event> evs = new ArrayList<Event>(0);
        IsmTable table = null;
        if (this.isFaultTabSelected()) {
            table = this.layout.getFaultTable();
        }
        else {
            table = this.layout.getEventTable();
        }

        List<TableRow> rows = table.getMarkedRows();
        for (TableRow row : rows) {
            evs.add((Event) row.getUserObject());
        }
        return evs;
    }

    /**
     * Despite the variable name, the list holds source keys. For example, with the fault box [all,
     * s1, s2]: index 2 gives [s2] and index 0 gives [s1, s2]. On the event tab, index 0 gives an
     * empty list. The second branch is reached with index 0 or with no selection (-1).
     */
    private List<String> getSelectedSourceID() {
        JComboBox sourceComboBox = null;
        List<String> selectedDeviceID = new ArrayList<String>(0);

        if (this.isFaultTabSelected()) {
            sourceComboBox = this.layout.getFaultLayout().getSourceComboBox();
        }
        else {
            sourceComboBox = this.layout.getEventLayout().getSourceComboBox();
        }

        // 如果当前选择不为0，则以选中项为主
        if (0 != sourceComboBox.getSelectedIndex()) {
            Pair<?, ?> pair = (Pair<?, ?>) sourceComboBox.getSelectedItem();
            selectedDeviceID.add(pair.getKey().toString());
        }
        else {
            // 故障界面下，统计源的其中为”所有设备“的时候，刷新应该刷新全部，此处的集合不具备可定位性，只需要加入到集合即可
            if (this.isFaultTabSelected()) {
                Pair<?, ?> pair = null;
                for (int i = 1; i < sourceComboBox.getItemCount(); i++) {
                    pair = (Pair<?, ?>) sourceComboBox.getItemAt(i);
                    selectedDeviceID.add(pair.getKey().toString());
                }
            }
        }

        return selectedDeviceID;
    }

    /**
     * Tab index 0 is the fault tab. Every tab-dependent choice in this class goes through this
     * check.
     */
    private boolean isFaultTabSelected() {
        return this.layout.getEventTabbedPane().getSelectedIndex() == 0;
    }

    /**
     * Resets the event tab's keyword and level. Its source and device boxes are left as they are,
     * matching what its clear-filter button state considers.
     */
    private static final class ClearActionListner implements ActionListener {

        private final EventTabLayout eventTab;

        private ClearActionListner(EventTabLayout eventTab) {
            this.eventTab = eventTab;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            eventTab.getKeywordFilter().setKeyword("");
            eventTab.getLevelComboBox().setSelectedIndex(0);
        }
    }

    /**
     * Resets keyword, source, device and level in that order. The device reset fires the device
     * listener, which rebuilds the source list and restores the source selection that was current
     * before the rebuild.
     */
    private static final class MyClearActionListner implements ActionListener {

        private final FaultTabLayout faultTab;

        private MyClearActionListner(FaultTabLayout faultTab) {
            this.faultTab = faultTab;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            faultTab.getKeywordFilter().setKeyword("");
            faultTab.getSourceComboBox().setSelectedIndex(0);
            faultTab.getDeviceComboBox().setSelectedIndex(0);
            faultTab.getLevelComboBox().setSelectedIndex(0);
        }
    }

    /**
     * isEnabled() resolves to the enclosing panel, so clicks are ignored while the panel is
     * disabled. The dialog shows the Event of the first marked row. The rollover row only serves
     * as a check, together with a click count of 2, for whether the dialog opens at all.
     */
    private final class DoubleClickAdapter extends MouseAdapter {
        private IsmTable table = null;

        public DoubleClickAdapter(IsmTable table) {
            this.table = table;
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!isEnabled()) {
                return;
            }
            IsmTable source = (IsmTable) e.getSource();
            List<TableRow> markedRows = source.getMarkedRows();
            Event event = null;
            for (TableRow markedRow : markedRows) {
                event = (Event) markedRow.getUserObject();
                break;
            }

            int curRolloverRow = source.getCurRolloverRow();

            if (curRolloverRow < 0) {
                return;
            }

            // The rollover index is a view index, so it is converted through the adapter's own
            // table before the negative check.
            int row = this.table.convertRowIndexToModel(curRolloverRow);
            if ((row < 0) || (e.getClickCount() != 2)) {
                return;
            }
            new EventDetailDialog(EventManagerPanel.this.parent, event).setVisible(true);
        }
    }

    /**
     * Row filter added to the keyword filter. A row stays visible only if it meets every criterion
     * that is set. The one-model constructor leaves sourceComboBoxModel null, so only the level
     * check applies.
     */
    private static class DeviceAndLevelFilter extends RowFilter<TableModel, Integer> {
        private ComboBoxModel levelComboBoxModel;
        private ComboBoxModel sourceComboBoxModel;

        public DeviceAndLevelFilter(ComboBoxModel levelModel) {
            this.levelComboBoxModel = levelModel;
        }

        public DeviceAndLevelFilter(ComboBoxModel sourceModel, ComboBoxModel levelModel) {
            this.sourceComboBoxModel = sourceModel;
            this.levelComboBoxModel = levelModel;
        }

        /**
         * The entry's identifier is the model row index, and the row's user object must be an
         * Event. This requires the table model to be the library's DefaultTableModel.
         */
        @Override
        public boolean include(Entry<? extends TableModel, ? extends Integer> value) {
            // 首先默认事件或者报警是默认通过的
            DefaultTableModel model = (DefaultTableModel) value.getModel();
            int rowIndex = value.getIdentifier().intValue();
            TableRow row = model.getRow(rowIndex);
            Event event = (Event) row.getUserObject();
            Pair<?, ?> sf = null;
            if (null != this.sourceComboBoxModel) {
                sf = (Pair<?, ?>) this.sourceComboBoxModel.getSelectedItem();
                if (null != sf) {
                    if (!filter(event, sf)) {
                        return false;
                    }
                }
            }

            // An exact Level match is needed. The "all levels" sentinel is recognised by identity
            // and lets every row through.
            Pair<?, ?> levelFilter = (Pair<?, ?>) this.levelComboBoxModel.getSelectedItem();
            if (null != levelFilter && levelFilter != COMBOBOX_ITEM_ALL_LEVEL) {
                Level eventLevel = (Level) levelFilter.getKey();
                if (event.getLevel() != eventLevel) {
                    return false;
                }
            }

            // 所有过滤条件都需要满足，满足所有才返回true,否则都作为false
            return true;
        }

        /**
         * For a concrete source item, the event's device ID must equal that item's key. For the
         * "all sources" sentinel, the event must match one of the items listed after it. For
         * example, with [all, sA, sB], an event from sB passes and one from sC is hidden. If only
         * the sentinel is present, every row is hidden.
         */
        private boolean filter(Event event, Pair<?, ?> sf) {
            if (sf != COMBOBOX_ITEM_ALL_SOURCE) {
                String sourceID = sf.getKey().toString();
                if (!event.getIdentifier().getDeviceID().equals(sourceID)) {
                    return false;
                }
            }
            else {
                final int length = this.sourceComboBoxModel.getSize();
                final boolean isInclude = isInclude(event, length);
                if (!isInclude) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Linear scan from index 1, so the sentinel is skipped. It stops at the first key equal to
         * the event's device ID.
         */
        private boolean isInclude(Event event, final int length) {
            boolean isInclude = false;
            Pair<?, ?> sf = null;
            String sourceID = null;
            for (int i = 1; i < length; i++) {
                sf = (Pair<?, ?>) this.sourceComboBoxModel.getElementAt(i);
                sourceID = sf.getKey().toString();
                if (event.getIdentifier().getDeviceID().equals(sourceID)) {
                    isInclude = true;
                    break;
                }
            }
            return isInclude;
        }
    }

    /**
     * Static helpers. Each wraps one piece of work in a Callable, runs it through AsyncExcutor
     * with the given window, and then inspects only the first element of the returned result list.
     */
    private static class EventTaskRequester {
        public static void doClearFaultTask(Window eventManageDialog, List<Event> toBeClearedEvents) {
            List<?> failedMapList = AsyncExcutor.execute(eventManageDialog,
                    new Callable[] { createClearFaultTask(toBeClearedEvents) });
            handleClearFaultResult(eventManageDialog, toBeClearedEvents, failedMapList);
        }

        public static void doRefreshFaultEventsTask(Window eventManageDialog, List<String> deviceIDs) {
            List<?> results = AsyncExcutor.execute(eventManageDialog, new Callable[] { createRefreshFaultEventsTask(
                    deviceIDs) });
            handleExcuteResult(eventManageDialog, results);
        }

        public static void doRefreshAllEventsTask(Window eventManageDialog, String deviceID) {
            List<?> results = AsyncExcutor.execute(eventManageDialog, new Callable[] { createRefreshAllEventsTask(
                    deviceID) });
            handleExcuteResult(eventManageDialog, results);
        }

        /**
         * Exceptions are caught and returned as the result, so handleExcuteResult can show them.
         * The empty string returned on success falls through to its logging branch.
         */
        private static Callable createRefreshAllEventsTask(final String deviceID) {
            return new Callable() {
                @Override
                public Object call() throws Exception {
                    Thread.currentThread().setName("Refresh all faults");
                    try {
                        EventManager.getInstance().refreshAllEvents(deviceID);
                        return "";
                    }
                    catch (Exception e) {
                        return e;
                    }
                }
            };
        }

        /**
         * Saves with the history (event) CSV layout.
         */
        public static void doSaveAllEventTask(final JDialog eventManageDialog, final List<Event> events) {
            doSaveMarkedEventTask(eventManageDialog, events, false);
        }

        /**
         * Returns early for a null or empty list, so no file dialog opens. The event title
         * replaces the fault title when saveFualt is false. Only the CSV filter is offered. The
         * extension is added when the lower-cased name does not contain it; a name that already
         * contains it anywhere, even mid-name, is kept as is.
         */
        public static void doSaveMarkedEventTask(final Window eventManageDialog, final List<Event> markedEvents,
                final boolean saveFualt) {
            if (null == markedEvents || markedEvents.isEmpty()) {
                return;
            }

            IsmFileChooser chooser = new IsmFileChooser(ResourceManager.getString("ALARM_SAVE_TITLE"));

            if (!saveFualt) {
                chooser.setDialogTitle(ResourceManager.getString("EVENT_SAVE_TITLE"));
            }
            chooser.setName("ISMV1R2_platform_AlarmInterfaceImpl_chooser");

            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addFileFilter(new String[] { ResourceManager.getString("ALARM_EXPORT_TYPE_CSV") },
                    ResourceManager.getString("ALARM_EXPORT_CSV"));

            int option = chooser.showSaveDialog(eventManageDialog);
            if (option == JFileChooser.APPROVE_OPTION) {
                File aFile = chooser.getSelectedFile();

                String name = aFile.getName();
                String tmp = getFilePath(aFile);
                // dir is the canonical path cut just after its last separator, so it keeps that
                // separator. The chosen name, possibly with the extension added, is joined to it.
                String dir = tmp.substring(0, tmp.lastIndexOf(File.separator) + 1);
                String filetype = "." + ResourceManager.getString("ALARM_EXPORT_TYPE_CSV");
                if (-1 == name.toLowerCase(Locale.ENGLISH).indexOf(filetype)) {
                    name = name + filetype;
                }
                String filename = dir + File.separator + name;
                saveEventToFile(eventManageDialog, markedEvents, filename, saveFualt);
            }
        }

        /**
         * getCanonicalPath can throw IOException. In that case the path string from toPath is used
         * instead.
         */
        private static String getFilePath(File aFile) {
            try {
                return aFile.getCanonicalPath();
            }
            catch (IOException e) {
                return aFile.toPath().toString();
            }
        }

        /**
         * Opens the file with the platform default charset, replacing any existing content. Any
         * Throwable is logged, shown in an error dialog and returned on before the info dialog.
         * The finally block closes, and so flushes, the writer in both cases.
         */
        private static void saveEventToFile(Window eventManageDialog, final List<Event> markedEvents, String fileName,
                final boolean saveFualt) {
            BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName),
                        Charset.defaultCharset()));
                saveEvents(markedEvents, bufferedWriter, saveFualt);
            }
            catch (Throwable e) {
                LOGGER.error("save marked alarm error :" + e);
                DialogUtils.showErrorDialog(eventManageDialog, e.getMessage());
                return;
            }
            finally {
                if (null != bufferedWriter) {
                    try {
                        bufferedWriter.close();
                    }
                    catch (IOException e) {
                        LOGGER.error("", e);
                    }
                }
            }
            DialogUtils.showInfoDialog(eventManageDialog);
        }

        /**
         * The header is written once, before the first event. The current-fault header is used
         * when saveFualt is true, otherwise the history header. Then each event is written as one
         * line.
         */
        private static void saveEvents(final List<Event> markedEvents, BufferedWriter bufferdWriter, boolean saveFualt)
                throws IOException {
            Boolean flag = true;
            String tableHead = null;
            String alarmStr = null;
            for (Event event : markedEvents) {
                tableHead = "";
                if (flag) {
                    if (!saveFualt) {
                        tableHead = ResourceManager.getString("ALARM_EXPORT_TABLE_HISTROY_HEAD");
                        bufferdWriter.write(tableHead);
                        bufferdWriter.newLine();
                    }
                    else {
                        tableHead = ResourceManager.getString("ALARM_EXPORT_TABLE_CURRENT_HEAD");
                        bufferdWriter.write(tableHead);
                        bufferdWriter.newLine();
                    }
                }
                alarmStr = convertEventToStr(event, saveFualt);
                bufferdWriter.write(alarmStr);
                bufferdWriter.newLine();
                flag = false;
            }
        }

        /**
         * Cells are written in this order: level, device name, event ID as hex (for example 255
         * becomes 0xff), start time, recover time (history only), description, detail and
         * suggestion. Each cell ends with a comma, so every line ends with one. Without a
         * launcher, the device name is empty and times use the JVM default zone.
         */
        private static String convertEventToStr(Event event, boolean isFault) {
            if (null == event) {
                return "";
            }
            StringBuilder builder = new StringBuilder();

            createCSVCell(builder, event.getLevel().toString());

            String deviceID = event.getIdentifier().getDeviceID();
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);

            createCSVCell(builder, null == launcher ? "" : launcher.getDeviceName());

            createCSVCell(builder, "0x" + Long.toHexString(event.getEventID()));
            TimeZone timeZone = TimeZone.getDefault();

            if (null != launcher) {
                timeZone = launcher.getDeviceTimeZone();
            }

            createCSVCell(builder, TimeUtil.gmtToString(event.getStartTime(), timeZone));
            // 导出故障时只有发生时间，没有恢复时间
            if (!isFault) {
                String ret = "";
                // A recover time of zero or less is written as an empty cell.
                if (event.getRecoverTime() > 0) {
                    ret = TimeUtil.gmtToString(event.getRecoverTime(), timeZone);
                }
                createCSVCell(builder, ret);
            }

            createCSVCell(builder, event.getDescription());
            createCSVCell(builder, event.getDetail());
            createCSVCell(builder, event.getSuggestion());
            return builder.toString();
        }

        /**
         * Every cell is wrapped in double quotes, followed by a comma. For example, content a"b is
         * written as "a""b", to the output.
         */
        private static void createCSVCell(StringBuilder out, String content) {
            out.append('"');
            // A tab is prepended to cell content that CsvUtils flags by its leading character.
            // Quotes inside the content are doubled.
            if (CsvUtils.isStartswithInvalidChar(content)) {
                out.append('\t');
            }
            out.append(content.replace("\"", "\"\""));
            out.append('"').append(',');
        }

        /**
         * Returns the failure map filled by manualRecover (Identifier to error code). An empty map
         * means every event was cleared. Exceptions are not caught here, unlike the refresh tasks.
         */
        private static Callable createClearFaultTask(final List<Event> toBeClearedEvents) {
            return new Callable() {
                @Override
                public Map<Identifier, Long> call() throws Exception {
                    Thread.currentThread().setName("Clear fault");
                    Map<Identifier, Long> failedMap = new HashMap<Identifier, Long>(0);
                    EventManager.getInstance().manualRecover(toBeClearedEvents, failedMap);
                    return failedMap;
                }
            };
        }

        /**
         * Refreshes faults for every given ID in one call, with the same exception-as-result
         * handling as the event refresh task.
         */
        private static Callable createRefreshFaultEventsTask(final List<String> deviceIDs) {
            return new Callable() {
                @Override
                public Object call() throws Exception {
                    Thread.currentThread().setName("Refresh all faults");
                    try {
                        EventManager.getInstance().refreshFaultEvents(deviceIDs.toArray(new String[deviceIDs.size()]));
                        return "";
                    }
                    catch (Exception e) {
                        return e;
                    }
                }
            };
        }

        /**
         * Lets exceptions from saveAllEvents propagate out of call(). The success result is an
         * empty string.
         */
        static Callable createSaveAllEventsTask(final String deviceID, final String filePath) {
            return new Callable() {
                @Override
                public Object call() throws Exception {
                    Thread.currentThread().setName("Save all events");
                    EventManager.getInstance().saveAllEvents(deviceID, filePath);
                    return "";
                }
            };
        }

        /**
         * Only the first result is examined. A non-empty Map opens the per-event failure dialog, a
         * Throwable opens a generic error dialog, and an empty map or any other value shows
         * nothing.
         */
        private static void handleClearFaultResult(Window eventManageDialog, List<Event> toBeClearedEvents,
                List<?> failedMapList) {
            if (null == failedMapList || failedMapList.isEmpty()) {
                return;
            }
            Object object = failedMapList.get(0);
            if (null == object) {
                return;
            }
            if (object instanceof Map) {
                Map<Identifier, Long> errorMap = (Map<Identifier, Long>) object;
                int size = errorMap.size();
                if (size > 0) {
                    showErrorDialog(eventManageDialog, toBeClearedEvents, errorMap);
                }
            }
            else if (object instanceof Throwable) {
                DialogUtils.showErrorDialog(eventManageDialog, (Throwable) object);
            }
        }

        /**
         * The summary line counts successes as requested minus failed. For example, 5 events with
         * 2 failures report 3 cleared and 2 failed. Each failed Identifier becomes a row with its
         * device name, its event serial number and the message of an IsmException built from the
         * stored error code.
         */
        private static void showErrorDialog(Window eventManageDialog, List<Event> toBeClearedEvents,
                Map<Identifier, Long> errorMsg) {
            final String source = ResourceManager.getString("ALARM_TABLE_MODEL_SOURCE");

            final String sequenceId = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_NO");
            final String description = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC");
            final String[] colNames = new String[] { source, sequenceId, description };
            final String errinfo = ResourceManager.getString("ALARM_BLOCK_SELECT_CLEAR_SUCCESS") + " "
                    + (toBeClearedEvents.size() - errorMsg.size()) + " "
                    + ResourceManager.getString("ALARM_COUNT_SURFIX_TITLE") + " "
                    + ResourceManager.getString("ALARM_BLOCK_SELECT_CLEAR_FAIL") + " " + errorMsg.size() + " "
                    + ResourceManager.getString("ALARM_BLOCK_SELECT_BI");
            MultiErrorDialog meDialog = new MultiErrorDialog(eventManageDialog, errinfo, colNames);
            List<TableRow> tableRows = new ArrayList<TableRow>(0);
            DefaultTableRow<Identifier, Identifier> row = null;
            String deviceID = null;
            IsmException exception = null;
            for (Map.Entry<Identifier, Long> entry : errorMsg.entrySet()) {
                row = new DefaultTableRow<Identifier, Identifier>(colNames.length, entry.getKey(), entry.getKey());
                deviceID = entry.getKey().getDeviceID();
                row.setValueAt(0, getDeviceName(deviceID));
                row.setValueAt(1, entry.getKey().getEventSN());
                exception = new IsmException(entry.getValue().longValue());
                row.setValueAt(2, exception.getErrorMessage());
                tableRows.add(row);
            }
            meDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
            meDialog.setVisible(true);
        }

        /**
         * BatchExecutionException is checked before the general Throwable branch, so it gets the
         * per-device error dialog. Non-throwable results, such as the empty success string, are
         * only logged.
         */
        private static void handleExcuteResult(Window eventManageDialog, List<?> results) {
            if (null == results || results.isEmpty()) {
                return;
            }
            Object obj = results.get(0);
            if (obj instanceof BatchExecutionException) {
                DialogUtils.showDeviceErrorDialog(eventManageDialog, (BatchExecutionException) obj);
            }
            else if (obj instanceof Throwable) {
                DialogUtils.showErrorDialog(eventManageDialog, ((Throwable) obj));
            }
            else {
                LOGGER.info("do nothing.");
            }
        }
    }

    /**
     * Listener for the view hyperlink cell. The flag, fixed when the row is built, picks which
     * table and model to read. The event source is expected to be an IsmTable whose rollover row
     * is a view index, and it is converted to a model index before the row is fetched.
     */
    private class ViewActionListener implements ActionListener {
        private boolean isFaultTabPane;

        public ViewActionListener(boolean isFaultTabPanel) {
            this.isFaultTabPane = isFaultTabPanel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            IsmTable source = (IsmTable) e.getSource();
            TableRow tRow = null;
            if (this.isFaultTabPane) {
                int row = EventManagerPanel.this.layout.getFaultTable()
                        .convertRowIndexToModel(source.getCurRolloverRow());
                tRow = EventManagerPanel.this.layout.getFaultTableModel().getRow(row);
            }
            else {
                int row = EventManagerPanel.this.layout.getEventTable()
                        .convertRowIndexToModel(source.getCurRolloverRow());
                tRow = EventManagerPanel.this.layout.getEventTableModel().getRow(row);
            }
            Event event = (Event) tRow.getUserObject();
            new EventDetailDialog(EventManagerPanel.this.parent, event).setVisible(true);
        }
    }

    /**
     *<P>按时间列重新排序 void</P>
     */
    public void sortTime() {
        // 对时间列（第4列）各切换两次排序
        this.layout.getFaultTable().getRowSorter().toggleSortOrder(4);
        // Column 4 is the start-time column in both row layouts, and each table's sorter is
        // toggled twice on it.
        this.layout.getEventTable().getRowSorter().toggleSortOrder(4);
        this.layout.getFaultTable().getRowSorter().toggleSortOrder(4);
        this.layout.getEventTable().getRowSorter().toggleSortOrder(4);
    }

    /**
     * Shared by both tables and all four source and device boxes. Only SELECTED item events count,
     * so a single selection switch recomputes button state once rather than twice.
     */
    private class ListenerProxy implements ListSelectionListener, ItemListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            EventManagerPanel.this.updateButtonState();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                EventManagerPanel.this.updateButtonState();
            }
        }
    }

    @Override
    public void updateProperty(int updateMode) {
        // every updateMode is handled as a refresh
        EventTaskRequester.doRefreshFaultEventsTask(parent, getSelectedSourceID());
    }

    /**
     * Always returns null.
     */
    @Override
    public String getDeviceID() {
        return null;
    }

    /**
     * Constant help key for this panel.
     */
    @Override
    public String getHelpKey() {
        return "event_manage";
    }

}
