/*
 * Runs a real-time performance monitor for one device and its sub devices, with two views fed by
 * the same data source. The advance view lists each ticked object and data type pair as a legend
 * table row with its own colour and scale, up to 16 rows. The normal view charts up to five ticked
 * objects. Tick listeners on the object and data-type trees add or remove stat objects in the
 * lists of two Runnable query tasks. After updateProperty(0), a three-thread executor polls the
 * statistic strategy every 60 seconds and, while the performance switch is on, runs both query
 * tasks at the sampling interval and draws each result set.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.bean.impl.IPerfStatData;
import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.common.bean.impl.IPerfStatObjectType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.module.perfhis.TimeSeriesChart;
import com.huawei.ism.ui.module.perfhis.Tools;
import com.huawei.ism.ui.module.perfhis.XYTimeSeriesData;
import com.huawei.ism.ui.module.perfhis.util.ColorContainer;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.dialog.ConfirmDialog;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.InformationDialog;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui2.perfstat.util.DataSourceManager;
import com.huawei.ism.ui2.perfstat.util.ObjectKeeper;
import com.huawei.ism.ui2.perfstat.util.PerfStatDataSource;
import com.huawei.ism.ui2.perfstat.util.PerfStatUtil;
import com.huawei.ism.ui2.perfstat.util.TickableTree;
import com.huawei.ism.ui2.perfstat.util.TickableTreeNode;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PerfStatRealTimePane Class, which is the parent panel for realtime.
 **/
public class PerfStatRealTimePane extends PropertyPane {
    private static final long serialVersionUID = -9214205501472401917L;

    private static final Logger LOGGER = LoggerFactory.getLogger(PerfStatRealTimePane.class);

    /**
     * Name handed to the layout constructor as this pane's identifier.
     */
    private static final String PANE_NAME = "PerfStatRealTimePane";

    /**
     * Device this pane was opened for: the first entry of deviceList and the value returned by
     * getDeviceID and getCurrentDeviceID. Queries go to the device selected in the layout's combo
     * box instead (see getCurrentDataSource).
     */
    private String deviceID = null;
    private PerfStatRealTimeLayout layout;

    /**
     * Statistic object types of the current device with their managed objects, fetched again from
     * the data source on every object-type selection. It is the input for both the object trees
     * and the data-type trees.
     */
    private Map<IPerfStatObjectType, List<Object>> perfStatObjectTypeToMOMap = new HashMap<IPerfStatObjectType, List<Object>>(0);

    /**
     * Data-type tree for each object type in the advance view, built from
     * perfStatObjectTypeToMOMap in initBaseData. It is also the source for the filtered
     * normal-view copies.
     */
    private Map<IObjectTypeEnum, DefaultMutableTreeNode> advanceObjectTypeToDataTypeTreeNodeMapping = new HashMap<IObjectTypeEnum, DefaultMutableTreeNode>(
            0);

    /**
     * Object tree for each object type in the advance view, merged with fresh data on each advance
     * combo selection.
     */
    private Map<IObjectTypeEnum, DefaultMutableTreeNode> advanceObjectTypeToObjectsMapping = new HashMap<IObjectTypeEnum, DefaultMutableTreeNode>(
            0);

    /**
     * Normal-view data-type trees: copies of the advance trees that keep only basic data types,
     * with every kept node ticked. Which data types a ticked normal object starts with is read
     * from these ticks.
     */
    private Map<IObjectTypeEnum, DefaultMutableTreeNode> normalObjectTypeToDataTypeTreeNodeMapping = new HashMap<IObjectTypeEnum, DefaultMutableTreeNode>(
            0);

    /**
     * Normal-view object trees, copied node by node from the advance trees by cloneTreeNode so
     * that each view has its own tree structure and tick state to edit.
     */
    private Map<IObjectTypeEnum, DefaultMutableTreeNode> normalObjectTypeToObjectsMapping = new HashMap<IObjectTypeEnum, DefaultMutableTreeNode>(
            0);

    /**
     * Data types ticked for each object type in the advance view. Ticking an object adds one
     * legend row per entry here. The data-type tick listener creates the entry lazily.
     */
    private Map<IObjectTypeEnum, List<IDataTypeEnum>> objectTypeToSelectedDataTypeMapping = new HashMap<IObjectTypeEnum, List<IDataTypeEnum>>(
            0);

    /**
     * Objects currently ticked in the normal view. isTooManyStatItemsNormal refuses a new tick
     * once it holds five, and isSelected uses it to drop polled data for objects no longer ticked.
     */
    private Set<IPerfStatObject> normalSelectedObjectSet = new HashSet<IPerfStatObject>(5);
    /**
     * The same Runnable is run once through execute for an immediate refresh and also scheduled
     * periodically, so both paths share one instance.
     */
    private final transient QueryPerfStatStrategyTask queryPerfStatStrategyTask = new QueryPerfStatStrategyTask();

    /**
     * Owns the advance stat-object list. Rows are added in addOneObjectLegendRow2 and dropped in
     * removeSeriesByRow; drawing is synchronized on this object.
     */
    private final transient AdvanceQueryPerfStatDataTask advanceQueryPerfStatDataTask = new AdvanceQueryPerfStatDataTask();

    /**
     * Owns the normal stat-object list. Changes to that list and the drawing of its data are
     * synchronized on this task or its list.
     */
    private final transient NormalQueryPerfStatDataTask normalQueryPerfStatDataTask = new NormalQueryPerfStatDataTask();

    /**
     * A null future means the task is not scheduled. The start methods schedule only while it is
     * null, so calling them again does not create duplicate schedules.
     */
    private transient ScheduledFuture<?> queryPerfStatStrategyFuture;
    private transient ScheduledFuture<?> advanceScheduledFuture;
    private transient ScheduledFuture<?> normalScheduledFuture;

    /**
     * One thread per kind of task: the strategy poll, the advance data poll and the normal data
     * poll.
     */
    private transient ScheduledThreadPoolExecutor scheduledTimer = new ScheduledThreadPoolExecutor(3);

    /**
     * Multiplier for each legend row key, applied to every plotted value. It is 1.0 when the row
     * is added and changed by changeScale or processAutoScale. Stored chart points are already
     * multiplied, so calculateMaxYValue divides by it to recover real values.
     */
    private Map<String, Double> currentScales = new HashMap<String, Double>(0);

    /**
     * Hands out a distinct colour for each new legend row and takes it back in removeLegendRows
     * for reuse.
     */
    private transient ColorContainer colorContainer = new ColorContainer();

    /**
     * Object type whose data types the advance data-type tree currently shows. The tree is rebuilt
     * only when the selected object's type differs from this.
     */
    private transient IObjectTypeEnum advancePreviousSelectedObjectTypeEnum;

    /**
     * Same as the advance field, for the normal data-type tree.
     */
    private transient IObjectTypeEnum normalPreviousSelectedObjectTypeEnum;

    /**
     * When true, initData registers this pane with ObjectKeeper under deviceID.
     */
    private boolean isKeepThisObject = true;

    /**
     * Current device followed by its sub devices. It drives data-source setup and the device name
     * combo box.
     */
    private List<String> deviceList;

    /**
     * Kept in fields so each can be detached and reattached around programmatic combo box changes.
     * Without that, refilling a box would fire a selection and reload data.
     */
    private transient ItemListener advanceItemListener;
    private transient ItemListener normalItemListener;

    private transient ItemListener deviceComboBoxlistener;

    /**
     * Set to false once the user confirms an object-type switch with the linkage option selected.
     * After that, switching no longer asks for confirmation.
     */
    private boolean isShowAgain = true;

    /**
     * Last normal object-type combo item the user accepted. It is restored when the switch
     * confirmation is cancelled.
     */
    private Object lastSelectobjectTypePair;

    /**
     * Last switch-off notice shown. showDialog does not open another one while this one is still
     * showing.
     */
    private InformationDialog infoDialog;

    /**
     * Device id and name pairs shown in the device combo box. updateProperty compares against them
     * to tell whether the sub devices changed.
     */
    private List<Pair<String, String>> namePair;
    /**
     * Lets only one processPerfStatStrategy run at a time. Runs can overlap because the strategy
     * task is both scheduled and executed ad hoc on the pool.
     */
    private final Object LOCK = new Object();

    /**
     * PerfStatRealTimePane base Constructor.
     *
     * @param deviceID
     *            String device id
     **/
    public PerfStatRealTimePane(String deviceID) {
        super();
        this.deviceID = deviceID;

        // deviceList must exist before initData sets up data sources and device names.
        initDeviceList();

        doLayoutUI();
        // The layout must exist first, because getCurrentDataSource reads the selected device from
        // it.
        initData();
        // Tree and combo listeners are attached only after the initial data load.
        addHandler();
        // Fills the normal objects tree for whatever normal object type the combo box now shows.
        normalObjectTypeComboBoxChanged();

        // A non-opaque Swing component does not paint its whole area, so the parent background
        // shows through.
        super.setOpaque(false);
    }

    /**
     * initDeviceList.
     **/
    protected void initDeviceList() {
        // create device list, just include current and its sub device IDs
        deviceList = new ArrayList<String>();
        // The pane's own device is always the first entry, so index 0 of the combo box refers to
        // it.
        deviceList.add(deviceID);
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        List<String> subDeviceIDs = launcher.getSubDeviceIDs();
        // With no sub devices, the list holds only the current device.
        if (subDeviceIDs != null) {
            for (String id : subDeviceIDs) {
                deviceList.add(id);
            }
        }
    }

    /**
     * do layout for UI.
     **/
    private void doLayoutUI() {
        // The layout gets the main frame as owner for the dialogs it opens.
        layout = new PerfStatRealTimeLayout(Framework.getInstance().getMainFrame(), PANE_NAME);
        setLayout(new BorderLayout());
        add(layout, BorderLayout.CENTER);

        // set top component description
        layout.setNormalDesc(ResourceManager.getStringWithParams("perfstat.realtime.desc.normal.open", 5));
        // Both descriptions start in their switch-on wording; the strategy poll replaces them with
        // the real status later.
        layout.setAdvanceDesc(ResourceManager.getString("perfstat.realtime.desc.advance.open"));
    }

    /**
     * initData.
     **/
    private void initData() {
        // initialize data sources for every device
        initDataSource();

        // obtain device lists
        namePair = PerfStatUtil.getDeviceIDNamePair(deviceList);

        // must be called before initDeviceNames
        initDeviceComboBoxListener();
        // initDeviceNames detaches and reattaches this listener around refilling the box, so the
        // listener has to be built first.
        layout.getDeviceComboBox().addItemListener(deviceComboBoxlistener);

        // The refill happens with the device listener detached, so it does not start a second
        // device load.
        initDeviceNames(namePair);

        // register event listeners
        initComboBoxListeners();

        // initialize current device data
        initSelectedDeviceData();

        // whether keep this object
        if (isKeepThisObject) {
            holdThisObject();
        }
    }

