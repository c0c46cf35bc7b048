package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.IsmGradientPanel;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.RolloverButton;
import com.huawei.ism.ui.swing.control.IsmGradientSeperator;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.text.IsmTextPane;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: AbstractTablePropertyPane</p>
 * <p>Description: Abstract property pane, accepting several device ID to display</p>
 */
public abstract class AbstractTablePropertyPane extends PropertyPane {
    /** <code>LOGGER</code> logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractTablePropertyPane.class);

    private static final long serialVersionUID = 1L;

    /** <code>EMPTY_BORDER</code> empty border. */
    private static final Border EMPTY_BORDER = new EmptyBorder(0, 0, 0, 0);

    /** <code>subDeviceComboBox</code> sub device name list. */
    private JComboBox subDeviceComboBox;

    /** <code>isSubPaneFix</code> fix sub tab pane. */
    private boolean isSubPaneFix;

    /** <code>hasSubDevices</code> has multi sub device. */
    private boolean hasSubDevices;

    /** <code>table</code> top level table. */
    private IsmTable table;

    /** <code>tablePanel</code> top level table scroll pane. */
    private TableScrollPane tablePanel;

    /** <code>tabbedPane</code> tabbed property pane. */
    private JTabbedPane tabbedPane;

    /** <code>tabPaneList</code> tab pane list. */
    private List<TabPane> tabPaneList;

    /** <code>buttonBox</code> toolbar button box. */
    private Box buttonBox;

    /** <code>arrayListGeter</code> array list getter. */
    private ArrayListGeter arrayListGeter;

    /** <code>actionList</code> action list. */
    private List<PropertyPaneAction> actionList;

    /** <code>topTableModel</code> top table model. */
    private DefaultTableModel topTableModel;

    /** <code>deviceIdentiferList</code> device ID list. */
    private List<String> deviceIdentiferList;

    /** <code>allColumnNames</code> all column names. */
    private List<String> allColumnNames;

    /**
     * INNER CLASS:Custom JPanel which could be seen as "reset UI".
     * 
     */
    private static final class MyCustJPanell extends JPanel {
        private static final long serialVersionUID = 3935200735666046043L;

