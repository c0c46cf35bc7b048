/*
 * Shows events in two tabbed tables, a fault table of unrecovered fault-level events and an event
 * table of all events, with device, source, level and keyword filters above each. showFrame keeps
 * one static dialog under LOCK, builds a new one when none is visible and passes the cache load to
 * a background task before showing it. The fire methods take batches of events or IDs and return
 * at once when isWindowValidBool is false. The add and update paths turn events into table rows
 * using each device's time zone, change the table models and then reapply the level and device
 * filter. deviceIDMap, filled by fireSourceAdded and read by refreshSourceComboBox, groups source
 * IDs under the device that owns them.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The dialog's own state is the panel, the layout, deviceIDMap and the validity flag; tables and
 * combo boxes are all reached through eventManagerLayout.
 */
final class EventManagerFrame extends IsmDialog {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventManagerFrame.class);

    /**
     * Sentinel combo items: the key is a fixed string ID and the value a localized label.
     * refreshSourceComboBox compares them with equals, but setFilter(JComboBox) compares
     * COMBOBOX_ITEM_ALL_LEVEL by reference.
     */
    static final Pair<?, ?> COMBOBOX_ITEM_ALL_LEVEL = new Pair<>("COMBOBOX_ITEM_ALL_LEVEL",
            ResourceManager.getString("EVENT_ALL_LEVEL"));

    static final Pair<?, ?> COMBOBOX_ITEM_ALL_SOURCE = new Pair<>("COMBOBOX_ITEM_ALL_SOURCE",
            ResourceManager.getString("EVENT_ALL_SOURCE"));

    static final Pair<?, ?> COMBOBOX_ITEM_ALL_DEVICE = new Pair<>("COMBOBOX_ITEM_ALL_DEVICE",
            ResourceManager.getString("EVENT_ALL_DEVICE"));

    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_SOURCE = new Pair<>("COMBOBOX_ITEM_SELECT_SOURCE",
            ResourceManager.getString("EVENT_SELECT_SOURCE"));

    static final Pair<?, ?> COMBOBOX_ITEM_SELECT_DEVICE = new Pair<>("COMBOBOX_ITEM_SELECT_DEVICE",
            ResourceManager.getString("EVENT_SELECT_DEVICE"));

    private static final long serialVersionUID = 9107016092855552004L;

    /**
     * The shared instance, replaced only inside showFrame while LOCK is held and read by the
     * background sync task.
     */
    private static EventManagerFrame frame = null;

    /**
     * Every fire method and synWithEventCache checks this flag first, so clearing it stops all
     * table and combo updates.
     */
    private boolean isWindowValidBool = true;

    /**
     * Created with this dialog as owner; the Frame constructor registers it with EventManager and
     * windowClosed unregisters it.
     */
    private EventManagerPanel panel = new EventManagerPanel(this);

    /**
     * Source of every combo box, table and table model used below; only the (Window,
     * EventManagerLayout) constructor assigns it.
     */
    private EventManagerLayout eventManagerLayout;

    /**
     * Maps a device ID to the set of source IDs owned by that device; synWithEventCache clears it
     * before rebuilding it.
     */
    private Map<String, Set<String>> deviceIDMap = new HashMap<>(0);

    private static final Object LOCK = new Object();

    /**
     * Only stores the layout; no title, buttons, listeners or size are set up here.
     */
    public EventManagerFrame(Window parent, EventManagerLayout layout) {
        super(parent);
        this.eventManagerLayout = layout;
    }

    /**
     * Builds the document-modal dialog with Close and Help buttons, a localized title, the alarm
     * icon and an 880x600 minimum size.
     */
    public EventManagerFrame(Frame frame) {
        super(frame, "", ECommonButton.Close, ECommonButton.Help);

        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        setTitle(ResourceManager.getString("ALARM_DIALOG_ALARM_MANAGE"));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setIconImage(ResourceManager.getImage("alarm.gif").getImage());
        panel.setBorder(null);
        super.addContentPane(panel);
        setMinimumSize(new Dimension(880, 600));

        // Registration is paired with the removal in windowClosed, so the panel receives
        // EventManager updates only while the dialog is open.
        EventManager.getInstance().addEventManagerListener(panel);

        // DISPOSE_ON_CLOSE makes windowClosed fire when the dialog is closed, with Escape as well
        // as the Close button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Tables are emptied before unregistering, so a disposed dialog holds no rows and
                // is no longer notified.
                panel.remvoeAllTableEvent();
                EventManager.getInstance().removeEventManagerListener(panel);
            }
        });
        SwingUtil.setCloseWhenEscKeyPressed(this);

        // pack runs before the name and default button are set, so the size comes from the content
        // within the minimum above.
        pack();
        SwingUtil.setName(this);
        // Pressing Enter triggers the Close button.
        getRootPane().setDefaultButton(getButtonBy(ECommonButton.Close));
    }

    /**
     * Opens the dialog with no level or device preselected.
     */
    public static void showFrame() {
        showFrame(null, null);
    }

    /**
     * Synchronizing on LOCK stops two callers from each building a dialog. A visible dialog is
     * reused; a missing or hidden one is replaced. In both cases the dialog is centred, sorted by
     * time and shown.
     */
    public static void showFrame(final Event.Level level, final String deviceID) {
        synchronized (LOCK) {
            // A dialog that was closed is not visible, so it is never reused.
            if (null == frame || !frame.isVisible()) {
                frame = new EventManagerFrame(Framework.getInstance().getMainFrame());
                // Loading the cache and applying the filter run on a background executor behind a
                // busy box; setVisible below follows once they are done.
                syncEventManager(level, deviceID);
            }

            // Centring and sorting also run for a reused dialog, so an open window is re-sorted
            // each time it is requested.
            SwingUtil.putScreenCenter(frame);
            frame.getEventManagerPanel().sortTime();
            frame.setVisible(true);
        }
    }

    /**
     * Wraps the cache sync and the filter in one Callable and passes it to AsyncExcutor.execute.
     */
    private static void syncEventManager(final Event.Level level, final String deviceID) {

        AsyncExcutor.execute(new Callable<?>[] { new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                // The showFrame that runs this task holds LOCK until the task ends, so the static
                // frame reference is not replaced while the panel is being filled.
                dealFrameEventManagerSync();

                return null;
            }

            // Reads the static field when the task runs and does nothing if no dialog exists.
            private void dealFrameEventManagerSync() {
                if (null != EventManagerFrame.frame) {
                    // The panel is filled from the cache before setFilter, so the device and level
                    // being selected are already present in the combo boxes.
                    EventManagerFrame.frame.getEventManagerPanel().synWithEventCache();
                    EventManagerFrame.frame.getEventManagerPanel().setFilter(level, deviceID);
                }
            }
        } });
    }

    /**
     * Help topic key returned for this dialog.
     */
    @Override
    protected String getHelpKey() {
        return "alarm_manage";
    }

    public EventManagerPanel getEventManagerPanel() {
        return panel;
    }

    /**
     * Selects the device item whose key equals deviceID, or index 0 when deviceID is null; with no
     * match the current selection stays. For example, with keys "ALL", "d1", "d2" and deviceID
     * "d2", index 2 is selected. Only fault levels are searched; a null or non-fault level resets
     * the level box to index 0.
     */
    public void setFilter(Event.Level level, String deviceID) {
        JComboBox deviceComboBox = eventManagerLayout.getFaultLayout().getDeviceComboBox();
        if (null != deviceID) {
            int size = deviceComboBox.getItemCount();
            Pair<?, ?> item = null;
            for (int i = 0; i < size; i++) {
                item = (Pair<?, ?>) deviceComboBox.getItemAt(i);
                if (deviceID.equals(item.getKey())) {
                    deviceComboBox.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            deviceComboBox.setSelectedIndex(0);
        }

        JComboBox levelComboBox = eventManagerLayout.getFaultLayout().getLevelComboBox();
        if (null != level && level.isFault()) {
            Pair<?, ?> item = null;
            int size = levelComboBox.getItemCount();
            for (int i = 0; i < size; i++) {
                item = (Pair<?, ?>) levelComboBox.getItemAt(i);
                if (level.equals(item.getKey())) {
                    levelComboBox.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            levelComboBox.setSelectedIndex(0);
        }

        // Rebuilds the fault tab's source list for the device just chosen, then updates the
        // buttons for the new selection.
        refreshSourceComboBox(eventManagerLayout.getFaultLayout().getDeviceComboBox());

        updateButtonState();
    }

    /**
     * Full rebuild from EventManager: the fault model is emptied and refilled, and
     * fireFaultEventsAdded keeps only unrecovered faults.
     */
    public void synWithEventCache() {
        if (!isWindowValidBool) {
            return;
        }
        eventManagerLayout.getFaultTableModel().removeAll();
        fireFaultEventsAdded(EventManager.getInstance().getAllEvents());

        List<String> sourceIDs = EventManager.getInstance().getSourceIDs();
        // deviceIDMap is cleared first, so fireSourceAdded treats every device as new and adds a
        // combo item for each.
        deviceIDMap.clear();
        fireSourceAdded(sourceIDs.toArray(new String[sourceIDs.size()]));
    }

    /**
     * Builds a fault row for each cleared event whose identifier is not a key in failedMap. Events
     * that failed to clear are skipped, and the rows are collected in the local list.
     */
    public void fireFaultCleared(Collection<Event> events, Map<Event.Identifier, Long> failedMap) {
        if (!isWindowValidBool) {
            return;
        }
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        TableRow<Event, Event.Identifier> tableRow = null;
        HashMap<String, TimeZone> deviceTimeZone = CommonUtil.getTimeZones();
        TimeZone zone = null;
        for (Event event : events) {
            if (!failedMap.containsKey(event.getIdentifier())) {
                zone = deviceTimeZone.get(event.getIdentifier().getDeviceID());
                tableRow = convertFaultRow(event, zone);
                tableRows.add(tableRow);
            } else {
                continue;
            }
        }
    }

    /**
     * Source IDs with no owning launcher are ignored. When a device ID is seen for the first time,
     * it gets a new set and a (deviceID, name) item in both device combos. For example, with an
     * empty map and sources "s1" and "s2" both owned by "d1", s1 creates d1 and adds one item to
     * each combo, and s2 finds d1 already present. The result is d1 -> {s1, s2}.
     */
    public void fireSourceAdded(String... sourceIDs) {
        if (!isWindowValidBool) {
            return;
        }
        Launcher launcher = null;
        String deviceID = null;
        boolean hasDevice = false;
        Set<String> sourceIDSet = null;
        Pair<?, ?> deviceItem = null;
        String deviceName = null;
        for (String sourceID : sourceIDs) {
            launcher = LauncherManager.getInstance().findDeviceOwner(sourceID);
            if (null != launcher) {
                deviceID = launcher.getDeviceID();
                hasDevice = true;
                // hasDevice stays true only when the device was already mapped; otherwise it is
                // reset here to mark the device as new.
                if (!deviceIDMap.containsKey(deviceID)) {
                    deviceIDMap.put(deviceID, new HashSet<String>(0));
                    hasDevice = false;
                }
                sourceIDSet = deviceIDMap.get(deviceID);
                if (!sourceIDSet.contains(sourceID)) {
                    sourceIDSet.add(sourceID);
                }

                if (!hasDevice) {
                    deviceName = getDeviceName(deviceID);
                    deviceItem = new Pair<>(deviceID, deviceName);
                    eventManagerLayout.getEventLayout().getDeviceComboBox().addItem(deviceItem);
                    eventManagerLayout.getFaultLayout().getDeviceComboBox().addItem(deviceItem);
                }
            }

        }
    }

    /**
     * Rebuilds the source combo of the tab that owns dc. This is the fault tab by default and the
     * event tab when dc is the event device combo. selObj is read from the fault source combo
     * before cb may be switched to the event one.
     */
    private void refreshSourceComboBox(JComboBox dc) {
        JComboBox cb = eventManagerLayout.getFaultLayout().getSourceComboBox();
        KeywordFilterField kf = eventManagerLayout.getFaultLayout().getKeywordFilter();

        Object selObj = cb.getSelectedItem();
        boolean isEventTab = false;
        if (dc == eventManagerLayout.getEventLayout().getDeviceComboBox()) {
            isEventTab = true;
            cb = eventManagerLayout.getEventLayout().getSourceComboBox();
            kf = eventManagerLayout.getEventLayout().getKeywordFilter();
        }

        if (cb.getItemCount() > 1) {
            int len = cb.getItemCount();
            // Removing index 1 len-1 times keeps only the first item; for example, four items give
            // three removals.
            for (int i = 1; i < len; ++i) {
                cb.removeItemAt(1);
            }
        }

        Pair<?, ?> selectItem = (Pair<?, ?>) dc.getSelectedItem();
        List<String> deviceIDs = new ArrayList<String>(0);
        // SELECT_DEVICE lists no sources, ALL_DEVICE lists the sources of every mapped device, and
        // any other item's key is used as a single device ID.
        if (selectItem.equals(COMBOBOX_ITEM_SELECT_DEVICE)) {
            LOGGER.info("COMBOBOX_ITEM_SELECT_DEVICE seleted.");
        } else if (selectItem.equals(COMBOBOX_ITEM_ALL_DEVICE)) {
            deviceIDs.addAll(deviceIDMap.keySet());
        } else {
            deviceIDs.add((String) selectItem.getKey());
        }

        String sourceName = null;
        Pair<?, ?> item = null;
        for (String deviceID : deviceIDs) {
            // Each source's label comes from getDeviceName called with the source ID.
            for (String sourceID : deviceIDMap.get(deviceID)) {
                sourceName = getDeviceName(sourceID);
                item = new Pair<>(sourceID, sourceName);
                cb.addItem(item);
            }
        }

        // On the event tab, a count of 2 means the first item plus exactly one source, so that
        // source is selected automatically. Otherwise the earlier selection is restored.
        if (isEventTab && cb.getItemCount() == 2) {
            cb.setSelectedIndex(1);
        } else {
            if (null != selObj) {
                cb.setSelectedItem(selObj);
            }
        }
        // Reruns the keyword filter so the table matches the new source list.
        kf.updateFilter();
    }

    /**
     * Empties only the event table; fault rows are kept.
     */
    public void fireClearAllEvents() {
        if (!isWindowValidBool) {
            return;
        }
        eventManagerLayout.getEventTableModel().removeAll();
    }

    /**
     * For each device ID, removes the matching (deviceID, name) item from both source combos. It
     * then collects the event-table rows whose event belongs to that device and removes those rows
     * from both table models.
     */
    public void fireSourceRemoved(String... deviceIDs) {
        if (!isWindowValidBool) {
            return;
        }
        Pair<?, ?> item = null;
        String deviceName = null;
        List<TableRow> rows = null;
        List<TableRow> rowsToBeDeleted = null;
        Event curEvent = null;
        for (String deviceID : deviceIDs) {
            deviceName = getDeviceName(deviceID);
            item = new Pair<>(deviceID, deviceName);
            eventManagerLayout.getEventLayout().getSourceComboBox().removeItem(item);
            eventManagerLayout.getFaultLayout().getSourceComboBox().removeItem(item);

            rows = eventManagerLayout.getEventTableModel().getAllRows();
            rowsToBeDeleted = new ArrayList<TableRow>(0);
            for (TableRow row : rows) {
                curEvent = (Event) row.getUserObject();
                // Rows are matched by the device ID in the event's identifier.
                if (curEvent.getIdentifier().getDeviceID().equals(deviceID)) {
                    rowsToBeDeleted.add(row);
                }
            }
            eventManagerLayout.getEventTableModel()
                    .removeRow(rowsToBeDeleted.toArray(new TableRow[rowsToBeDeleted.size()]));
            eventManagerLayout.getFaultTableModel()
                    .removeRow(rowsToBeDeleted.toArray(new TableRow[rowsToBeDeleted.size()]));
        }
    }

    /**
     * Keeps only fault-level events that are not recovered, converts them with their device's time
     * zone, adds them in one batch and reapplies the filter.
     */
    public void fireFaultEventsAdded(Collection<Event> events) {
        if (!isWindowValidBool) {
            return;
        }
        List<TableRow<Event, Event.Identifier>> faultToBeAdded = new ArrayList<TableRow<Event, Event.Identifier>>(0);
        HashMap<String, TimeZone> deviceTimeZone = CommonUtil.getTimeZones();
        TimeZone zone = null;
        for (Event event : events) {
            if (event.getLevel().isFault() && !event.isRecovered()) {
                zone = deviceTimeZone.get(event.getIdentifier().getDeviceID());
                faultToBeAdded.add(convertFaultRow(event, zone));
            }

        }
        // A single addRow call with an array adds the whole batch at once instead of one call per
        // event.
        eventManagerLayout.getFaultTableModel().addRow(faultToBeAdded.toArray(new TableRow[faultToBeAdded.size()]));
        setFilter(eventManagerLayout.getFaultLayout().getLevelComboBox());

    }

    /**
     * Adds every event, whatever its level or recovery state, to the event table in one batch.
     */
    public void fireEventsAdded(List<Event> events) {
        if (!isWindowValidBool) {
            return;
        }
        List<TableRow> rowList = new ArrayList<TableRow>(0);
        HashMap<String, TimeZone> deviceTimeZone = CommonUtil.getTimeZones();
        TimeZone zone = null;
        for (Event event : events) {
            zone = deviceTimeZone.get(event.getIdentifier().getDeviceID());
            rowList.add(convertEventRow(event, zone));
        }
        eventManagerLayout.getEventTableModel().addRow(rowList.toArray(new TableRow[rowList.size()]));
        setFilter(eventManagerLayout.getFaultLayout().getLevelComboBox());

    }

    /**
     * Reapplies the current filter. The device ID is taken from the fault device combo only when
     * its selected index is above 0, since index 0 is treated as no device. The public setFilter
     * is called only when the selected level item is not COMBOBOX_ITEM_ALL_LEVEL; with all levels
     * selected, nothing is reapplied.
     */
    private void setFilter(JComboBox levelbox) {
        String deviceId = null;
        JComboBox deviceComboBox = eventManagerLayout.getFaultLayout().getDeviceComboBox();
        if (null != deviceComboBox) {
            int size = deviceComboBox.getSelectedIndex();
            if (size > 0) {
                Pair<?, ?> item = (Pair<?, ?>) deviceComboBox.getSelectedItem();
                deviceId = (String) item.getKey();
            }
        }

        Pair<?, ?> levelFilter = (Pair<?, ?>) levelbox.getModel().getSelectedItem();
        if (null != levelFilter && levelFilter != COMBOBOX_ITEM_ALL_LEVEL) {
            // The key of every non-sentinel level item is cast to Event.Level here.
            Event.Level eventLevel = (Event.Level) levelFilter.getKey();
            setFilter(eventLevel, deviceId);
        }
    }

    /**
     * For fault-level events, an unrecovered event updates its row and a recovered one removes it.
     * Both use a newly converted row keyed by the event identifier. Events that are not faults are
     * ignored.
     */
    public void fireFaultEventUpdated(Collection<Event> events) {
        if (!isWindowValidBool) {
            return;
        }
        TimeZone zone = null;
        HashMap<String, TimeZone> deviceTimeZone = CommonUtil.getTimeZones();
        for (Event event : events) {
            if (event.getLevel().isFault()) {
                zone = deviceTimeZone.get(event.getIdentifier().getDeviceID());
                if (!event.isRecovered()) {
                    eventManagerLayout.getFaultTableModel().updateRow(convertFaultRow(event, zone));
                } else {
                    eventManagerLayout.getFaultTableModel().removeRow(convertFaultRow(event, zone));
                }
            }

        }
        setFilter(eventManagerLayout.getFaultLayout().getLevelComboBox());
    }

    /**
     * Builds one-column rows that carry only the event and its identifier, the values the model
     * uses to find existing rows. Only unrecovered faults are removed here; recovered faults leave
     * the table through fireFaultEventUpdated.
     */
    public void fireFaultEventRemoved(Collection<Event> events) {
        if (!isWindowValidBool) {
            return;
        }
        List<TableRow> faultToBeRemoved = new ArrayList<TableRow>(0);
        TableRow<Event, Event.Identifier> row = null;
        for (Event event : events) {
            row = new DefaultTableRow<Event, Event.Identifier>(1, event, event.getIdentifier());
            if (event.getLevel().isFault() && !event.isRecovered()) {
                faultToBeRemoved.add(row);
            }

        }

        eventManagerLayout.getFaultTableModel()
                .removeRow(faultToBeRemoved.toArray(new TableRow[faultToBeRemoved.size()]));
        setFilter(eventManagerLayout.getFaultLayout().getLevelComboBox());
    }

    /**
     * Fault tab: Clear and Save need at least one selected row, and Refresh needs the source combo
     * to hold more than its first item. Event tab: Save needs a selected row, and Query needs a
     * source chosen beyond index 0.
     */
    private void updateButtonState() {
        if (isFaultTabSelected()) {
            int sourceCount = eventManagerLayout.getFaultLayout().getSourceComboBox().getItemCount();
            int markedFaultCount = eventManagerLayout.getFaultTable().getSelectedRowCount();

            eventManagerLayout.getFaultLayout().getClearButton().setEnabled(markedFaultCount > 0);
            eventManagerLayout.getFaultLayout().getSaveButton().setEnabled(markedFaultCount > 0);
            eventManagerLayout.getFaultLayout().getRefreshButton().setEnabled(sourceCount > 1);
        } else {
            int sourceindex = eventManagerLayout.getEventLayout().getSourceComboBox().getSelectedIndex();
            int markedEventCount = eventManagerLayout.getEventTable().getSelectedRowCount();

            eventManagerLayout.getEventLayout().getSaveButton().setEnabled(markedEventCount > 0);
            eventManagerLayout.getEventLayout().getQueryButton().setEnabled(sourceindex > 0);
        }
    }

    /**
     * Builds a fault row with seven columns: level icon, device name, hex event ID, description,
     * start time, serial number and a View link. The start time falls back to the default time
     * zone when the device has none.
     */
    private TableRow<Event, Event.Identifier> convertFaultRow(Event event, TimeZone timeZone) {
        if (null == event) {
            return null;
        }
        int columnCount = EventManagerLayout.getFaultColumnName().length;
        TableRow<Event, Event.Identifier> tableRow = new DefaultTableRow<Event, Event.Identifier>(columnCount, event,
                event.getIdentifier());

        String startTime = TimeUtil.gmtToString(event.getStartTime(),
                timeZone != null ? timeZone : TimeZone.getDefault());

        tableRow.setValueAt(0, getLevelCell(event.getLevel()));
        tableRow.setValueAt(1, getDeviceName(event.getIdentifier().getDeviceID()));

        tableRow.setValueAt(2, new IsmTableCell.HexCell(event.getEventID()));
        tableRow.setValueAt(3, event.getDescription());
        tableRow.setValueAt(4, startTime);

        long sn = event.getIdentifier().getEventSN();
        tableRow.setValueAt(5, new IsmTableCell.NumberCell<Long>(sn));

        String view = ResourceManager.getString("COMMON.TXT.VIEW");
        tableRow.setValueAt(6, new IsmTableCell.HyperlinkCell(view, new ViewActionListener(true)));

        return tableRow;
    }

    /**
     * Builds an event row with eight columns. Recover time is added as column 5, and it is an
     * empty string unless the event is recovered. The zone is passed on unchanged, with no
     * fallback, and null column names raise NullPointerException.
     */
    private TableRow<Event, Event.Identifier> convertEventRow(Event event, TimeZone zone) {
        if (null == event) {
            return null;
        }
        if (null == EventManagerLayout.getEventColumnName()) {
            throw new NullPointerException();
        }

        int columnCount = EventManagerLayout.getEventColumnName().length;
        TableRow<Event, Event.Identifier> row = new DefaultTableRow<Event, Event.Identifier>(columnCount, event,
                event.getIdentifier());

        String startTime = TimeUtil.gmtToString(event.getStartTime(), zone);
        String recoverTime = event.isRecovered() ? TimeUtil.gmtToString(event.getRecoverTime(), zone) : "";
        row.setValueAt(0, getLevelCell(event.getLevel()));
        row.setValueAt(1, getDeviceName(event.getIdentifier().getDeviceID()));

        row.setValueAt(2, new IsmTableCell.HexCell(event.getEventID()));
        row.setValueAt(3, event.getDescription());
        row.setValueAt(4, startTime);
        row.setValueAt(5, recoverTime);

        long sn = event.getIdentifier().getEventSN();
        row.setValueAt(6, new IsmTableCell.NumberCell<Long>(sn));
        String view = ResourceManager.getString("COMMON.TXT.VIEW");
        row.setValueAt(7, new IsmTableCell.HyperlinkCell(view, new ViewActionListener(false)));

        return row;
    }

    /**
     * Caches one IconCell per level, and all rows of that level share the same cell object.
     */
    private static Map<Event.Level, IsmTableCell.IconCell> levelCellMap =
            new HashMap<Event.Level, IsmTableCell.IconCell>(0);

    /**
     * The first call for a level builds and stores its cell, for example MAJOR with major.png, and
     * later calls return the stored cell. Levels other than CRITICAL, MAJOR and WARNING use
     * info.png.
     */
    private static IsmTableCell.IconCell getLevelCell(Event.Level level) {
        IsmTableCell.IconCell cell = levelCellMap.get(level);
        if (null == cell) {
            final String desc = level.toString();
            Icon icon = null;
            switch (level) {
            case CRITICAL:
                icon = ResourceManager.getImage("critical.png");
                break;
            case MAJOR:
                icon = ResourceManager.getImage("major.png");
                break;
            case WARNING:
                icon = ResourceManager.getImage("warning.png");
                break;
            default:
                icon = ResourceManager.getImage("info.png");
                break;
            }
            cell = new IsmTableCell.IconCell(icon, desc, level);
            levelCellMap.put(level, cell);
        }
        return cell;
    }

    private static String getDeviceName(String deviceID) {
        return CommonUtil.getDeviceName(deviceID);
    }

    /**
     * Handles clicks on a row's View link, with isFaultTabPane choosing which table and model to
     * read.
     */
    private class ViewActionListener implements ActionListener {

        private boolean isFaultTabPane;

        public ViewActionListener(boolean isFaultTab) {
            this.isFaultTabPane = isFaultTab;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // The rollover row is a view index, so it is converted to a model index because
            // sorting and filtering reorder the rows on screen.
            IsmTable source = (IsmTable) actionEvent.getSource();
            TableRow tableRow = null;
            if (isFaultTabPane) {
                int row = EventManagerFrame.this.eventManagerLayout.getFaultTable()
                        .convertRowIndexToModel(source.getCurRolloverRow());
                tableRow = EventManagerFrame.this.eventManagerLayout.getFaultTableModel().getRow(row);
            } else {
                int row = EventManagerFrame.this.eventManagerLayout.getEventTable()
                        .convertRowIndexToModel(source.getCurRolloverRow());
                tableRow = EventManagerFrame.this.eventManagerLayout.getEventTableModel().getRow(row);
            }
            Event event = (Event) tableRow.getUserObject();
            // Opens a detail dialog for the event stored as the row's user object.
            new EventDetailDialog(EventManagerFrame.this, event).setVisible(true);
        }

    }

    /**
     * Tab index 0 is the fault tab; any other index counts as the event tab.
     */
    private boolean isFaultTabSelected() {
        return eventManagerLayout.getEventTabbedPane().getSelectedIndex() == 0;
    }

    /**
     * Column 4 is the start time in both tables, as set in convertFaultRow and convertEventRow.
     */
    public void sortTime() {
        // Toggling the time column twice leaves it sorted in descending order.
        eventManagerLayout.getFaultTable().getRowSorter().toggleSortOrder(4);
        eventManagerLayout.getEventTable().getRowSorter().toggleSortOrder(4);

        eventManagerLayout.getFaultTable().getRowSorter().toggleSortOrder(4);
        eventManagerLayout.getEventTable().getRowSorter().toggleSortOrder(4);
    }

    /**
     * Reports the flag that gates all table and combo updates.
     */
    public boolean isWindowValid() {
        return isWindowValidBool;
    }

    /**
     * Setting false makes the fire methods and synWithEventCache return without changes.
     */
    public void setWindowValid(boolean isWindowVali) {
        this.isWindowValidBool = isWindowVali;
    }

}