    /**
     * Builds the item listeners for both object-type combo boxes. They are stored in fields rather
     * than attached here.
     */
    private void initComboBoxListeners() {
        initAdvanceObjectTypeComboBoxListener();
        initNormalObjectTypeComboBoxListener();
    }

    /**
     * initDataSource.
     **/
    protected void initDataSource() {
        // Each device's data source gets the pane's window as the parent for its dialogs.
        for (String device : deviceList) {
            DataSourceManager.getDataSource(device).setParentWindow(getParentWindow());
        }
    }

    /**
     * Refills the device combo box with the given pairs and keeps the previously selected index.
     * The listener is removed meanwhile, so neither the refill nor the reselection calls
     * initSelectedDeviceData.
     */
    private void initDeviceNames(List<Pair<String, String>> namePairs) {
        int index = layout.getDeviceComboBox().getSelectedIndex();
        layout.getDeviceComboBox().removeItemListener(deviceComboBoxlistener);
        layout.setDeviceNames(namePairs);
        // The index is -1 when nothing was selected yet, as on the first fill. In that case the
        // selection made by setDeviceNames stays.
        if (index >= 0) {
            layout.getDeviceComboBox().setSelectedIndex(index);
        }
        layout.getDeviceComboBox().addItemListener(deviceComboBoxlistener);
    }

    /**
     * initialize current device data.
     **/
    private void initSelectedDeviceData() {
        // Order matters. initBaseData rebuilds the advance maps and empties the normal data-type
        // map. fillNormalTypeTreeMapping reads those advance maps. delAndAddListener filters
        // object types through hasBasicDataType, which needs the refilled normal data-type map.
        initBaseData();

        fillNormalTypeTreeMapping();

        // The normal object trees are copied from the advance object trees that were just built.
        cloneDataToNormalObjectMapping();

        delAndAddListener();

    }

    private void cloneDataToNormalObjectMapping() {
        // Cleared first so object types of the previously selected device do not linger.
        this.normalObjectTypeToObjectsMapping.clear();
        // clone the objects tree of every object type into the normal mapping
        for (Map.Entry<IObjectTypeEnum, DefaultMutableTreeNode> temp : this.advanceObjectTypeToObjectsMapping.entrySet()) {
            IObjectTypeEnum key = temp.getKey();
            this.normalObjectTypeToObjectsMapping.put(key, cloneTreeNode(temp.getValue()));
        }
    }

    /**
     * Refills both object-type combo boxes for the current device with their listeners detached,
     * then reattaches them. It then fires a first selection by hand, because the detached refill
     * produced no events.
     */
    private void delAndAddListener() {
        // avoid trigger item listeners, we need disconnect listeners
        layout.getAdvanceObjectTypeComboBox().removeItemListener(advanceItemListener);
        layout.getNormalObjectTypeComboBox().removeItemListener(normalItemListener);
        // The normal combo box gets a subset of these types: only those with at least one basic
        // data type.
        List<IObjectTypeEnum> advanceObjectTypes = getCurrentDataSource().getObjectTypes(this);
        getPerfStatLayout().setAdvanceObjectTypes(advanceObjectTypes);
        // fill normal object type combo box only with object types that have basic data types
        getPerfStatLayout().setNormalObjectTypes(filterObjectTypes(advanceObjectTypes));
        // reconnect listeners
        layout.getAdvanceObjectTypeComboBox().addItemListener(advanceItemListener);
        layout.getNormalObjectTypeComboBox().addItemListener(normalItemListener);

        // Selects the first object type programmatically, since the refill above fired no events.
        handleIfAdvanceObjAdded();
    }

    private void fillNormalTypeTreeMapping() {
        // Example: an advance tree with data types A (basic) and B (not basic) yields a normal
        // copy containing only A, ticked. An entry whose copy comes back null is left out.
        for (Map.Entry<IObjectTypeEnum, DefaultMutableTreeNode> temp : this.advanceObjectTypeToDataTypeTreeNodeMapping.entrySet()) {
            DefaultMutableTreeNode cloneTreeNode = cloneDataTypeTreeNode(temp.getValue(), temp.getKey());
            if (cloneTreeNode != null) {
                // Ticking every copied node makes a newly ticked normal object start with all
                // basic data types, because the normal object tick listener reads these ticks.
                tickAllNode(cloneTreeNode);
                this.normalObjectTypeToDataTypeTreeNodeMapping.put(temp.getKey(), cloneTreeNode);
            }
        }
    }

    /**
     * Resets every per-device structure: tells the data source to load the device, clears both
     * charts and the legend table, then rebuilds the advance maps from freshly queried object
     * types.
     */
    private void initBaseData() {
        // initialize data per device
        getCurrentDataSource().initDeviceData(this);

        // clear previous data
        removeAllLegendRows();
        // Unticks the normal objects and empties normalSelectedObjectSet. That is why the normal
        // combo listener later skips its confirmation dialog during a device switch.
        clearNormalChart();
        // Advance data-type choices do not carry over to another device.
        objectTypeToSelectedDataTypeMapping.clear();

        // query base data
        perfStatObjectTypeToMOMap = getPerfStatObjectTypes();

        advanceObjectTypeToObjectsMapping = getObjectTypeToObjectsMap(perfStatObjectTypeToMOMap);

        advanceObjectTypeToDataTypeTreeNodeMapping = PerfStatUtil.createObjectTypeToDataTypeTreeNodeMapping(PerfStatUtil
                .convertToObjectTypeToDataTypesMapping(perfStatObjectTypeToMOMap));

        // Refilled from the advance trees by fillNormalTypeTreeMapping right after this method.
        normalObjectTypeToDataTypeTreeNodeMapping.clear();

    }

    private void handleIfAdvanceObjAdded() {
        // Nothing to select when the device offers no object types.
        if (layout.getAdvanceObjectTypeComboBox().getItemCount() > 0) {
            // select the first object type item, then trigger item listener
            advanceItemListener.itemStateChanged(new ItemEvent(layout.getAdvanceObjectTypeComboBox(), ItemEvent.ITEM_STATE_CHANGED,
                    layout.getAdvanceObjectTypeComboBox().getItemAt(0), ItemEvent.SELECTED));

            // The normal listener ignores the item carried by the event and reads the selection
            // from the layout. It runs with normalSelectedObjectSet already empty, so no
            // confirmation dialog appears.
            normalItemListener.itemStateChanged(new ItemEvent(layout.getNormalObjectTypeComboBox(), ItemEvent.ITEM_STATE_CHANGED, layout
                    .getNormalObjectTypeComboBox().getItemAt(0), ItemEvent.SELECTED));
        }
    }

    /**
     * Keeps the input order and drops every object type for which hasBasicDataType is false.
     */
    private List<IObjectTypeEnum> filterObjectTypes(List<IObjectTypeEnum> advanceObjectTypes) {
        List<IObjectTypeEnum> result = new ArrayList<IObjectTypeEnum>();
        for (IObjectTypeEnum objectType : advanceObjectTypes) {
            if (hasBasicDataType(objectType)) {
                result.add(objectType);
            }
        }

        return result;
    }

    /**
     * Returns true as soon as any object type related to objectType has a direct child node in its
     * normal data-type tree that the layout counts as a basic data type for objectType. It returns
     * false when no related type has a normal tree or none of them has such a child. Only the
     * children of each root are examined, not deeper levels.
     */
    private boolean hasBasicDataType(IObjectTypeEnum objectType) {
        // get all of the object types that support the selected object type
        IObjectTypeEnum[] array = getCurrentDataSource().getAllObjectType(objectType);
        for (IObjectTypeEnum objectTypeTemp : array) {
            DefaultMutableTreeNode node = normalObjectTypeToDataTypeTreeNodeMapping.get(objectTypeTemp);
            if (node != null) {
                // children() yields TreeNode elements, hence the raw cast to iterate them as
                // DefaultMutableTreeNode.
                Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) node.children();
                while (allNodes.hasMoreElements()) {
                    DefaultMutableTreeNode temp = allNodes.nextElement();
                    if (temp instanceof TickableTreeNode) {
                        TickableTreeNode tickableTreeNode = (TickableTreeNode) temp;
                        @SuppressWarnings("unchecked")
                        IDataTypeEnum dataType = (IDataTypeEnum) ((Pair<Object, String>) tickableTreeNode.getUserObject()).getKey();
                        // The basic-type test uses the type being filtered, not the related type
                        // whose tree is being scanned.
                        if (layout.isBasicDataType(dataType, objectType)) {
                            return true;
                        }
                    }
                }

            }
        }