        /* (non-Javadoc)
         * @see javax.swing.JPanel#updateUI()
         */
        public void updateUI() {
            super.updateUI();

            // The background is set again on every look-and-feel update so the border strip
            // follows the active style.
            if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
                setBackground(Color.WHITE);
            } else {
                setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
            }

        }
    }

    /**
     * DeviceNameWraper device name wraper.
     */
    private static class DeviceNameWraper {

        /** <code>deviceIdentifer</code> device identifer. */
        private String deviceIdentifer;

        /**
         * DeviceNameWraper.
         * 
         * @param deviceID deviceID
         */
        public DeviceNameWraper(final String deviceID) {
            deviceIdentifer = deviceID;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // A null id is shown as an empty combo entry, not passed on to the name lookup.
            if (null == deviceIdentifer) {
                return "";
            }

            return CommonUtil.getDeviceName(deviceIdentifer);
        }
    }

    /**
     * PairTabPane.
     */
    protected class PairTabPane extends TabPane {
        private static final long serialVersionUID = 1L;

        /** <code>contentPane</code> content pane. */
        private JPanel contentPane = new JPanel();

        /**
         * PairTabPane.
         * 
         * @param tabIndex tab index
         */
        public PairTabPane(final int tabIndex) {
            super(tabIndex);

            LayoutManager manager = new BoxLayout(contentPane, BoxLayout.X_AXIS);
            contentPane.setLayout(manager);
            contentPane.setBackground(new Color(0xf5f6fa));

            if ((IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) || (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)) {
                contentPane.setBackground(Color.WHITE);
            }

            JScrollPane scrollPane = new JScrollPane(contentPane);
            scrollPane.setOpaque(false);
            scrollPane.setBorder(new EmptyBorder(5, 16, 5, 5));
            add(scrollPane, BorderLayout.CENTER);

        }

        /*
         * (non-Javadoc)
         * 
         * @see com.huawei.ism.ui.templets.TabPane#setDatas(com.huawei.ism.ui.swing.table.TableRow)
         */
        @Override
        public void setDatas(final TableRow source) {
            // Content is rebuilt from scratch on each call, so repeated selections do not pile up
            // components.
            contentPane.removeAll();

            // Key-value pairs are split across two columns. With 5 pairs, size / 2 is 2, so 2 go
            // left and 3 go right. A single pair goes to the right column.
            List<Pair<String, IsmTextPane>> pairs = getPairDatasAt(getTabIndex(), source);
            int size = pairs.size();

            Dimension valDim = new Dimension(190, 20);
            JPanel leftPane = new JPanel();
            JPanel rightPane = new JPanel();

            setLayoutAndColor(leftPane);
            setLayoutAndColor(rightPane);

            GridBagConstraints leftGBC = getGridBagConstraint(0, 0.1);
            GridBagConstraints rightGBC = getGridBagConstraint(1, 0.4);

            Pair<String, IsmTextPane> pair = null;
            IsmTextPane keyLabel = null;
            IsmTextPane valLabel = null;

            for (int i = 0; i < size; i++) {
                pair = pairs.get(i);
                keyLabel = new IsmTextPane(pair.getKey());
                setColor(keyLabel);

                valLabel = pair.getValue();

                setColor(valLabel);

                // Every value cell gets a fixed 190x20 size, so the value column lines up whatever
                // the text length.
                valLabel.setPreferredSize(valDim);

                // first half of the pairs goes to the left column, the rest to the right
                if (i < size / 2) {
                    leftPane.add(keyLabel, leftGBC);
                    leftPane.add(valLabel, rightGBC);
                } else {
                    rightPane.add(keyLabel, leftGBC);
                    rightPane.add(valLabel, rightGBC);
                }
            }

            setLayoutAndContentPanel(leftPane, rightPane);
        }

        /**
         * PairTabPane.
         * 
         * @param leftPane left pane
         * @param rightPane right pane
         */
        private void setLayoutAndContentPanel(final JPanel leftPane, final JPanel rightPane) {
            JPanel kvPanel = new JPanel();
            setLayoutAndColor(kvPanel);

            GridBagConstraints gbcL = getGridBagConstraint(0, 1.0);
            GridBagConstraints gbcR = getGridBagConstraint(1, 1.0);

            kvPanel.add(leftPane, gbcL);
            kvPanel.add(rightPane, gbcR);

            // scrollRectToVisible does nothing here, so focusing a value does not scroll the
            // surrounding scroll pane.
            JPanel contentPanel = new JPanel() {
                private static final long serialVersionUID = 3941083995006670990L;

                @Override
                public void scrollRectToVisible(final Rectangle aRect) {

                }
            };
            setLayoutAndColor(contentPanel);

            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;

            contentPanel.add(kvPanel, gridBagConstraints);

            contentPane.add(contentPanel);

            // validate is needed because components were added after the pane was already
            // displayed.
            contentPane.validate();
        }

        /**
         * PairTabPane.
         * 
         * @param pane pane
         */
        private void setLayoutAndColor(final JPanel pane) {
            LayoutManager manager = new GridBagLayout();
            pane.setLayout(manager);

            setColor(pane);
        }

        /**
         * PairTabPane.
         * 
         * @param component component
         */
        private void setColor(final JComponent component) {
            component.setBackground(new Color(0xf5f6fa));

            if ((IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) || (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)) {
                component.setBackground(Color.WHITE);
            }
        }

        /**
         * Build a GridBagConstraints.
         * 
         * @param gridx gridx
         * @param wightx horizontal grow gridWeight
         * @return GridBagConstraints
         */
        public GridBagConstraints getGridBagConstraint(final int gridx, final double wightx) {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.NORTHEAST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridx = gridx;
            constraints.weightx = wightx;

            return constraints;
        }
    }

    /**
     * Constructor of AbstractTablePropertyPane.
     * 
     * @param hasSubDevice has sub Device
     * @param deviceIDList device ID list
     * @param isSubPaneFixed is sub pane fixed (create once)
     * @param columnNames used for display array name!!!
     * @param visibleColumnIds visible column IDs
     */
    protected AbstractTablePropertyPane(final boolean hasSubDevice, final List<String> deviceIDList, final boolean isSubPaneFixed,
            final String[] columnNames, final int... visibleColumnIds) {
        // An empty array means no column is forced to be always visible.
        this(hasSubDevice, deviceIDList, isSubPaneFixed, columnNames, new int[0], visibleColumnIds);
    }

    /**
     * Constructor of AbstractTablePropertyPane.
     * 
     * @param hasSubDevice has sub Device
     * @param arrayGetter device ID Getter
     * @param isSubPaneFixed is sub pane fixed (create once)
     * @param columnNames used for display array name!!!
     * @param visibleColumnIds visible column IDs
     */
    protected AbstractTablePropertyPane(final boolean hasSubDevice, final ArrayListGeter arrayGetter, final boolean isSubPaneFixed,
            final String[] columnNames, final int... visibleColumnIds) {

        this(hasSubDevice, arrayGetter, isSubPaneFixed, columnNames, new int[0], visibleColumnIds);
    }

    /**
     * Constructor of AbstractTablePropertyPane.
     * 
     * @param hasSubDevice has sub Device
     * @param arrayGetter device ID Getter
     * @param isSubPaneFixed is sub pane fixed (create once)
     * @param columnNames used for display array name!!!
     * @param visibleColumnIdsForever visible column IDs forever
     * @param visibleColumnIds visible column IDs
     */
    protected AbstractTablePropertyPane(final boolean hasSubDevice, final ArrayListGeter arrayGetter, final boolean isSubPaneFixed,
            final String[] columnNames, final int[] visibleColumnIdsForever, final int... visibleColumnIds) {

        arrayListGeter = arrayGetter;
        deviceIdentiferList = new LinkedList<String>();

        if (null != arrayGetter) {
            List<String> subArrayList = arrayGetter.getArrayList();

            if (null != subArrayList) {
                // Null ids are dropped, so getDeviceSize counts only non-null ids.
                for (String id : subArrayList) {
                    if (id != null) {
                        deviceIdentiferList.add(id);
                    }
                }
            }
        }

        init(hasSubDevice, isSubPaneFixed, columnNames, visibleColumnIdsForever, visibleColumnIds);
    }

    /**
     * Constructor of AbstractTablePropertyPane.
     * 
     * @param hasSubDevice has sub Device
     * @param deviceIDList device ID list
     * @param isSubPaneFixed is sub pane fixed (create once)
     * @param columnNames used for display array name!!!
     * @param visibleColumnIdsForever visible column IDs forever
     * @param visibleColumnIds visible column IDs
     */
    protected AbstractTablePropertyPane(final boolean hasSubDevice, final List<String> deviceIDList, final boolean isSubPaneFixed,
            final String[] columnNames, final int[] visibleColumnIdsForever, final int... visibleColumnIds) {

        deviceIdentiferList = new LinkedList<String>();

        if (null != deviceIDList) {
            for (String id : deviceIDList) {
                if (id != null) {
                    deviceIdentiferList.add(id);
                }
            }
        }

        init(hasSubDevice, isSubPaneFixed, columnNames, visibleColumnIdsForever, visibleColumnIds);
    }

    /**
     * Initialize the container.
     * 
     * @param hasSubDevice
     *            has sub Device
     * @param isSubPaneFixed
     *            is sub pane fixed (create once)
     * @param columnNames
     *            used for display array name!!!
     * @param visibleColumnIdsForever
     *            visible column IDs forever
     * @param visibleColumnIds
     *            visible column IDs
     */
    private void init(final boolean hasSubDevice, final boolean isSubPaneFixed, final String[] columnNames, final int[] visibleColumnIdsForever,
            final int... visibleColumnIds) {

        tabPaneList = new ArrayList<TabPane>(0);
        actionList = new ArrayList<PropertyPaneAction>(0);
        allColumnNames = new ArrayList<String>(0);

        hasSubDevices = hasSubDevice;

        if (null != columnNames) {
            for (String columnName : columnNames) {
                allColumnNames.add(columnName);
            }
        }

        isSubPaneFix = isSubPaneFixed;

        // The model keeps the raw column names array, while allColumnNames is a copy used for the
        // key-value labels. A null array leaves the labels empty.
        topTableModel = new DefaultTableModel(columnNames, visibleColumnIdsForever, visibleColumnIds);

        // Components must exist before the listeners are added, because initListeners uses table
        // and subDeviceComboBox.
        initComponents();
        initListeners();

    }

    /**
     * Get getArrayList, then update the Array comboBox.
     * 
     * @param arrayList arrayList
     */
    private void updateCombox(final List<String> arrayList) {
        // Ids already in the combo box are skipped, so repeated updates only append new devices
        // and never remove ones that have gone.
        List<String> exsitArrays = getExsitSubDevice();

        if (null != arrayList) {
            Pair<String, DeviceNameWraper> pair = null;

            for (String string : arrayList) {
                if (string == null) {
                    continue;
                }

                if (exsitArrays.contains(string)) {
                    continue;
                }

                pair = new Pair<String, DeviceNameWraper>(string, new DeviceNameWraper(string));
                subDeviceComboBox.addItem(pair);
            }
        }
    }

    /**
     * Get exsit subdevice list .
     * 
     * @return list of subdevice ids
     */
    private List<String> getExsitSubDevice() {
        List<String> exsitSubDevices = new ArrayList<String>(0);

        if (null != subDeviceComboBox) {
            ComboBoxModel model = subDeviceComboBox.getModel();

            int size = model.getSize();

            Pair<String, DeviceNameWraper> pair = null;

            for (int i = 0; i < size; i++) {
                // Every combo item is assumed to be a Pair with a String key, as added by
                // updateCombox.
                pair = (Pair<String, DeviceNameWraper>) subDeviceComboBox.getItemAt(i);
                exsitSubDevices.add(pair.getKey());
            }
        }

        return exsitSubDevices;
    }

    /**
     * Add toolbaritems.
     * 
     * @param actions actions
     */
    public final void addButton(final PropertyPaneAction... actions) {
        // A null or empty varargs call adds nothing.
        if ((null == actions) || (0 == actions.length)) {
            return;
        }

        RolloverButton button = null;
        for (PropertyPaneAction action : actions) {
            // Each action is given the current device id when it is added, and it is updated again
            // in updateActions.
            action.setDeviceID(getDeviceID());
            actionList.add(action);

            button = new RolloverButton(action);
            buttonBox.add(button);
        }
    }

    /**
     * Add toolbaritems.
     * 
     * @param buttons
     *            button array to add
     */
    public final void addButton(final JButton... buttons) {

        if ((null == buttons) || (0 == buttons.length)) {
            return;
        }

        for (JButton button : buttons) {
            buttonBox.add(button);
        }

    }

    /**
     * Add grouped actions .
     * 
     * @param groupName groupName
     * @param actions actions
     */
    public final void addGroupButton(final String groupName, final PropertyPaneAction... actions) {
        // The grouped button and its actions share one device id, and a 12-pixel gap separates
        // each group from the next button.
        RolloverButton button = new RolloverButton(groupName, (Action[]) actions);
        buttonBox.add(button);
        buttonBox.add(Box.createHorizontalStrut(12));

        for (PropertyPaneAction propertyPaneAction : actions) {
            propertyPaneAction.setDeviceID(getDeviceID());
            actionList.add(propertyPaneAction);
        }
    }

    /**
     * @param groupName
     * groupName
     * @param threeLevelActions
     * actionList of project delete and project logon
     * @param actions
     * actions
     */
    public final void addGroupButton(final String groupName, final List<PropertyPaneAction> threeLevelActions, final PropertyPaneAction... actions) {
        RolloverButton button = new RolloverButton(groupName, threeLevelActions, (Action[]) actions);
        buttonBox.add(button);
        buttonBox.add(Box.createHorizontalStrut(12));

        for (PropertyPaneAction propertyPaneAction : actions) {
            propertyPaneAction.setDeviceID(getDeviceID());
            actionList.add(propertyPaneAction);
        }

        // Of the three-level actions, only the element at index 1 is added to actionList, so only
        // that one receives selection and device updates. The list needs at least two entries.
        actionList.add(threeLevelActions.get(1));
    }

    /**
     * Add grouped actions and add it to listener.
     * 
     * @param groupName groupName
     * @param listener listener
     * @param actions actions
     */
    public final void addGroupButtonAndAddListener(final String groupName, final ActionListener listener, final PropertyPaneAction... actions) {
        RolloverButton button = new RolloverButton(groupName, (Action[]) actions);
        button.addActionListener(listener);

        buttonBox.add(button);
        buttonBox.add(Box.createHorizontalStrut(12));

        for (PropertyPaneAction propertyPaneAction : actions) {
            propertyPaneAction.setDeviceID(getDeviceID());
            actionList.add(propertyPaneAction);
        }
    }

    /**
     * getDeviceSize.
     * 
     * @return int
     */
    public int getDeviceSize() {
        return deviceIdentiferList.size();
    }

    /**
     * Updates the property pane when the subclass thinks updated.
     * 
     * @param topRows
     *            top rows data
     * @param updateMode
     *            0 for default tabel display, 1 to keep select rows and none selected
     * @param refreshState
     *            ture for fresh table ,false for update table
     * 
     */
    protected void updateProperty(final List<TableRow> topRows, final int updateMode, final boolean refreshState) {
        if (!refreshState) {
            // The selected tab is read before the model changes, because resetting the model can
            // fire selection events that rebuild the tabs.
            int selectedTabIndex = tabbedPane.getSelectedIndex();

            // Mode 0, or an empty result, resets the model against the table. Any other mode
            // replaces only the data, so the current selection can survive.
            if ((0 == updateMode) || topRows.isEmpty()) {
                topTableModel.reset(topRows, table);
            } else {
                topTableModel.setTableData(topRows);
            }

            int count = tabbedPane.getTabCount();

            // The old tab is reselected only if its index is still within the current tab count.
            if ((selectedTabIndex >= 0) && (count > 0) && (selectedTabIndex < count)) {
                tabbedPane.setSelectedIndex(selectedTabIndex);
            }
        } else {

            topTableModel.removeAll();
            topTableModel.reset(topRows, table);

        }

        // The sub pane is refilled with refreshState false, so existing tabs are reused and not
        // rebuilt on a plain data update.
        degradeForMethodUpdateProperty();

        // The first row is selected automatically only when nothing is selected and the mode is
        // not 1, which is the mode that keeps "none selected".
        if ((topTableModel.getRowCount() > 0) && (table.getSelectedRowCount() == 0) && (updateMode != 1)) {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }

        // This runs last so the actions see the final selection, including the row that was just
        // auto-selected.
        updateActions();
    }

    /**
     * Degrade for method update property.
     */
    private void degradeForMethodUpdateProperty() {
        // A single selected row is mapped from the view index to the model index, because sorting
        // or filtering can make the two differ.
        if (table.getSelectedRows().length == 1) {
            int modelIndex = table.convertRowIndexToModel(table.getSelectedRow());
            TableRow selectRow = topTableModel.getRow(modelIndex);

            updateSubPane(selectRow, false);
        } else {
            updateSubPane(null, false);
        }
    }

    /**
     * Updates the Sub Device ComboBox.
     */
    protected void updateSubDeviceCombBox() {
        if (null == arrayListGeter) {
            return;
        }

        List<String> arrayLists = arrayListGeter.getArrayList();

        // The comparison is by size only: a new list with the same number of ids but different
        // members does not update the combo box.
        if ((null == arrayLists) || (arrayLists.size() == deviceIdentiferList.size())) {
            return;
        }

        // From here on this holds the getter's own list, not a filtered copy, so null ids may
        // appear in it. updateCombox skips null entries.
        deviceIdentiferList = arrayLists;

        updateCombox(deviceIdentiferList);
    }

    /**
     * Gets the tab pane count.
     * 
     * @param source
     *            the corresponding table row
     * @return tab pane count
     */
    protected abstract int getTabCount(final TableRow source);

    /**
     * Gets the row vector to display on table. Make sure to get each rows and columns' value if null.
     * 
     * @return the row vector to display on table
     */
    protected abstract List<TableRow> getTopTableRows();

    /**
     * Gets the housekeeping tab name at specified tab index and associated with specified table row data. <br>
     * TIPS: if name is null then not display.
     * 
     * @param tabIndex
     *            the tab index
     * @param source
     *            the corresponding table row
     * @return the housekeeping tab name at specified tab index and associated with specified table row data
     */
    protected abstract String getTabNameAt(final int tabIndex, final TableRow source);

    /**
     * Gets the tab type for tab on specified index and associated with specified table row.
     * 
     * @param tabIndex
     *            the tab index
     * @param source
     *            the corresponding table row
     * @return the tab type for tab on specified index and associated with specified table row
     * @see TabPane.TabType
     */
    protected abstract TabPane.TabType getTabTypeAt(int tabIndex, TableRow source);

    /**
     * Gets the table header name for tab on specified index and associated with specified table row. If the tab type is KVP, this method is unused.
     * <p>
     * <b>No Use</b> @unused
     * 
     * @param tabIndex
     *            the tab index
     * @param source
     *            the corresponding table row
     * @return the table header name for tab on specified index and associated with specified table row
     */
    protected String[] getTableHeaderNamesAt(final int tabIndex, final TableRow source) {
        return new String[0];
    }

    /**
     * Sets the display column indexs in the table for tab on specified index and associated with specified table row. If the tab type is KVP, this method is unused.
     * <p>
     * <b>No Use</b> @unused
     * 
     * @param tabIndex
     *            the tab index
     * @param source
     *            the corresponding table row
     * @return the display column indexs in the table for tab on specified index and associated with specified table row
     */
    protected int[] getVisbleTableColumnIDsAt(final int tabIndex, final TableRow source) {
        return new int[0];
    }

    /**
     * Gets the pair associated to k-v tab with specified index and related table row data.
     * 
     * @param tabIndex
     *            the tab index
     * @param source
     *            the corresponding table row
     * @return the pair for k-v tab with specified index and related table row data
     */
    protected List<Pair<String, IsmTextPane>> getPairDatasAt(final int tabIndex, final TableRow source) {
        // Only tab 0 gets default key-value data; other indexes return an empty list unless a
        // subclass overrides this.
        if (0 == tabIndex) {
            List<Pair<String, IsmTextPane>> datas = new ArrayList<Pair<String, IsmTextPane>>(0);

            if (null == source) {
                return datas;
            }

            int columnCount = source.getColumnCount();

            // If the row's column count does not match the configured column names, no pairs are
            // produced, so the tab stays empty rather than mislabeled.
            if (allColumnNames.size() != columnCount) {
                return datas;
            }

            Object cellValue = null;
            String name = null;
            IsmTextPane label = null;

            for (int column = 0; column < columnCount; column++) {
                cellValue = source.getValueAt(column);

                name = allColumnNames.get(column) + ':';

                if (cellValue instanceof IsmTextPane) {
                    label = (IsmTextPane) cellValue;
                    label.setEditable(false);

                    // A blank IsmTextPane cell is changed in place to show "--". This alters the
                    // same object the table row holds.
                    if (label.getText().trim().equals("")) {
                        label.setText("--"); // $NON-NLS-1$
                    }

                    datas.add(new Pair(name, (IsmTextPane) cellValue));
                } else {
                    // A null or empty cell value is shown as "--". For example, a column named
                    // Status with a null value gives the pair "Status:" / "--".
                    if (null == cellValue || "".equals(cellValue.toString())) {
                        cellValue = "--"; // $NON-NLS-1$
                    }

                    label = new IsmTextPane(cellValue.toString());
                    label.setEditable(false);

                    datas.add(new Pair(name, label));
                }
            }

            return datas;
        }
        return new ArrayList<Pair<String, IsmTextPane>>(0);
    }

    /**
     * Gets the tab pane for userdefine tab with specified index and associated with table row data.
     * 
     * @param tabIndex
     *            the specified index
     * @param source
     *            the corresponding table row
     * @return the tab pane for userdefine tab with specified index and associated with table row
     * @see TabPane.TabType#UserDefine
     */
    protected TabPane getUserDefineTabPane(final int tabIndex, final TableRow source) {
        return null;
    }

    /**
     * Gets the tab pane for table tab with specified index.
     * 
     * @param tabIndex
     *            the specified index
     * @return the tab pane for table tab with specified index
     */
    protected TabPane getTableTabPane(final int tabIndex) {
        return null;
    }

    /**
     * Initialize components.
     */
    private void initComponents() {
        subDeviceComboBox = new JComboBox<>();
        subDeviceComboBox.setPreferredSize(new Dimension(150, 20));
        subDeviceComboBox.setMaximumSize(new Dimension(150, 20));
        subDeviceComboBox.setToolTipText(ResourceManager.getString("COMMON.TXT.SELECT_DEVICE")); //$NON-NLS-1$
        // The combo box is filled before the toolbar is created, so it already has its entries
        // when createToolBar places it.
        updateCombox(deviceIdentiferList);

        tablePanel = createTablePane();

        JPanel toolBar = createToolBar();
        JPanel bottomPane = new JPanel(new BorderLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setTabPlacement(SwingConstants.TOP);
        tabbedPane.setMinimumSize(new Dimension(100, 200));

        JSplitPane splitPane = createSplitPane();

        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.blue) {
            bottomPane.add(tabbedPane, BorderLayout.CENTER);
            bottomPane.setBorder(UCD.createEmptyBorder(8));

            splitPane.setTopComponent(tablePanel);
            splitPane.setBottomComponent(bottomPane);
        } else {
            // For non-blue styles this divider location replaces the 250 set in createSplitPane.
            splitPane.setDividerLocation(260);

            JPanel bottomBorderPane = createBorderPane();
            bottomPane.add(bottomBorderPane, BorderLayout.NORTH);
            bottomPane.add(tabbedPane, BorderLayout.CENTER);
            bottomPane.setBorder(UnifyBorders.getScrollPaneBorder());

            JPanel topPane = new JPanel(new BorderLayout());
            JPanel topBorderPane = createBorderPane();

            // The 2-pixel border panes take the place of the table border in non-blue styles.
            topPane.add(tablePanel);
            topPane.add(topBorderPane, BorderLayout.SOUTH);
            splitPane.setTopComponent(topPane);
            splitPane.setBottomComponent(bottomPane);
        }

        Box toolBarBox = Box.createVerticalBox();
        // The 870-pixel strut sets a minimum width for the toolbar area.
        toolBarBox.add(Box.createHorizontalStrut(870));
        toolBarBox.add(toolBar);

        setLayout(new BorderLayout());
        this.add(toolBarBox, BorderLayout.NORTH);
        this.add(splitPane, BorderLayout.CENTER);
        setBackground(Color.WHITE);
    }

    /**
     * @return TableScrollPane.
     */
    private TableScrollPane createTablePane() {
        table = new IsmTable(topTableModel);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableScrollPane tablePane = new TableScrollPane(table, true, true);
        tablePane.setMinimumSize(new Dimension(100, 80));
        tablePane.setOpaque(true);

        if ((IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) || (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)) {
            tablePane.setBackground(Color.WHITE);
        } else {
            tablePane.setBackground(new Color(0xeff3f8));
        }

        return tablePane;
    }

    /**
     * JSplitPane.
     * 
     * @return JSplitPane.
     */
    private JSplitPane createSplitPane() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setContinuousLayout(true);
        splitPane.setBorder(EMPTY_BORDER);
        splitPane.setResizeWeight(0.3);
        splitPane.setDividerLocation(250);
        return splitPane;
    }

    /**
     * JPanel.
     * 
     * @return JPanel.
     */
    private JPanel createToolBar() {
        buttonBox = Box.createHorizontalBox();

        Box hBox = Box.createHorizontalBox();
        hBox.add(Box.createHorizontalStrut(8));
        hBox.add(buttonBox);
        hBox.add(Box.createGlue());

        if (hasSubDevices) {
            hBox.add(new JLabel(ResourceManager.getString("COMMON.TXT.ARRAY_FILTER") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
            hBox.add(Box.createHorizontalStrut(12));
            hBox.add(subDeviceComboBox);

            hBox.add(Box.createHorizontalStrut(8));
        }

        hBox.add(Box.createHorizontalStrut(8));
        hBox.add(Box.createRigidArea(new Dimension(0, 32)));

        JPanel toolPane = new IsmGradientPanel();
        toolPane.setLayout(new BorderLayout());

        if ((IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) || (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)) {

            // In armor or unify styles, the gradient panel created just above is replaced by a
            // plain white panel with a separator at the bottom.
            toolPane = new JPanel();
            toolPane.setLayout(new BorderLayout());
            toolPane.setBackground(Color.WHITE);

            JPanel gradienPane = new IsmGradientSeperator();
            gradienPane.setOpaque(true);

            toolPane.add(gradienPane, BorderLayout.SOUTH);
        }

        toolPane.add(hBox, BorderLayout.CENTER);

        return toolPane;
    }

    /**
     * Create a JPanel to replace table border.
     * 
     * @return JPanel
     */
    private JPanel createBorderPane() {
        JPanel borderPane = new MyCustJPanell();
        UCD.setJComponentSize(borderPane, borderPane.getPreferredSize().width, 2);
        return borderPane;
    }

    /**
     * Updates the action's data to selected rows.
     */
    private void updateActions() {
        int[] selectedRowIndics = table.getSelectedRows();
        List<Object> rowData = new ArrayList<Object>(0);
        TableRow row = null;
        
        // Selected view rows are converted to model rows before their user objects are collected.
        // The list follows the order of selection in the view.
        for (int selectedRowIndic : selectedRowIndics) {
            row = topTableModel.getRow(table.convertRowIndexToModel(selectedRowIndic));
            rowData.add(row.getUserObject());
        }

        Object allPaneData = getAllPaneData();

        // Every action gets the same row-data list and the same pane data, and is then asked to
        // update its enabled state.
        for (PropertyPaneAction action : actionList) {
            action.setUserObject(rowData);
            action.setAssocitedData("AssotiatedRow", allPaneData); // $NON-NLS-1$
            action.setDeviceID(getDeviceID());
            action.update();
        }
    }

    /**
     * Gets the users table's all datas.
     * 
     * @return the users table
     */
    protected Object getAllPaneData() {
        return null;
    }

    /**
     * Initialize listeners.
     */
    private void initListeners() {
        table.addMouseListener(new MouseAdapter() {
            public void mouseReleased(final MouseEvent mouseEvent) {
                TableMenuHandler.popMenu(mouseEvent, actionList);
            }
        });

        subDeviceComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                // Only SELECTED events reload, because a selection change also fires a DESELECTED
                // event for the old item, which would reload twice.
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {

                    if (hasSubDevices) {
                        subDeviceComboBox.repaint();
                    }

                    List<TableRow> topRows = getTopTableRows();
                    // Mode 0 resets the table model for the newly chosen device.
                    updateProperty(topRows, 0, false);
                }
            }
        });

        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent e) {
                // While the table structure is being rebuilt, selection events would point at
                // stale rows, so actions and sub panes are left untouched until the rebuild
                // finishes.
                if (table.isStructureChanged()) {
                    return;
                }

                updateActions();

                // A row-to-pane refresh only happens for exactly one selected row; no selection or
                // a multi-row selection clears every tab, because the key-value tabs can show only
                // one row.
                if ((table.getSelectedRow() == -1) || (table.getSelectedRowCount() != 1)) {
                    updateSubPane(null, true);
                } else {
                    int modelIndex = table.convertRowIndexToModel(table.getSelectedRow());
                    TableRow selectRow = topTableModel.getRow(modelIndex);
                    updateSubPane(selectRow, true);
                }
            }
        });
    }

    /**
     * Updates the sub pane.
     * 
     * @param source
     *            the corresponding table row
     * @param refreshState
     *            ture for fresh table ,false for update table
     */
    private void updateSubPane(final TableRow source, final boolean refreshState) {
        // A null row means there is nothing to show. Both the tab list and the tabbed pane are
        // cleared, so that the list and the pane stay one-to-one.
        if (null == source) {
            tabPaneList.clear();
            tabbedPane.removeAll();
            return;
        }

        // The index of the selected tab is kept so the user stays on the same tab after the tabs
        // are rebuilt. It is restored only if that many tabs still exist: with 3 tabs, an old
        // index of 3 is dropped.
        int curTab = tabbedPane.getSelectedIndex();

        if (curTab < 0) {
            curTab = 0;
        }

        // With a fixed sub pane the tabs are built once and then only refilled. Otherwise a
        // selection change (refreshState true) rebuilds the tabs, because tab count, names and
        // types may depend on the row.
        if (!isSubPaneFix && refreshState) {
            tabPaneList.clear();
            tabbedPane.removeAll();
        }

        if (tabPaneList.isEmpty()) {
            createSubPane(source);
        }

        for (TabPane tabPane : tabPaneList) {
            tabPane.setDatas(source);
        }

        if (tabPaneList.size() > curTab) {
            tabbedPane.setSelectedIndex(curTab);
        }
    }

    /**
     * create SubPane .
     * 
     * @param source source
     */
    private void createSubPane(final TableRow source) {
        int tabCount = getTabCount(source);
        String tabName = null;
        TabPane.TabType type = null;
        PairTabPane pairPane = null;
        TabPane tablePane = null;
        TabPane userDefinePane = null;

        for (int i = 0; i < tabCount; i++) {
            tabName = getTabNameAt(i, source);

            // A tab whose name is null or empty is skipped, so the positions in tabPaneList can
            // differ from the tab indexes passed to the subclass.
            if (CommonUtil.isNullStr(tabName)) {
                continue;
            }

            type = getTabTypeAt(i, source);

            // A null type stops building the remaining tabs but keeps the ones already added, so
            // the pane may show only a prefix of the tabs.
            if (type == null) {
                LOGGER.error("get tab type failed . i =" + i + "  source=" + source);
                return;
            }

            switch (type) {
                case KVPair:
                    pairPane = new PairTabPane(i);
                    tabbedPane.add(tabName, pairPane);
                    tabPaneList.add(pairPane);
                    break;
                case Table:
                    // The Table and UserDefine hooks return null here unless a subclass overrides
                    // them, so a subclass that reports these types must also supply the pane.
                    tablePane = getTableTabPane(i);
                    tabbedPane.add(tabName, tablePane);
                    tabPaneList.add(tablePane);
                    break;
                case UserDefine:
                    userDefinePane = getUserDefineTabPane(i, source);
                    tabbedPane.add(tabName, userDefinePane);
                    tabPaneList.add(userDefinePane);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets the button box.
     * 
     * @return button box
     */
    public Box getButtonBox() {
        return buttonBox;
    }

    /**
     * Gets the top table.
     * 
     * @return IsmTable
     */
    public IsmTable getTable() {
        return table;
    }

    /**
     * getTopTableModel.
     * 
     * @return DefaultTableModel
     */
    public DefaultTableModel getTopTableModel() {
        return topTableModel;
    }

    /**
     * Gets the current any device for control permisson validation.
     * 
     * @return any device id
     */
    @Override
    public String getDeviceID() {
        String selectionDeviceID = null;

        if (hasSubDevices) {
            // The selected combo item is cast to Pair<String, String>, but its value is really a
            // DeviceNameWraper. This works because only getKey is read.
            Pair<String, String> selectionItem = (Pair<String, String>) subDeviceComboBox.getSelectedItem();

            if (null != selectionItem) {
                selectionDeviceID = selectionItem.getKey();
            }
        }

        // When there is no sub-device selection, the first known device is used. With an empty
        // list the result is null.
        if ((null == selectionDeviceID) && !deviceIdentiferList.isEmpty()) {
            selectionDeviceID = deviceIdentiferList.get(0);
        }

        return selectionDeviceID;
    }

}