        return false;
    }

    /**
     * clone tree node.
     *
     * @param node
     *            DefaultMutableTreeNode node
     * @return DefaultMutableTreeNode
     **/
    private DefaultMutableTreeNode cloneTreeNode(DefaultMutableTreeNode node) {
        // DefaultMutableTreeNode.clone copies a node without its parent or children. Each child is
        // therefore copied recursively and added back, which gives the copy a separate tree
        // structure.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.clone();

        int size = node.getChildCount();

        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            // Null children are skipped instead of copied.
            if (child != null) {
                parentNode.add(cloneTreeNode(child));
            }

        }

        return parentNode;
    }

    /**
     * clone data type tree node.
     *
     * @param node
     *            DefaultMutableTreeNode node
     * @param objectType
     *            IObjectTypeEnum objectType
     * @return DefaultMutableTreeNode
     **/
    private DefaultMutableTreeNode cloneDataTypeTreeNode(DefaultMutableTreeNode node, IObjectTypeEnum objectType) {
        // Copies the tree like cloneTreeNode but prunes every ticker node whose data type is not
        // basic for objectType, together with its whole subtree. It returns null when the given
        // node itself is pruned. The root and non-ticker nodes are always kept, even if all their
        // children are pruned.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.clone();

        // if is not basic data type node remove it
        if (parentNode instanceof TickableTreeNode && !parentNode.getUserObject().equals("root")) {
            @SuppressWarnings("unchecked")
            Pair<IDataTypeEnum, String> pair = (Pair<IDataTypeEnum, String>) ((TickableTreeNode) parentNode).getUserObject();
            // is not basic data type
            if (!layout.isBasicDataType(pair.getKey(), objectType)) {
                return null;
            }
        }

        int size = node.getChildCount();

        for (int i = 0; i < size; i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);

            // A null result means that child and everything below it were dropped.
            DefaultMutableTreeNode cloneDataTypeTreeNode = cloneDataTypeTreeNode(child, objectType);
            if (cloneDataTypeTreeNode != null) {
                parentNode.add(cloneDataTypeTreeNode);
            }

        }

        return parentNode;
    }

    /**
     * Ticks every ticker node in the subtree except the one whose user object is "root".
     */
    @SuppressWarnings("rawtypes")
    private void tickAllNode(DefaultMutableTreeNode treeNode) {
        if (treeNode instanceof TickableTreeNode && !treeNode.getUserObject().equals("root")) {
            ((TickableTreeNode) treeNode).setTicked(true);
        }

        int size = treeNode.getChildCount();
        for (int i = 0; i < size; i++) {
            tickAllNode((DefaultMutableTreeNode) treeNode.getChildAt(i));

        }

    }

    /**
     * Gets the perf stat object types.
     *
     * @return the perf stat object types
     */
    protected Map<IPerfStatObjectType, List<Object>> getPerfStatObjectTypes() {
        // Subclass hook; by default it asks the data source of the selected device.
        return getCurrentDataSource().getPerfStatObjectTypes();
    }

    /**
     * Gets the object type to objects map.
     *
     * @param map
     *            the map
     * @return the object type to objects map
     */
    protected Map<IObjectTypeEnum, DefaultMutableTreeNode> getObjectTypeToObjectsMap(
            Map<IPerfStatObjectType, List<Object>> map) {
        // Subclass hook that turns the object-type map into one object tree per object type.
        return getCurrentDataSource().getObjectTypeToObjectsMap(map);
    }

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    @Override
    public void updateProperty(int updateMode) {
        // if the sub device changed, we need to re-create the device name combo box
        initDeviceList();
        List<Pair<String, String>> tempNamePair = PerfStatUtil.getDeviceIDNamePair(deviceList);
        // The combo box is refilled only when the pairs differ, so an unchanged list keeps its
        // current selection.
        if (!isSameNameParis(namePair, tempNamePair)) {
            namePair = tempNamePair;
            initDeviceNames(namePair);
        }

        // Mode 0 refreshes the strategy at once and starts the 60-second poll. The poll is
        // scheduled only on the first such call, since its future is non-null afterwards. Other
        // modes only refresh device names.
        if (updateMode == 0) {
            trigerQueryPerfStatStrategyTask();

            startQueryPerfStatStrategyTask();
        }

    }

    /**
     * Order-sensitive: pairs are compared position by position, from the last to the first.
     * Example: [(a,A),(b,B)] against [(b,B),(a,A)] gives false, even though the sets are equal.
     */
    private boolean isSameNameParis(List<Pair<String, String>> namePairs1, List<Pair<String, String>> namePairs2) {
        int pairSize = namePairs1.size();

        if (namePairs2.size() != pairSize) {
            return false;
        }

        while (pairSize-- > 0) {
            Pair<String, String> pair = namePairs1.get(pairSize);
            Pair<String, String> tempPair = namePairs2.get(pairSize);
            if (!pair.getKey().equals(tempPair.getKey()) || !pair.getValue().equals(tempPair.getValue())) {
                return false;
            }
        }

        return true;

    }

    @Override
    public String getHelpKey() {
        // Help topic key for this pane.
        return "monitor_realtime_performance";
    }

    /**
     * Called from the strategy thread, so the label and description updates are handed to the
     * Swing event thread.
     */
    private void setStrategyAndSwitchStatus(final Map<Object, Object> strategyAndSwitchStatus) {
        SwingUtil.runInEventDispatchThread(new Runnable() {
            @Override
            public void run() {
                if (isPerformanceSwitchOn(strategyAndSwitchStatus)) {
                    // The argument 5 matches the five-object limit in isTooManyStatItemsNormal.
                    layout.setNormalDesc(ResourceManager.getStringWithParams("perfstat.realtime.desc.normal.open", 5));
                    layout.setAdvanceDesc(ResourceManager.getString("perfstat.realtime.desc.advance.open"));

                    // The label holds the interval as a plain decimal string.
                    // processPerfStatStrategy reads it back on its next run to tell whether the
                    // interval changed.
                    layout.getPeriodValueLabel().setText("" + getSamplingInterval(strategyAndSwitchStatus));
                } else {
                    layout.setNormalDesc(ResourceManager.getStringWithParams("perfstat.realtime.desc.normal.close", 5));
                    layout.setAdvanceDesc(ResourceManager.getString("perfstat.realtime.desc.advance.close"));

                    // "--" never equals an interval string, so when the switch comes back on, the
                    // next poll treats the interval as changed and starts the data tasks.
                    layout.getPeriodValueLabel().setText("--");
                }

            }
        });
    }

    /**
     * Gets the sampling interval.
     *
     * @return the sampling interval
     */
    protected long getSamplingInterval() {
        // Interval from the data source, used to size the charts' auto range.
        return getCurrentDataSource().getSamplingInterval();

    }

    /**
     * Gets the strategy and switch status.
     *
     * @return the strategy and switch status
     */
    protected Map<Object, Object> getStrategyAndSwitchStatus() {
        // Used by the periodic strategy poll.
        return getCurrentDataSource().getStrategyAndSwitchStatus();
    }

    /**
     * Sync get strategy and switch status.
     *
     * @return the map
     */
    protected Map<Object, Object> syncGetStrategyAndSwitchStatus() {
        // Used by isSwitchOn before and after the user is prompted to open the setting dialog.
        return getCurrentDataSource().syncGetStrategyAndSwitchStatus();
    }

    private boolean isPerformanceSwitchOn(Map<Object, Object> strategyAndSwitchStatus) {
        // The status map must hold a Long under "isPerformanceSwitchOn"; only the value 1 means
        // on.
        return ((Long) strategyAndSwitchStatus.get("isPerformanceSwitchOn")).longValue() == 1L;
    }

    private long getSamplingInterval(Map<Object, Object> strategyAndSwitchStatus) {
        // Read as seconds, because startQueryPerfStatDataTask schedules with TimeUnit.SECONDS.
        return (Long) strategyAndSwitchStatus.get("samplingInterval");
    }

    /**
     * Wires the settings hyperlink and the tick and selection listeners of both views' trees.
     */
    private void addHandler() {
        // edit pane listener
        layout.getJEditorPane().addHyperlinkListener(createStatStrategyHypeLinkListener());

        layout.getAdvanceObjectsTree().addTreeSelectionListener(createAdvanceObjectTreeSelectionListener());
        layout.getAdvanceObjectsTree().addTreeTickListener(createAdvanceObjectTreeTickListener());
        layout.getAdvanceDataTypeTree().addTreeTickListener(createAdvanceDataTypeTickTreeListener());
        layout.getAdvanceDataTypeComboBox().addItemListener(createDataTypeComboBoxListener());

        layout.getNormalObjectsTree().addTreeSelectionListener(createNormalObjectTreeSelectionListener());
        layout.getNormalObjectsTree().addTreeTickListener(createNormalObjectTreeTickListener());
        layout.getNormalDataTypeTree().addTreeTickListener(createNormalDataTypeTickTreeListener());
    }

    /**
     * Any item event, a deselection included, rebuilds the advance data-type tree for the chosen
     * category.
     */
    private ItemListener createDataTypeComboBoxListener() {
        ItemListener listener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // refresh advance Data Type Tree
                layout.refreshAdvanceDataTypes();

            }
        };

        return listener;
    }

    private void initDeviceComboBoxListener() {
        // Only the SELECTED half of a device change acts: it queues a strategy query for the new
        // device on the pool, then reloads all device data.
        deviceComboBoxlistener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // trigger query performance strategy.
                    trigerQueryPerfStatStrategyTask();

                    // getCurrentDataSource follows the layout's selection, so everything reloaded
                    // here comes from the newly selected device.
                    initSelectedDeviceData();
                }
            }
        };
    }

    /**
     * Shows the data types for the type of the selected object. Selecting another object of the
     * same type keeps the tree, and its ticks, unchanged.
     */
    private TreeSelectionListener createAdvanceObjectTreeSelectionListener() {
        TreeSelectionListener listener = new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                IPerfStatObject perfObject = layout.getAdvanceSelectedPerfStatObjectInTree();
                if (perfObject != null) {
                    IObjectTypeEnum objectType = perfObject.getObjectType();

                    // Selecting another object of the same type does not rebuild the tree, so its
                    // ticks stay.
                    if (!perfObject.getObjectType().equals(advancePreviousSelectedObjectTypeEnum)) {
                        advancePreviousSelectedObjectTypeEnum = objectType;
                        setDataTypeCategories();
                        DefaultMutableTreeNode dataTypesNode = getAdvanceDataTypesNode(objectType);
                        layout.setAdvanceDataTypes(dataTypesNode, objectType);
                    }

                } else {
                    // With no object selected, the data-type tree is emptied and the remembered
                    // type cleared, so the next selection always rebuilds.
                    setDataTypeCategories();
                    advancePreviousSelectedObjectTypeEnum = null;
                    layout.setAdvanceDataTypes(new DefaultMutableTreeNode("root"), null);
                }

            }
        };

        return listener;
    }

    /**
     * Same behaviour as the advance selection listener, applied to the normal trees and mappings.
     */
    private TreeSelectionListener createNormalObjectTreeSelectionListener() {
        TreeSelectionListener listener = new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                IPerfStatObject perfObject = layout.getNormalSelectedPerfStatObjectInTree();
                if (perfObject != null) {
                    IObjectTypeEnum objectType = perfObject.getObjectType();

                    // The tree is rebuilt only on a change of object type.
                    if (!perfObject.getObjectType().equals(normalPreviousSelectedObjectTypeEnum)) {
                        normalPreviousSelectedObjectTypeEnum = objectType;
                        setDataTypeCategories();
                        DefaultMutableTreeNode dataTypesNode = getNormalDataTypesNode(objectType);
                        layout.setNormalDataTypes(dataTypesNode, objectType);
                    }

                } else {
                    // An empty root and a null type clear the normal data-type tree.
                    setDataTypeCategories();
                    normalPreviousSelectedObjectTypeEnum = null;
                    layout.setNormalDataTypes(new DefaultMutableTreeNode("root"), null);
                }
            }
        };

        return listener;
    }

    /**
     * Sets the data type categories.
     **/
    protected void setDataTypeCategories() {
        // Refills the advance data-type category combo box from the data source. It empties the
        // box first so categories from an earlier type do not remain.
        List<Pair<String, String>> list = getCurrentDataSource().getDataTypeCategories(layout);

        layout.getAdvanceDataTypeComboBox().removeAllItems();

        for (Pair<String, String> temp : list) {
            getPerfStatLayout().getAdvanceDataTypeComboBox().addItem(temp);
        }

    }

    /**
     * Falls back to an empty "root" node, so the layout always receives a tree even for an
     * unmapped type.
     */
    private DefaultMutableTreeNode getAdvanceDataTypesNode(IObjectTypeEnum objectType) {
        DefaultMutableTreeNode root = this.advanceObjectTypeToDataTypeTreeNodeMapping.get(objectType);
        if (root == null) {
            root = new DefaultMutableTreeNode("root");
        }

        return root;
    }

    /**
     * Same fallback for the normal mapping.
     */
    private DefaultMutableTreeNode getNormalDataTypesNode(IObjectTypeEnum objectType) {
        DefaultMutableTreeNode root = this.normalObjectTypeToDataTypeTreeNodeMapping.get(objectType);
        if (root == null) {
            root = new DefaultMutableTreeNode("root");
        }

        return root;
    }

    /**
     * Filters ticked nodes down to objects of the given type and copies each node's colour onto
     * its object as a side effect. Example: nodes for two objects of type T and one of type U,
     * asked for T, give the two T objects.
     */
    private List<IPerfStatObject> getTickObjects(IObjectTypeEnum objectType, List<TickableTreeNode> tickObjectTreeNodeList) {
        List<IPerfStatObject> tickObjects = new ArrayList<IPerfStatObject>(0);
        Pair<IPerfStatObject, String> pair = null;
        IPerfStatObject perfStatObject = null;
        for (TickableTreeNode node : tickObjectTreeNodeList) {
            pair = (Pair<IPerfStatObject, String>) node.getUserObject();
            perfStatObject = pair.getKey();
            // find entry
            if (objectType.equals(perfStatObject.getObjectType())) {
                tickObjects.add(perfStatObject);
                perfStatObject.setColor(node.getColor());
            }
        }

        return tickObjects;
    }

    /**
     * Builds one row key per node and data type, and keeps only keys that have a table row.
     * Example: two nodes and three data types give six keys; if only four rows exist, four rows
     * are returned.
     */
    private List<TableRow> getRemoveTableRows(IObjectTypeEnum selectObjectType, List<IDataTypeEnum> tickDataTypeList,
            List<TickableTreeNode> tickTreeNodeList) {
        List<TableRow> removeRows = new ArrayList<TableRow>(0);
        for (TickableTreeNode node : tickTreeNodeList) {
            @SuppressWarnings("unchecked")
            Pair<IPerfStatObject, String> pair = (Pair<IPerfStatObject, String>) node.getUserObject();
            String name = pair.getValue();
            for (IDataTypeEnum tickDataType : tickDataTypeList) {
                String rowKey = Tools.generateStatItemKey(selectObjectType, name, tickDataType);
                // collect the related rows existing in the table
                int index = layout.getTableMode().getRowIndex(rowKey);
                if (index >= 0) {
                    removeRows.add(layout.getTableMode().getRow(index));
                }

            }
        }

        return removeRows;
    }

    /**
     * Returns the ticked objects of the type that have no row yet for this data type. When the
     * table is empty it returns every ticked object of the type, possibly an empty list; otherwise
     * it returns null when none are missing. Callers treat null and empty alike.
     */
    private List<IPerfStatObject> getNewRows(IObjectTypeEnum selectObjectType, IDataTypeEnum tickDataType,
            List<TickableTreeNode> tickTreeNodeList) {
        if (layout.getTableMode().getRowCount() == 0) {
            return getTickObjects(selectObjectType, tickTreeNodeList);
        }

        List<IPerfStatObject> newList = new ArrayList<IPerfStatObject>(0);
        String tableRowKey = null;
        int tableIndex;
        for (IPerfStatObject iPerfStatObject : getTickObjects(selectObjectType, tickTreeNodeList)) {
            tableRowKey = Tools.generateStatItemKey(selectObjectType, iPerfStatObject.getText(), tickDataType);
            tableIndex = layout.getTableMode().getRowIndex(tableRowKey);
            if (tableIndex < 0) { // not exist, add it
                newList.add(iPerfStatObject);
            }
        }
        if (newList.isEmpty()) {
            return null;
        }
        return newList;
    }

    /**
     * Counts the rows about to be added against those already shown. Example: 14 rows plus 3 new
     * gives 17, which exceeds 16, so an information dialog appears and true is returned.
     */
    private boolean isTooManyStatItemsAdvance(int newRowCount) {
        if (newRowCount + layout.getTableMode().getRowCount() > 16) {
            DialogUtils.showInfoDialog(getParentWindow(),
                    ResourceManager.getStringWithParams("perf.warning.tooManyStatItem", String.valueOf(16)));
            return true;
        }

        return false;
    }

    /**
     * Checked before adding, so five selected objects block a sixth.
     */
    private boolean isTooManyStatItemsNormal() {
        if (this.normalSelectedObjectSet.size() >= 5) {
            DialogUtils.showInfoDialog(getParentWindow(), ResourceManager.getStringWithParams("perf.warning.tooManyStatItem.normal",
                    String.valueOf(5)));
            return true;
        }

        return false;
    }

    /**
     * Returns true when the switch is on. Otherwise it asks the user; a dialog value of 0 opens
     * the setting dialog. Then it checks the status again, so the result reflects any change made
     * there. It returns false if the user declined or the switch is still off.
     */
    private boolean isSwitchOn() {
        if (isPerformanceSwitchOn(syncGetStrategyAndSwitchStatus())) {
            return true;
        } else {
            // open switch
            if (DialogUtils.showYesNoDialog(getParentWindow(), ResourceManager.getString("OPEN_PERFORMANCE_SWITCH_PROMPT"))
                    .getValue() == 0) {
                showSettingDialog();
            }

        }

        // last performance switch check
        if (isPerformanceSwitchOn(syncGetStrategyAndSwitchStatus())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The node's tick state has already changed when the event arrives. A tick adds rows for every
     * data type selected for this object type; an untick removes only this node's rows.
     */
    private TickableTree.TreeTickListener createAdvanceObjectTreeTickListener() {
        TickableTree.TreeTickListener listener = new TickableTree.TreeTickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void treeTicked(TickableTree.TreeTickEvent e) {
                TickableTreeNode tickTreeNode = e.getCurrentNode();
                IObjectTypeEnum objectType = ((IPerfStatObject) ((Pair<Object, IPerfStatObject>) tickTreeNode.getUserObject())
                        .getKey()).getObjectType();

                List<TickableTreeNode> tickTreeNodeList = new ArrayList<TickableTreeNode>(0);

                // Null when no data type has ever been ticked for this object type.
                List<IDataTypeEnum> dataTypeEnumList = objectTypeToSelectedDataTypeMapping.get(objectType);

                // ticked
                if (tickTreeNode.isTicked()) {
                    // The tick is reverted while isSwitchOn may prompt, so the node stays unticked
                    // if the switch cannot be turned on.
                    tickTreeNode.setTicked(false);
                    if (!isSwitchOn()) {
                        return;
                    }

                    tickTreeNode.setTicked(true);
                    // The object stays ticked but adds no rows until a data type is ticked for its
                    // type.
                    if (dataTypeEnumList == null || dataTypeEnumList.isEmpty()) {
                        return;
                    }

                    // One object adds one row per selected data type, so the list size is the
                    // number of new rows.
                    if (isTooManyStatItemsAdvance(dataTypeEnumList.size())) {
                        tickTreeNode.setTicked(false);
                        return;
                    }

                    // All ticked nodes are passed; objects that already have rows are skipped when
                    // their rows are built, since existing keys are ignored there.
                    tickTreeNodeList = layout.getAdvanceObjectsTree().getTickedTreeNodes();
                    addAdvanceStatItems(objectType, getTickObjects(objectType, tickTreeNodeList), dataTypeEnumList);

                } else {// cancel ticked
                    // Only the unticked node is used for removal.
                    tickTreeNodeList.add(tickTreeNode);
                    if (dataTypeEnumList == null || dataTypeEnumList.isEmpty()) {
                        return;
                    }

                    List<TableRow> needRemoveTableRow = getRemoveTableRows(objectType, dataTypeEnumList, tickTreeNodeList);

                    removeLegendRows(needRemoveTableRow);
                }

            }
        };

        return listener;
    }

    /**
     * A tick adds the object with the data types ticked in its type's normal data-type tree; an
     * untick removes its series for those same data types.
     */
    private TickableTree.TreeTickListener createNormalObjectTreeTickListener() {
        TickableTree.TreeTickListener listener = new TickableTree.TreeTickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void treeTicked(TickableTree.TreeTickEvent e) {
                TickableTreeNode tickTreeNode = e.getCurrentNode();
                IPerfStatObject perfStatObject = (IPerfStatObject) ((Pair<Object, IPerfStatObject>) tickTreeNode.getUserObject())
                        .getKey();
                // The node's colour is copied to the object so its chart lines use the tree's
                // colour.
                perfStatObject.setColor(tickTreeNode.getColor());
                IObjectTypeEnum objectType = perfStatObject.getObjectType();

                List<IPerfStatObject> tickPerfStatObjectList = new ArrayList<IPerfStatObject>(0);
                tickPerfStatObjectList.add(perfStatObject);

                DefaultMutableTreeNode dataTypeNode = normalObjectTypeToDataTypeTreeNodeMapping.get(objectType);

                // Reads the ticks of this type's normal data-type tree; all basic data types start
                // ticked.
                List<IDataTypeEnum> dataTypeEnumList = getTickedDataTypes(dataTypeNode);

                // ticked
                if (tickTreeNode.isTicked()) {
                    // Reverted while the switch check may prompt, and restored only if the switch
                    // is on.
                    tickTreeNode.setTicked(false);

                    if (!isSwitchOn()) {
                        return;
                    }

                    tickTreeNode.setTicked(true);

                    // The limit is checked after the switch, and the tick is undone if five
                    // objects are already selected.
                    if (isTooManyStatItemsNormal()) {
                        tickTreeNode.setTicked(false);
                        return;
                    }

                    // The object is still recorded as selected, so that ticking a data type later
                    // charts it.
                    if (dataTypeEnumList == null || dataTypeEnumList.isEmpty()) {
                        // keep the object selected even without ticked data types
                        normalSelectedObjectSet.add(perfStatObject);
                        return;
                    }

                    normalSelectedObjectSet.add(perfStatObject);

                    // add rows
                    addNormalStatItems(tickPerfStatObjectList, dataTypeEnumList);

                } else {// cancel ticked
                    // Removed from the selected set first, so the removal flag is computed from
                    // the remaining objects.
                    normalSelectedObjectSet.remove(perfStatObject);

                    // remove rows
                    removeNormalStatItems(tickPerfStatObjectList, dataTypeEnumList,
                            PerfStatUtil.existCurrentObjectType(perfStatObject.getObjectType(), normalSelectedObjectSet));
                }

            }
        };

        return listener;
    }

    /**
     * Ticking a data type records it for the selected object's type and adds rows for ticked
     * objects that lack one. Unticking removes the rows of that data type for all ticked objects.
     */
    private TickableTree.TreeTickListener createAdvanceDataTypeTickTreeListener() {
        TickableTree.TreeTickListener listener = new TickableTree.TreeTickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void treeTicked(TickableTree.TreeTickEvent e) {
                TickableTreeNode node = e.getCurrentNode();

                // get data type enum
                IDataTypeEnum tickDataType = ((Pair<IDataTypeEnum, Object>) node.getUserObject()).getKey();

                IPerfStatObject perfStatObject = layout.getAdvanceSelectedPerfStatObjectInTree();
                // Without a selected object there is no object type to apply the data type to.
                if (perfStatObject == null) {
                    return;
                }

                IObjectTypeEnum selectObjectType = perfStatObject.getObjectType();

                List<TickableTreeNode> tickNodeList = layout.getAdvanceObjectsTree().getTickedTreeNodes();

                List<IDataTypeEnum> selectedDataTypes = new ArrayList<IDataTypeEnum>(0);

                // Creates the per-type list on first use, so the get calls below never return
                // null.
                if (!objectTypeToSelectedDataTypeMapping.containsKey(selectObjectType)) {
                    objectTypeToSelectedDataTypeMapping.put(selectObjectType, selectedDataTypes);
                }

                // add
                if (node.isTicked()) {
                    // Reverted during the switch check and restored only if the switch is on.
                    node.setTicked(false);
                    if (!isSwitchOn()) {
                        return;
                    }

                    node.setTicked(true);

                    // ticked objects that have no row for this data type yet
                    List<IPerfStatObject> newList = getNewRows(selectObjectType, tickDataType, tickNodeList);
                    // Nothing new to show: the data type is only recorded, so objects ticked later
                    // get a row for it.
                    if (newList == null || newList.isEmpty()) {
                        objectTypeToSelectedDataTypeMapping.get(selectObjectType).add(tickDataType);
                        return;
                    }

                    // Only the rows this tick would add count toward the 16-row limit.
                    if (isTooManyStatItemsAdvance(newList.size())) {
                        node.setTicked(false);
                        return;
                    }

                    objectTypeToSelectedDataTypeMapping.get(selectObjectType).add(tickDataType);
                    // All selected data types are passed; keys that already have rows are skipped,
                    // so only missing rows are created.
                    addAdvanceStatItems(selectObjectType, newList, objectTypeToSelectedDataTypeMapping.get(selectObjectType));
                } else { // remove
                    // The data type is no longer applied to objects ticked later.
                    objectTypeToSelectedDataTypeMapping.get(selectObjectType).remove(tickDataType);
                    selectedDataTypes.clear();
                    selectedDataTypes.add(tickDataType);

                    List<TableRow> removeRows = getRemoveTableRows(selectObjectType, selectedDataTypes, tickNodeList);
                    removeLegendRows(removeRows);

                }

            }
        };

        return listener;
    }

    /**
     * Applies one data type to every ticked normal object of the selected object's type. Unticking
     * removes that data type's series and passes true as the removal flag.
     */
    private TickableTree.TreeTickListener createNormalDataTypeTickTreeListener() {
        TickableTree.TreeTickListener listener = new TickableTree.TreeTickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void treeTicked(TickableTree.TreeTickEvent e) {
                TickableTreeNode node = e.getCurrentNode();

                // get data type enum
                IDataTypeEnum tickDataType = ((Pair<IDataTypeEnum, Object>) node.getUserObject()).getKey();
                // The selected object only decides the object type; the ticked objects of that
                // type are the ones changed.
                IPerfStatObject perfStatObject = layout.getNormalSelectedPerfStatObjectInTree();

                if (perfStatObject == null) {
                    return;
                }
                IObjectTypeEnum selectObjectType = perfStatObject.getObjectType();

                List<TickableTreeNode> tickNodeList = layout.getNormalObjectsTree().getTickedTreeNodes();

                List<IDataTypeEnum> dataTypeEnumList = new ArrayList<IDataTypeEnum>();
                dataTypeEnumList.add(tickDataType);

                // add
                if (node.isTicked()) {
                    // Reverted during the switch check and restored only if the switch is on.
                    node.setTicked(false);
                    if (!isSwitchOn()) {
                        return;
                    }

                    node.setTicked(true);

                    addNormalStatItems(getTickObjects(selectObjectType, tickNodeList), dataTypeEnumList);

                } else { // remove
                    removeNormalStatItems(getTickObjects(selectObjectType, tickNodeList), dataTypeEnumList, true);
                }

            }
        };

        return listener;
    }

    /**
     * On selection, fetches the object types again and merges the new object trees into the
     * existing advance mapping before showing them.
     */
    private void initAdvanceObjectTypeComboBoxListener() {
        advanceItemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // Only item state events are handled.
                if (itemEvent.getID() != ItemEvent.ITEM_STATE_CHANGED) {
                    return;
                }

                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // The map is refreshed because the device's objects may have changed since the
                    // last selection.
                    perfStatObjectTypeToMOMap = getPerfStatObjectTypes();
                    advanceObjectTypeToObjectsMapping = PerfStatUtil.createNewObjectTypeToObjectsMapping(
                            advanceObjectTypeToObjectsMapping, getObjectTypeToObjectsMap(perfStatObjectTypeToMOMap),
                            perfStatObjectTypeToMOMap);
                    advanceObjectTypeComboBoxChanged();
                }

            }
        };
    }

    /**
     * On selection, optionally asks the user to confirm, because switching the normal object type
     * discards every normal selection and chart.
     */
    private void initNormalObjectTypeComboBoxListener() {
        normalItemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (itemEvent.getID() != ItemEvent.ITEM_STATE_CHANGED) {
                    return;
                }

                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // A cancelled confirmation reverts the combo box and leaves the current charts
                    // untouched.
                    if (!needChangeObjectType()) {
                        return;
                    }

                    // Remembered so a later cancelled switch can return to this item.
                    lastSelectobjectTypePair = layout.getNormalObjectTypeComboBox().getSelectedItem();

                    // Switching type clears every normal chart and selection before the new
                    // objects load.
                    clearNormalChart();
                    perfStatObjectTypeToMOMap = getPerfStatObjectTypes();

                    normalObjectTypeToObjectsMapping = PerfStatUtil.createNewObjectTypeToObjectsMapping(
                            normalObjectTypeToObjectsMapping, getObjectTypeToObjectsMap(perfStatObjectTypeToMOMap),
                            perfStatObjectTypeToMOMap);

                    normalObjectTypeComboBoxChanged();
                }

            }

            // Asks only while selections exist and the user has not turned the question off.
            private boolean needChangeObjectType() {
                if (!isShowAgain) {
                    return true;
                }

                if (!normalSelectedObjectSet.isEmpty()) {
                    return needChageObjectTypeDegread();
                }

                return true;
            }

            // Confirm proceeds, and with the linkage option selected it also stops future prompts.
            // Cancel puts back the last accepted item with the listener detached, so the revert
            // does not come back here. With no remembered item, the box keeps the new item but
            // nothing is switched.
            private boolean needChageObjectTypeDegread() {
                ConfirmDialog confirmDilaog = ConfirmDialog.showDialog(Framework.getInstance().getMainFrame(),
                        ConfirmDialog.Level.INFO, ResourceManager.getString("PERFSTAT_SWITCH_STAT_NOTICE"), false,
                        ResourceManager.getString("PERFSTAT_SWITCH_STAT_OBJECT_TIP"), "", "");

                if (confirmDilaog.getIsConfirmPerformed()) {
                    if (confirmDilaog.getIsSelectedLinkage()) {
                        isShowAgain = false;
                    }

                    return true;

                } else {
                    if (null != lastSelectobjectTypePair) {
                        layout.getNormalObjectTypeComboBox().removeItemListener(normalItemListener);
                        layout.getNormalObjectTypeComboBox().setSelectedItem(lastSelectobjectTypePair);
                        layout.getNormalObjectTypeComboBox().addItemListener(normalItemListener);
                    }
                    return false;
                }
            }
        };

    }

    /**
     * advanceObjectTypeComboBoxChanged.
     **/
    protected void advanceObjectTypeComboBoxChanged() {
        // The data source is notified first; with no object type selected, nothing else happens.
        getCurrentDataSource().objectTypeComboBoxChanged(this);

        IObjectTypeEnum objectType = layout.getAdvanceSelectedObjectType();

        if (objectType == null) {
            return;
        }

        DefaultMutableTreeNode objectsNode = advanceObjectTypeToObjectsMapping.get(objectType);
        // Categories are refilled before the objects tree is replaced.
        setDataTypeCategories();
        layout.setAdvanceObjects(objectsNode);
    }

    /**
     * normalObjectTypeComboBoxChanged.
     **/
    protected void normalObjectTypeComboBoxChanged() {
        // Same flow as the advance handler, without the category refresh.
        getCurrentDataSource().objectTypeComboBoxChanged(this);

        IObjectTypeEnum objectType = layout.getNormalSelectedObjectType();

        if (objectType == null) {
            return;
        }

        DefaultMutableTreeNode objectsNode = normalObjectTypeToObjectsMapping.get(objectType);
        // The objects node may be null when the normal mapping lacks the type; the layout receives
        // it as is.
        layout.setNormalObjects(objectsNode);
    }

    private HyperlinkListener createStatStrategyHypeLinkListener() {
        HyperlinkListener listener = new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
                // Only a click (ACTIVATED) opens the dialog; hovering does nothing.
                if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        showSettingDialog();
                    } catch (Exception ex) {
                        // Any failure is logged, and the user sees a generic error instead of an
                        // exception.
                        LOGGER.error("open the setting dialog" + "error" + ex);
                        DialogUtils.showErrorDialog(Framework.getInstance().getMainFrame(), new IsmException(-1L));
                    }
                }
            }
        };

        return listener;
    }

    /**
     * Opens the strategy setting dialog only when the device's system status allows it and the
     * user is an administrator. Each failed check shows its reason and stops. Afterwards the
     * strategy is queried again so the labels and tasks follow any new setting.
     */
    private void showSettingDialog() {
        if (!checkSystemStauts()) {
            return;
        }

        String reason = CommonUtil.checkUserLevel(layout.getCurrentDeviceID(), User.Level.Admin);
        if (null != reason) {
            DialogUtils.showErrorDialog(getParentWindow(), reason);
            return;
        }

        // open performance statistic strategy dialog.
        PerfStatStrategySettingDialog perfStatStrategySettingDialog = getPerfStatStrategySettingDialog();

        perfStatStrategySettingDialog.setVisible(true);

        trigerQueryPerfStatStrategyTask();
    }

    /**
     * Gets the PerfStatStrategySettingDialog.
     *
     * @return the PerfStatStrategySettingDialog
     */
    protected PerfStatStrategySettingDialog getPerfStatStrategySettingDialog() {

        // Subclass hook; by default the dialog comes from the selected device's data source.
        return getCurrentDataSource().getPerfStatStrategySettingDialog();
    }

    /**
     * Finds the advance stat object whose "type_text_datatype" identifier equals the row key, then
     * removes it from the query list, from ObjectKeeper, from the chart and from the scale map. If
     * several match, the last one wins.
     */
    private void removeSeriesByRow(TableRow tableRow) {
        String key = (String) tableRow.getIdentifier();
        // clear object from advance, then clear from keeper
        IPerfStatObject removeObj = null;

        String name = null;
        String identifier = null;

        for (IPerfStatObject obj : advanceQueryPerfStatDataTask.statObjects) {
            name = obj.getText();
            identifier = obj.getObjectType().getDescription() + "_" + name + "_" + obj.getDataType().getDescription();
            if (identifier.equals(key)) {
                removeObj = obj;
            }
        }

        advanceQueryPerfStatDataTask.statObjects.remove(removeObj);
        ObjectKeeper.removeDataObject(removeObj);

        layout.getStatViewPanel().removeSeriesByKey(key);

        // clear scale
        currentScales.remove(key);
    }

    private AdvancePerfStatXYToolTipGenerator createAdvanceToolTipGenerator() {
        // Ten decimal places keep small scaled values readable in tooltips.
        NumberFormat numberFormat = new DecimalFormat("###,###,###,###,##0.0000000000");
        // The generator receives the table model and the scale map object itself, so later scale
        // changes are visible to it.
        return new AdvancePerfStatXYToolTipGenerator(
                Tools.generateDateFormat(layout.getStatViewPanel().getTimeZone()), numberFormat, layout.getTableMode(), currentScales);
    }

    private NormalPerfStatXYToolTipGenerator createNormalToolTipGenerator() {
        // Uses the normal panel's time zone and the locale's default number format.
        return new NormalPerfStatXYToolTipGenerator(layout.getNormalPerfStatPanel(),
                Tools.generateDateFormat(layout.getNormalPerfStatPanel().getTimeZone()), NumberFormat.getInstance());
    }

    /**
     * Adds or updates the series point, then pushes the time axis' upper bound one millisecond
     * later.
     */
    private void addTimeSeriesData(String text, XYTimeSeriesData data) {
        layout.getStatViewPanel().addOrUpdateData(text, data);

        // move axis
        Date maxDate = layout.getStatViewPanel().getAxisX().getMaximumDate();
        maxDate.setTime(maxDate.getTime() + 1);
        layout.getStatViewPanel().getAxisX().setMaximumDate(maxDate);
    }

    /**
     * execute query performance strategy.
     **/
    private void trigerQueryPerfStatStrategyTask() {
        // Runs the task once on the pool right away, independent of its periodic schedule.
        if (queryPerfStatStrategyTask != null) {
            scheduledTimer.execute(queryPerfStatStrategyTask);
        }
    }

    /**
     * execute query performance data.
     **/
    private void trigerAdvanceQueryPerfStatDataTask() {
        // Immediate extra advance query, used after rows are added so new lines appear without
        // waiting a full period.
        if (advanceQueryPerfStatDataTask != null) {
            scheduledTimer.execute(advanceQueryPerfStatDataTask);
        }
    }

    private void trigerNormalQueryPerfStatDataTask() {
        // Immediate extra normal query, used after objects are added.
        if (normalQueryPerfStatDataTask != null) {
            scheduledTimer.execute(normalQueryPerfStatDataTask);
        }
    }

    private class QueryPerfStatStrategyTask implements Runnable {
        @Override
        public void run() {
            processPerfStatStrategy();
        }
    }

    private class AdvanceQueryPerfStatDataTask implements Runnable {
        /**
         * Stat objects queried on every run.
         */
        private List<IPerfStatObject> statObjects = new ArrayList<IPerfStatObject>(0);

        @Override
        public void run() {
            // With nothing ticked, no query is sent.
            if (this.statObjects.isEmpty()) {
                return;
            }
            advanceProcessPerfStatData(this.statObjects);
        }
    }

    private class NormalQueryPerfStatDataTask implements Runnable {
        private List<IPerfStatObject> statObjects = new ArrayList<IPerfStatObject>(0);

        @Override
        public void run() {
            // Same early exit for the normal view.
            if (this.statObjects.isEmpty()) {
                return;
            }
            normalProcessPerfStatData(this.statObjects);

        }
    }

    /**
     * start QueryPerfStatStrategyTask.
     **/
    private void startQueryPerfStatStrategyTask() {
        // First run immediately, then every 60 seconds.
        if (queryPerfStatStrategyFuture == null) {
            queryPerfStatStrategyFuture = scheduledTimer.scheduleAtFixedRate(queryPerfStatStrategyTask, 0, 60L,
                    TimeUnit.SECONDS);
        }
    }

    /**
     * Both data tasks get the same period, with no initial delay. Example: an interval of 5 polls
     * both views every 5 seconds. A non-positive interval makes scheduleAtFixedRate throw
     * IllegalArgumentException, which processPerfStatStrategy catches and logs.
     */
    private void startQueryPerfStatDataTask(long sampleInterval) {
        if (advanceScheduledFuture == null) {
            advanceScheduledFuture = scheduledTimer.scheduleAtFixedRate(advanceQueryPerfStatDataTask, 0, sampleInterval,
                    TimeUnit.SECONDS);
        }

        if (normalScheduledFuture == null) {
            normalScheduledFuture = scheduledTimer.scheduleAtFixedRate(normalQueryPerfStatDataTask, 0, sampleInterval,
                    TimeUnit.SECONDS);
        }

    }

    /**
     * stopPerfStatTask.
     **/
    private void stopPerfStatTask() {
        // cancel(true) may interrupt a running query. A future is cleared only when cancel returns
        // true.
        if (null != advanceScheduledFuture && advanceScheduledFuture.cancel(true)) {
            advanceScheduledFuture = null;
        }

        if (null != normalScheduledFuture && normalScheduledFuture.cancel(true)) {
            normalScheduledFuture = null;
        }

        // purge drops the cancelled tasks from the executor's queue.
        scheduledTimer.purge();
    }

    /**
     * True when each scheduled data future is cancelled, or when none is scheduled. With one
     * future present, only its state counts; with both present, both must be cancelled.
     */
    private synchronized boolean isQueryPerfStatDataTaskStopped() {
        if (advanceScheduledFuture == null && normalScheduledFuture == null) {
            return true;
        }

        if (advanceScheduledFuture == null && normalScheduledFuture != null) {
            return normalScheduledFuture.isCancelled();
        }

        if (advanceScheduledFuture != null && normalScheduledFuture == null) {
            return advanceScheduledFuture.isCancelled();
        }

        if (advanceScheduledFuture != null && normalScheduledFuture != null) {
            return advanceScheduledFuture.isCancelled() && normalScheduledFuture.isCancelled();
        }

        return true;
    }

    /**
     * initAdvanceStatView.
     **/
    private void initAdvanceStatView() {
        // set current timezone
        TimeZone deviceTimeZone = getTimeZone();

        layout.getStatViewPanel().setTimeZone(deviceTimeZone);

        // tooltip generator honoring the row scales
        layout.getStatViewPanel().setToolTipGenerator(createAdvanceToolTipGenerator());

        // set the auto range of the time axis
        layout.getStatViewPanel().setAutoRange(getSamplingInterval() * 1000L * 60L + 2L);

        // Time of day only, since the window spans at most 60 samples.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        layout.getStatViewPanel().setDateAxisFormat(dateFormat);
    }

    /**
     * Same settings as the advance view, for the normal panel.
     */
    private void initNormalStatView() {
        // set current timezone
        TimeZone deviceTimeZone = getTimeZone();

        layout.getNormalPerfStatPanel().setTimeZone(deviceTimeZone);

        layout.getNormalPerfStatPanel().setToolTipGenerator(createNormalToolTipGenerator());

        // Same window as the advance chart: 60 sampling intervals plus 2 ms.
        layout.getNormalPerfStatPanel().setAutoRange(getSamplingInterval() * 1000L * 60L + 2L);

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        layout.getNormalPerfStatPanel().setDateAxisFormat(dateFormat);

    }

    /**
     * Falls back to the JVM's default time zone when the data source throws.
     */
    private TimeZone getTimeZone() {
        TimeZone timeZone = null;

        try {
            timeZone = getCurrentDataSource().getTimeZone();
        } catch (Exception e) {
            timeZone = TimeZone.getDefault();
            LOGGER.error("get TimeZone encounter error:" + e.getMessage(), e);
        }

        return timeZone;
    }

    /**
     * Gets the parent window.
     *
     * @return the parent window
     */
    protected Frame getParentWindow() {
        // Null while the layout is not inside a window.
        return (Frame) SwingUtilities.getWindowAncestor(layout);
    }

    /**
     * Runs on the pool. It compares the interval shown in the period label with the fetched one
     * and restarts both data tasks on a change. When the switch is off and the tasks still run, it
     * stops them and tells the user once.
     */
    private void processPerfStatStrategy() {
        // The thread is renamed at the start and end, so logs and thread dumps show which device's
        // poll is running.
        Thread.currentThread().setName("Performance Statistic Strategy Thread Begin:" + layout.getCurrentDeviceID());

        try {
            // Read before the label is updated, so it still holds the interval of the previous
            // poll.
            String previousPeriod = layout.getPeriodValueLabel().getText();
            Map<Object, Object> strategyAndSwitchStatus = getStrategyAndSwitchStatus();

            synchronized (LOCK) {
                // show the setting status
                setStrategyAndSwitchStatus(strategyAndSwitchStatus);

                if (isPerformanceSwitchOn(strategyAndSwitchStatus)) {
                    long sampleInterval = getSamplingInterval(strategyAndSwitchStatus);

                    // test if we need stop current running strategy task
                    if (!("" + sampleInterval).equals(previousPeriod)) {
                        stopPerfStatTask();

                        // start a new task
                        startQueryPerfStatDataTask(sampleInterval);
                    }

                } else {
                    // The notice appears only when tasks were actually running, not on every poll
                    // while the switch stays off.
                    if (!isQueryPerfStatDataTaskStopped()) {
                        stopPerfStatTask();

                        String tip = MessageFormat.format(ResourceManager.getString("PERFORMANCE_STAT_SWITCH_OFF_TIP"),
                                CommonUtil.getDeviceName(layout.getCurrentDeviceID()));
                        showDialog(tip);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are caught so the scheduled executor keeps running this task; an uncaught
            // one would suppress its later runs.
            LOGGER.error("Performance statistic Strategy scheduled task encounter error:" + e.getMessage(), e);
        }

        Thread.currentThread().setName("Performance Statistic Strategy Thread End:" + layout.getCurrentDeviceID());
    }

    /**
     * Shows a switch-off notice on the event thread, skipping it while an earlier notice is still
     * visible. Under JUnit the dialog is created but not shown.
     */
    private void showDialog(final String tip) {
        if (null != infoDialog && infoDialog.isShowing()) {
            return;
        }

        SwingUtil.runInEventDispatchThread(new Runnable() {

            @Override
            public void run() {
                if (null != getParentWindow()) {
                    infoDialog = new InformationDialog(getParentWindow(), tip);
                    infoDialog.setVisible(!Utils.isJunitTest());
                }
            }
        });
    }

    /**
     * Queries outside the lock, then draws while holding the advance task's monitor. Errors are
     * logged so the periodic schedule continues.
     */
    private void advanceProcessPerfStatData(List<IPerfStatObject> statObjects) {
        Thread.currentThread().setName("Performance Statistic Data Thread Begin");

        try {
            List<IPerfStatData> perfStats = getPerfStats(statObjects);

            initAdvanceStatView();

            synchronized (advanceQueryPerfStatDataTask) {
                drawGraph(perfStats);
            }

        } catch (Exception e) {
            LOGGER.error("Performance statistic Data scheduled task encounter error:" + e.getMessage(), e);
        }

    }

    /**
     * Draws each value onto the normal panel, skipping objects no longer ticked. A null value is
     * drawn as 0.
     */
    private void normalProcessPerfStatData(List<IPerfStatObject> statObjects) {
        Thread.currentThread().setName("Performance Statistic Data Thread Begin");

        try {
            List<IPerfStatData> perfStats = getPerfStats(statObjects);

            initNormalStatView();

            synchronized (normalQueryPerfStatDataTask) {
                for (IPerfStatData perfStatValue : perfStats) {
                    IPerfStatObject statObject = perfStatValue.getStatObject();
                    // The colour returned with the data is put on the object before drawing.
                    statObject.setColor(perfStatValue.getColor());
                    // check if the tree is ticked, otherwise donot draw chart
                    if (!isSelected(statObject)) {
                        continue;
                    }

                    XYTimeSeriesData data = new XYTimeSeriesData(perfStatValue.getTime(),
                            (null == perfStatValue.getValue()) ? Double.valueOf(0) : perfStatValue.getValue());

                    layout.getNormalPerfStatPanel().addOrUpdateData(statObject, data);
                }
            }

        } catch (Exception e) {
            LOGGER.error("Performance statistic Data scheduled task encounter error:" + e.getMessage(), e);
        }

    }

    /**
     * Matches on object type and text rather than object identity.
     */
    private boolean isSelected(IPerfStatObject perfStatObject) {
        for (IPerfStatObject obj : normalSelectedObjectSet) {
            if (obj.getObjectType().equals(perfStatObject.getObjectType())
                    && obj.getText().equals(perfStatObject.getText())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the persfStats.
     *
     * @param statObjects
     *            the stat objects
     * @return the persfStats
     */
    protected List<IPerfStatData> getPerfStats(List<IPerfStatObject> statObjects) {

        // Subclass hook; by default the data source queries all given objects in one call.
        return getCurrentDataSource().getPerfStats(statObjects);
    }
    
    /**
     * For each value, builds the "type_text_datatype" series name, multiplies by the row's scale
     * and plots it. Rows whose scale cell is set to auto adapt are then rescaled. Example: value
     * 2500 with scale 0.01 is plotted as 25; a null value plots 0.0.
     */
    private void drawGraph(List<IPerfStatData> perfStats){
        String serialName = null;
        XYTimeSeriesData data = null;
        TableRow row = null;
        IsmTableCell.ComboBoxCell cell = null;
        String selectedScaleString = null;

        for (IPerfStatData perfStatValue : perfStats) {
            serialName = perfStatValue.getStatObject().getObjectType().getDescription() + "_"
                    + perfStatValue.getStatObject().getText() + "_" + perfStatValue.getStatObject().getDataType().getDescription();
            // The scale is put in the map with 1.0 when the row is created, so every drawn series
            // has an entry.
            double currentScale = currentScales.get(serialName);
            data = new XYTimeSeriesData(perfStatValue.getTime(),
                    (null == perfStatValue.getValue()) ? 0.0 : perfStatValue.getValue() * currentScale);
            addTimeSeriesData(serialName, data);

            // set scale
            row = layout.getTableMode().getTableRowBy(serialName);
            // Column 3 holds the scale combo cell, as set in addOneObjectLegendRow2.
            cell = (IsmTableCell.ComboBoxCell) row.getValueAt(3);
            selectedScaleString = cell.toString();
            // auto adapt scale selected
            if (selectedScaleString.indexOf(ResourceManager.getString("perf.ui.scale.autoAdapt")) != -1) {
                processAutoScale(serialName, currentScale, cell);

            }

        }

        // Series may have been created by this pass, so the legend colours are applied again.
        setLineColor();
    }

    /**
     * Finds the largest real value on screen, lets Tools.calculateScale choose a scale for it and
     * rescales the stored points from the old scale to the new one. It shows the new scale in
     * brackets in the cell and records it, so later values are multiplied by it.
     */
    private void processAutoScale(String serialName, Double currentScale, IsmTableCell.ComboBoxCell cell) {

        TimeSeriesChart seriesChart = layout.getStatViewPanel();

        // Points older than this left edge count only when they are among the latest 60.
        long firstDisplyedTimePoint = seriesChart.getAxisX().getMinimumDate().getTime();

        TimeSeries timeSeries = seriesChart.getOrCreate(serialName);

        // calculate max value
        double maxValue = calculateMaxYValue(timeSeries, firstDisplyedTimePoint, currentScale);

        // calculate a new scale
        double newScale = Tools.calculateScale(maxValue);

        // scale the time series data points to be displayed.
        Tools.scaleTimeSeries(timeSeries, currentScale, newScale);

        cell.setRendererItem(" (" + Tools.convertScaleToString(newScale) + ")");

        layout.repaint();

        // Stored after the points were rescaled, so the map matches what the series holds.
        currentScales.put(serialName, newScale);
    }

    /**
     * Adds the legend rows, then queries at once so the new lines appear without waiting a full
     * sampling period.
     */
    private void addAdvanceStatItems(IObjectTypeEnum objectType, List<IPerfStatObject> objectTableRows,
            List<IDataTypeEnum> dataTypes) {
        addLegendRows(objectType, objectTableRows, dataTypes);

        trigerAdvanceQueryPerfStatDataTask();

    }

    private void addLegendRows(IObjectTypeEnum objectType, List<IPerfStatObject> iPerfStatObjects,
            List<IDataTypeEnum> dataTypes) {
        for (IPerfStatObject iPerfStatObject : iPerfStatObjects) {
            addOneObjectLegendRow(objectType, iPerfStatObject, dataTypes);
        }
    }

    /**
     * Example: one object and data types [A, B] give two keys, and so up to two rows.
     */
    private void addOneObjectLegendRow(IObjectTypeEnum objectType, IPerfStatObject iPerfStatObject,
            List<IDataTypeEnum> dataTypes) {
        String key = null;
        for (IDataTypeEnum dataType : dataTypes) {
            key = Tools.generateStatItemKey(objectType, iPerfStatObject.getText(), dataType);

            addOneObjectLegendRow2(objectType, iPerfStatObject, dataType, key);
        }
    }

    /**
     * Each object and data type pair gets its own stat object from the data source. Example: two
     * objects and three data types give six stat objects, each with a chart created first. The
     * list is changed under its own monitor, then the panel is refreshed and queried at once.
     */
    private void addNormalStatItems(List<IPerfStatObject> perfStatObjects, List<IDataTypeEnum> dataTypes) {
        synchronized (normalQueryPerfStatDataTask.statObjects) {
            for (IPerfStatObject perfStatObject : perfStatObjects) {
                for (IDataTypeEnum dataType : dataTypes) {
                    IPerfStatObject statObject = getCurrentDataSource().getPerfStatObject(perfStatObject);
                    statObject.setDataType(dataType);

                    // create series and initialize
                    layout.getNormalPerfStatPanel().createChart(statObject);

                    normalQueryPerfStatDataTask.statObjects.add(statObject);

                    ObjectKeeper.addDataObject(statObject);

                }
            }
        }

        this.layout.getNormalPerfStatPanel().refreshPanel();

        trigerNormalQueryPerfStatDataTask();
    }

    /**
     * Adds nothing when a row with this key exists, which keeps repeated ticks from duplicating
     * rows. A new row has these columns: colour, object type, object text, scale combo, data type,
     * unit. Its stat object is added to the advance query list with a starting scale of 1.0.
     */
    private void addOneObjectLegendRow2(IObjectTypeEnum objectType, IPerfStatObject iPerfStatObject, IDataTypeEnum dataType, String key) {
        TableRow<IPerfStatObject, String> row = null;

        IsmTableCell.ColorTableCell colorLabelCell = null;

        JComboBox comboBox = null;
        ItemListener changeScaleListener = null;

        String text = null;
        IPerfStatObject statObject = null;
        IsmTableCell.ComboBoxCell cell = null;

        int index = layout.getTableMode().getRowIndex(key);
        // if not exist
        if (index == -1) {
            row = new DefaultTableRow<>(PerfStatUtil.getScaleTableColNames().length, iPerfStatObject, key);
            colorLabelCell = new IsmTableCell.ColorTableCell();
            colorLabelCell.setColor(colorContainer.getColor());

            cell = Tools.createScaleTableCell();
            comboBox = (JComboBox) cell.getEditor().getComponent();
            // The listener is bound to this row's key, so each scale combo changes only its own
            // series.
            changeScaleListener = createChangeScaleListener(key);
            comboBox.addItemListener(changeScaleListener);

            row.setValueAt(0, colorLabelCell);
            row.setValueAt(1, objectType.getDescription());
            row.setValueAt(2, iPerfStatObject.getText());
            row.setValueAt(3, cell);
            row.setValueAt(4, dataType.getDescription());
            row.setValueAt(5, dataType.getUnitDesc(CommonUtil.isXVEDevice()));

            // add the row to the table's model.
            layout.getTableMode().addRow(row);

            // set the key text as object text
            text = iPerfStatObject.getText();
            // A separate stat object from the data source is configured with this row's type, text
            // and data type, and that object is what the task queries.
            statObject = getCurrentDataSource().getPerfStatObject(iPerfStatObject);
            statObject.setDataType(dataType);
            statObject.setObjectType(objectType);
            statObject.setText(text);

            advanceQueryPerfStatDataTask.statObjects.add(statObject);
            ObjectKeeper.addDataObject(statObject);
            // drawGraph reads this entry for every value of the row, so it must exist before the
            // first query.
            currentScales.put(key, 1.0);

        }
    }

    /**
     * Captures the row key so changeScale knows which series and scale entry to update.
     */
    private ItemListener createChangeScaleListener(final String key) {
        ItemListener changeScaleListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                changeScale(e, key);
            }
        };

        return changeScaleListener;
    }

    /**
     * A fixed scale rescales the stored points from the current to the chosen scale and records
     * it. Example: after switching from 1.0 to 0.001, a later value of 5000 plots as 5. A key of
     * 0.0 instead runs auto adapt right away, which also repaints.
     */
    private void changeScale(ItemEvent e, String key) {
        if (e.getID() != ItemEvent.ITEM_STATE_CHANGED) {
            return;
        }

        if (e.getStateChange() == ItemEvent.SELECTED) {
            JComboBox comboBox = (JComboBox) e.getSource();
            Pair<Double, String> selectItem = (Pair<Double, String>) comboBox.getSelectedItem();

            TableRow row = layout.getTableMode().getTableRowBy(key);
            IsmTableCell.ComboBoxCell cell = (IsmTableCell.ComboBoxCell) row.getValueAt(3);

            double currentScale = currentScales.get(key);
            double newScale = selectItem.getKey();

            // a scale of 0 stands for auto adapt
            if (newScale != 0.0) {
                // Clears the bracketed auto-adapt suffix that processAutoScale may have set.
                cell.setRendererItem(null);

                TimeSeriesChart seriesChart = layout.getStatViewPanel();

                TimeSeries timeSeries = seriesChart.getOrCreate(key);
                // scale the time series data points to be displayed.
                Tools.scaleTimeSeries(timeSeries, currentScale, newScale);

                currentScales.put(key, newScale);
                layout.getStatViewPanel().repaint();

            } else {
                processAutoScale(key, currentScale, cell);

                layout.getStatViewPanel().repaint();
            }

        }

    }

    /**
     * Removes every row in the scale table, for example when switching device.
     */
    private void removeAllLegendRows() {
        removeLegendRows(layout.getScaleTable().getAllRows());
    }

    /**
     * remove legend rows.
     *
     * @param rows
     *            List
     **/
    public void removeLegendRows(List<TableRow> rows) {
        IsmTableCell.ColorTableCell colorLabelCell = null;
        Color color = null;

        for (TableRow tableRow : rows) {
            layout.getTableMode().removeRow(tableRow);

            // release color, put it into color container for reuse.
            colorLabelCell = (IsmTableCell.ColorTableCell) tableRow.getValueAt(0);
            color = colorLabelCell.getColor();
            colorContainer.releaseColor(color);

            removeSeriesByRow(tableRow);

            setLineColor();
        }
    }

    /**
     * Collects the normal stat objects that match each given object's type and text for each given
     * data type. It then removes them from the query list and from ObjectKeeper, and removes their
     * chart series with the given flag, all under the list's monitor. Example: two objects and one
     * data type remove at most two entries.
     */
    private void removeNormalStatItems(List<IPerfStatObject> perfStatObjects, List<IDataTypeEnum> dataTypes, boolean isRemoveable) {
        List<IPerfStatObject> temp = new ArrayList<IPerfStatObject>();

        for (IPerfStatObject perfStatObject : perfStatObjects) {
            for (IDataTypeEnum dataType : dataTypes) {
                for (IPerfStatObject obj : normalQueryPerfStatDataTask.statObjects) {
                    if (dataType.equals(obj.getDataType()) 
                            && obj.getObjectType().equals(perfStatObject.getObjectType())
                            && obj.getText().equals(perfStatObject.getText())) {
                        temp.add(obj);
                    }
                }
            }
        }

        synchronized (normalQueryPerfStatDataTask.statObjects) {
            normalQueryPerfStatDataTask.statObjects.removeAll(temp);

            for (IPerfStatObject object : temp) {
                layout.getNormalPerfStatPanel().removeSeriesByKey(object, isRemoveable);
            }

            ObjectKeeper.removeDataObject(temp);
        }

        layout.getNormalPerfStatPanel().refreshPanel();
    }

    /**
     * Unticks every normal object, returns their colours, removes every chart, and empties both
     * the selected set and the query list, so the next normal poll sends nothing.
     */
    private void clearNormalChart() {
        List<TickableTreeNode> list = layout.getNormalObjectsTree().getTickedTreeNodes();
        for (TickableTreeNode node : list) {
            node.setTicked(false);
        }

        layout.getNormalObjectsTree().releaseAllColor();

        layout.getNormalPerfStatPanel().removeAllChart();

        ObjectKeeper.removeDataObject(normalSelectedObjectSet);
        normalSelectedObjectSet.clear();

        normalQueryPerfStatDataTask.statObjects.clear();
    }

    /**
     * Copies each legend row's colour (column 0) to the chart series named by the row's key.
     */
    private void setLineColor() {
        List<TableRow> rows = layout.getTableMode().getAllRows();
        TableRow row = null;
        String key = null;
        IsmTableCell.ColorTableCell colorLabelCell = null;
        TimeSeriesChart seriesChart = null;
        Color color = null;

        for (int i = 0; i < rows.size(); i++) {
            row = rows.get(i);
            key = (String) row.getIdentifier();

            colorLabelCell = (IsmTableCell.ColorTableCell) row.getValueAt(0);
            color = colorLabelCell.getColor();

            seriesChart = layout.getStatViewPanel();
            seriesChart.setSeriesColor(key, color);
        }
    }

    /**
     * Scans from the newest point backwards and returns the largest value divided by currentScale,
     * which gives the real value. It stops at the first point before the visible left edge, but
     * always includes the newest 60 points. Example: with 100 points, indices 99 to 40 always
     * count, and the scan breaks below 40 at the first point older than the edge. It returns 0 for
     * an empty series or all-negative values.
     */
    private double calculateMaxYValue(TimeSeries timeSeries, long firstDisplyedTimePoint, double currentScale) {

        double maxValue = 0;

        @SuppressWarnings("unchecked")
        List<TimeSeriesDataItem> list = timeSeries.getItems();

        long thisTimePoint = 0;

        for (int i = (list.size() - 1); i >= 0; i--) {
            thisTimePoint = list.get(i).getPeriod().getFirstMillisecond();

            // when the time point is earlier than the first time point displayed on the screen finish calculation,
            // but always take the latest 60 points into account
            if (i < (list.size() - 60) && (thisTimePoint - firstDisplyedTimePoint) < 0) {
                break;
            }

            double value = list.get(i).getValue().doubleValue();

            // scale to real value, meaning that we should divide the scale
            value /= currentScale;

            maxValue = (value > maxValue ? value : maxValue);

        }

        return maxValue;
    }

    /**
     * The launcher returns a reason text when the system is not ready; that text is shown and
     * false returned.
     */
    private boolean checkSystemStauts() {
        Launcher launcher = LauncherManager.getInstance().getLauncher(layout.getCurrentDeviceID());
        String reason = launcher.checkSystemStatus(layout.getCurrentDeviceID());
        if (null != reason) {
            DialogUtils.showErrorDialog(getParentWindow(), reason);
            return false;
        }

        return true;
    }

    /**
     * Registers this pane with ObjectKeeper under its original device id.
     */
    private void holdThisObject() {
        ObjectKeeper.keepObject(deviceID, this);
    }

    /**
     * Walks the whole tree breadth-first and returns the data types of ticked ticker nodes in that
     * order. A null tree yields an empty list.
     */
    private List<IDataTypeEnum> getTickedDataTypes(DefaultMutableTreeNode dataTypesNode) {
        List<IDataTypeEnum> dataTypes = new ArrayList<IDataTypeEnum>();
        if (dataTypesNode != null) {
            Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) dataTypesNode.breadthFirstEnumeration();
            while (allNodes.hasMoreElements()) {
                DefaultMutableTreeNode node = allNodes.nextElement();
                if (node instanceof TickableTreeNode) {
                    TickableTreeNode tickableTreeNode = (TickableTreeNode) node;
                    if (tickableTreeNode.isTicked()) {
                        @SuppressWarnings("unchecked")
                        IDataTypeEnum dataType = ((Pair<IDataTypeEnum, String>) ((TickableTreeNode) node).getUserObject()).getKey();
                        dataTypes.add(dataType);
                    }
                }

            }
        }

        return dataTypes;
    }

    /**
     * get perfStatObjectTypeToMOMap.
     *
     * @return Map
     **/
    public Map<IPerfStatObjectType, List<Object>> getPerfStatObjectTypeToMOMap() {
        // The map is replaced on each object-type selection, so callers get the latest one.
        return perfStatObjectTypeToMOMap;
    }

    /**
     * get layout.
     *
     * @return PerfStatRealTimeLayout
     **/
    public PerfStatRealTimeLayout getPerfStatLayout() {
        return layout;
    }

    /**
     * setDeviceList.
     *
     * @param devices
     *            List of String
     **/
    public void setDeviceList(List<String> devices) {
        // Replaces the list used by initDataSource and initData. updateProperty rebuilds it from
        // the launcher.
        deviceList = devices;
    }

    /**
     * getCurrentDeviceID.
     *
     * @return String
     **/
    public String getCurrentDeviceID() {
        // Returns the pane's original device, not the combo box selection that
        // getCurrentDataSource follows.
        return deviceID;
    }

    /**
     * getCurrentDataSource.
     *
     * @return PerfStatDataSource
     **/
    private PerfStatDataSource getCurrentDataSource() {
        // Follows the layout's device selection, so switching the device combo redirects every
        // query and dialog.
        return DataSourceManager.getDataSource(layout.getCurrentDeviceID());
    }

    /**
     * Only default serialization; the transient executor, tasks, futures, listeners and colour
     * container are not written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
    }

    /**
     * Transient fields come back with their default values; field initializers do not run again on
     * deserialization.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {

        stream.defaultReadObject();
    }

}
