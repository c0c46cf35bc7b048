/*
 * Shows a filterable table built from an MOsCache, with action buttons and a filter above it, a
 * row count strip below it and, optionally, a detail pane in a vertical split. Subclasses supply
 * the data through retrievePaneData and turn it into rows through getTableRows. Most refreshes go
 * through toUpdate(EGetDataMode, int, TableRow), which starts an UpdateWorkTaker: the worker
 * fetches and converts the data off the event thread, and its done() loads the rows and refreshes
 * the detail pane and the button states. The fields updating, associatedRow and updateWorker are
 * shared between requests and workers, and decide whether a new request is dropped or replaces the
 * running worker. The constructor calls several overridable getters, so subclass overrides run
 * before the subclass constructor body.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.service.CommonWorkTaker.EGetDataMode;
import com.huawei.ism.service.MOsCache;
import com.huawei.ism.ui.swing.control.RefreshButton;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableScrollPane;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.table.TableCountPane;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui2.mainframe.device.FeatureModulePane;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DefaultFeaturePane extends FeatureModulePane {

    private static final long serialVersionUID = 1814610886349272639L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultFeaturePane.class);

    private IsmTable table;

    private DefaultTableModel tableModel;

    private ButtonPane buttonsPane = new ButtonPane();

    /**
     * True while a worker is treated as running: claimed by compareAndSet in toUpdate and cleared
     * in the finally block of the current worker's done().
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    /**
     * Source row of the latest worker request; null for plain updateProperty(int) calls.
     * RefreshAction reuses it, and toUpdate reads it to decide between dropping and cancelling.
     */
    private TableRow associatedRow = null; // 表格选中行

    private RefreshButton refreshButton = null;

    private AssociatedPane associatedPane;

    /**
     * Most recent worker; done() compares itself with this field to know whether it is still
     * current.
     */
    private SwingWorker<List<TableRow>, Object> updateWorker;// 更新Worker

    private KeywordFilterField filterField;// 过滤器工具栏

    /**
     * Assigned in createSouthPane, so addSouthPane works only after the constructor has run.
     */
    private JPanel southPane = null;

    protected DefaultFeaturePane(String deviceID, String[] columnNames) {
        super(deviceID);

        // The model must exist before doLayoutUI, which builds the IsmTable from it, and
        // addHandler needs that table.
        tableModel = new DefaultTableModel(columnNames);
        tableModel.setVisibleColumns(getVisualColumns());
        tableModel.setFixedVisableColumns(getFixedVisualColumns());

        doLayoutUI();
        addHandler();
    }

    /**
     * 以缓存数据更新本页面。子类可通过{@link #beforeUpdate(int)}和{@link #afterUpdate(int)}方法实现更新前和更新后的处理。
     * 
     * @see #beforeUpdate(int)
     * @see #afterUpdate(int)
     */
    @Override
    public final void updateProperty(int updateMode) {
        // afterUpdate runs as soon as the worker is started and does not wait for its result, so
        // the new rows may not be in the table yet.
        this.beforeUpdate(updateMode);

        // 更新本页面
        toUpdate(EGetDataMode.FromCache, updateMode, null);

        this.afterUpdate(updateMode);
    }

    /**
     * 在更新动作之前被调用
     * 
     * @param updateMode
     * @see UpdateMode
     */
    protected void beforeUpdate(int updateMode) {

    }

    /**
     * 在更新动作之后被调用
     * 
     * @param updateMode
     * @see UpdateMode
     */
    protected void afterUpdate(int updateMode) {

    }

    /**
     * Synchronous path: builds the rows from the given cache on the calling thread without a
     * worker, and does nothing if getTableRows returns null.
     */
    public final void updateProperty(MOsCache moCache, int updateMode) {
        toUpdate(moCache, updateMode);
    }

    @Override
    public final void updateAssociatedPane(int updateMode, TableRow<?, ?> source) {
        // The source becomes associatedRow, so a later request made while this one is running
        // cancels it.
        toUpdate(EGetDataMode.FromCache, updateMode, source);
    }

    public final TableRow getAssociatedRow() {
        return associatedRow;
    }

    public void setSelectRow(Object rowIndentifier) {
        // An identifier that matches no row leaves the current selection untouched.
        TableRow<?, ?> row = this.tableModel.getTableRowBy(rowIndentifier);
        if (null != row) {
            this.table.clearSelection();
            this.table.markTableRow(row);
        }

    }

    /**
     * 添加表格行适配标记时的监听器
     * 
     * @param selectionListener
     */
    public void addTableMarkableListener(ListSelectionListener selectionListener) {
        table.addListSelectionListener(selectionListener);
    }

    public IsmTable getTable() {
        return table;
    }

    /**
     * 添加按钮
     * 
     * @param actions
     */
    final protected void addButton(PropertyPaneAction... actions) {
        // Each action appears both as a button and as a popup menu item.
        buttonsPane.addButton(getDeviceID(), actions);
        addPopupMenuItems(actions);
    }

    /**
     * 添加双选按钮
     * 
     * @param actions
     */
    final protected void addGroupButton(PropertyPaneAction... actions) {
        buttonsPane.addGroupButton(getDeviceID(), actions);
        addPopupMenuItems(actions);
    }

    /**
     * 添加右键菜单
     * 
     * @param actions
     */
    final protected void addPopupMenuItems(PropertyPaneAction... actions) {
        buttonsPane.addMenus(actions);

    }

    final protected void addCustomePane(JComponent component) {
        buttonsPane.addCustomPane(component);

    }

    final protected void addSouthPane(JComponent component) {
        // BorderLayout keeps one component per region, so only the last component added here is
        // laid out.
        southPane.add(component, BorderLayout.EAST);
    }

    protected int[] getVisualColumns() {
        return new int[] {};
    }

    /**
     * 设置可见列
     * 
     * @param visualColumns
     *            可见列如：{0，1，2，3}
     */
    public void setVisualColumns(int[] visualColumns) {
        tableModel.setVisibleColumns(visualColumns);
    }

    // 固定可见列
    protected int[] getFixedVisualColumns() {
        // Column 0 is kept visible by default.
        return new int[] { 0 };
    }

    protected boolean isMultiSelection() {
        return true;
    }

    /**
     * Called once from the constructor; null gives a layout with no split pane and makes
     * updateAssociatedPane a no-op.
     */
    protected AssociatedPane getAssociatedPane() {
        return null;
    }

    protected String getAssociatedPaneTitle() {
        return null;
    }

    final protected KeywordFilterField getKeyFilterField() {
        return filterField;
    }

    /**
     * 由各子类实现，由{@link MOsCache}生成表格行
     * 
     * @param moCache
     * @return 表格行
     */
    protected abstract List<TableRow> getTableRows(final MOsCache moCache);

    /**
     * 需要通过具体的worker获取数据
     * 
     * @param deviceID
     * @param dataGetMode
     * @param source
     * @return 获取到的数据
     */
    protected abstract MOsCache retrievePaneData(final String deviceID, final EGetDataMode dataGetMode,
            TableRow<?, ?> source);

    public void setSelectRows(final Object... rowIndentifiers) {
        // A null array is rejected before the selection is cleared.
        Assert.notNullArray(rowIndentifiers);
        this.table.clearSelection();
        this.table.markTableRows(rowIndentifiers);
    }

    private void toUpdate(final MOsCache moCache, int updateMode) {
        List<TableRow> topTableRows = getTableRows(moCache);
        if (topTableRows != null) {
            toUpdate(updateMode, topTableRows);
        }
    }

    private void toUpdate(int updateMode, List<TableRow> topTableRows) {
        // Mode 1 loads the rows through setTableData; any other mode goes through reset with the
        // table. RefreshAction always passes 1.
        if (1 == updateMode) {
            tableModel.setTableData(topTableRows);
        }
        else {
            tableModel.reset(topTableRows, this.table);
        }
        // After the rows change, the detail pane and the buttons are brought in line with the new
        // selection.
        updateAssociatedPane(updateMode);
        buttonsPane.updateActions(getDeviceID(), table, getAssociatedRow());
    }

    private void toUpdate(EGetDataMode mode, int updateMode, TableRow<?, ?> source) {

        // 是否取消正在执行的信息获取任务：
        boolean cancel = false;

        // True means no worker was running and this call has claimed the flag.
        boolean notUpdating = this.updating.compareAndSet(false, true);

        // 任务发起源不同，取消正在运行的任务
        if ((null != source) && (null != this.associatedRow)) {
            Object currentSrcRowID = source.getIdentifier();
            Object previousSrcRowID = this.associatedRow.getIdentifier();
            if (!currentSrcRowID.equals(previousSrcRowID) && !notUpdating) {
                cancel = true;
            }
        }

        // 如果是其它面板触发详情刷新，则取消之前的操作
        if ((null != this.associatedRow) && !notUpdating) {
            // This check covers the source check above as well: whenever a worker is busy and a
            // row is associated, the request cancels it, even if it comes from the same row.
            cancel = true;
        }

        // 没有开始新的任务，且没有正在运行的任务不做处理
        if (!notUpdating && !cancel) {
            // Example: a second updateProperty(int) while a cache load with a null source is still
            // running is ignored.
            return;
        }

        // The cancelled worker's done() may clear updating before it is replaced; the new worker
        // below runs at once, so the flag is set again for it and its done() will set it false.
        if ((null != this.updateWorker) && cancel) {
            // cancel(true) may interrupt retrievePaneData; the cancelled worker's done() still
            // runs but returns early because the field no longer points to it.
            this.updateWorker.cancel(true);
            this.updateWorker = null;
            this.updating.set(true);
        }

        // 如果是手动刷新，则添加手动刷新时的图标处理
        if (EGetDataMode.FromDevice == mode) {
            // The loading icon is reset to normal in the worker's finally block.
            refreshButton.setLoadingIcon();
        }

        // Recorded before the worker starts so that getAssociatedRow and the busy check above see
        // the new source.
        this.associatedRow = source;

        this.updateWorker = new UpdateWorkTaker(mode, updateMode, source);
        this.updateWorker.execute();
    }

    private void updateAssociatedPane(int updateMode) {
        if (null == associatedPane) {
            return;
        }

        // Exactly one selected row is passed to the detail pane; zero or several selected rows
        // clear it with null.
        if (table.getSelectedRows().length == 1) {
            // The view index is converted because filtering or sorting can change the row order;
            // for example, view row 0 may be model row 5.
            int modelIndex = table.convertRowIndexToModel(table.getSelectedRow());
            TableRow selectRow = tableModel.getRow(modelIndex);
            associatedPane.update(updateMode, selectRow);
        }
        else {
            associatedPane.update(updateMode, null);
        }
    }

    private void doLayoutUI() {
        table = new IsmTable(tableModel);
        // The refresh button must exist before createNorthPane, and the table before both helper
        // panes, which attach to it.
        refreshButton = new RefreshButton(new RefreshAction());
        IsmTableScrollPane tableScrollPane = new IsmTableScrollPane(table, isMultiSelection());
        // The minimum size lets the split divider shrink the table area down to 80 pixels.
        tableScrollPane.setMinimumSize(new Dimension(100, 80));
        tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
        JPanel tableAndCountPane = UCD.createTransparentPane(new BorderLayout());
        tableAndCountPane.add(tableScrollPane, BorderLayout.CENTER);
        tableAndCountPane.add(createSouthPane(), BorderLayout.SOUTH);
        tableAndCountPane.setBorder(UnifyBorders.getScrollPaneBorder());

        // 最终的表格窗口
        JPanel tableArea = UCD.createTransparentPane(new BorderLayout());
        tableArea.add(tableAndCountPane, BorderLayout.CENTER);
        tableArea.add(createNorthPane(), BorderLayout.NORTH);

        setOpaque(false);
        setLayout(new BorderLayout());

        // 添加相关面板
        associatedPane = getAssociatedPane();

        if (null != associatedPane) {
            JPanel bottomPane = UCD.createTransparentPane(new BorderLayout());
            String title = getAssociatedPaneTitle();
            if (!Utils.isNullStr(title)) {
                JLabel titleLabel = new JLabel(title);
                titleLabel.setFont(IsmFontFactory.getBold12Font());

                Box titleBox = UCD.buildHBoxLeft(Box.createHorizontalStrut(1), titleLabel);
                // The rigid area fixes the title row at 18 pixels high.
                titleBox.add(Box.createRigidArea(new Dimension(1, 18)));
                bottomPane.add(titleBox, BorderLayout.NORTH);
            }

            bottomPane.add(associatedPane, BorderLayout.CENTER);

            JSplitPane splitPane = createSplitPane();
            splitPane.setTopComponent(tableArea);
            splitPane.setBottomComponent(bottomPane);

            add(splitPane, BorderLayout.CENTER);
        }
        else {
            add(tableArea, BorderLayout.CENTER);
        }

    }

    private JPanel createSouthPane() {
        TableCountPane tableCountPane = new TableCountPane(table);
        southPane = UCD.createTransparentPane(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setBackground(new Color(0xDDDDDD));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(tableCountPane);
        panel.add(Box.createHorizontalStrut(10));
        // The zero-width rigid area sets the strip height to 21 pixels.
        panel.add(Box.createRigidArea(new Dimension(0, 21)));

        panel.add(Box.createHorizontalGlue());
        // The glue before it pushes southPane, and whatever addSouthPane adds to it, to the right
        // edge.
        panel.add(southPane);
        panel.add(Box.createHorizontalStrut(10));

        return panel;
    }

    private JPanel createNorthPane() {
        // 用于过滤表格
        filterField = new KeywordFilterField(table);

        // 北边面板右侧
        Box northeastBox = Box.createHorizontalBox();
        northeastBox.add(filterField);

        northeastBox.add(Box.createHorizontalStrut(15));
        northeastBox.add(refreshButton);
        northeastBox.add(Box.createHorizontalStrut(2));

        // 北边面板
        JPanel northPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
        northPane.add(buttonsPane);
        northPane.add(Box.createHorizontalGlue());
        northPane.add(northeastBox);
        // Zero-width rigid area that keeps the toolbar at least 33 pixels high.
        northPane.add(Box.createRigidArea(new Dimension(0, 33)));
        return northPane;
    }

    private JSplitPane createSplitPane() {
        // 分割面板
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setContinuousLayout(true);
        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The table gets 80 percent of any extra height; the divider starts 300 pixels from the
        // top.
        splitPane.setResizeWeight(0.8);
        splitPane.setDividerLocation(300);
        splitPane.setOpaque(false);
        return splitPane;
    }

    private void addHandler() {
        // 添加mouse事件来处理右键
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Every mouse release is handed to TableMenuHandler with the actions that
                // addPopupMenuItems collected.
                TableMenuHandler.popMenu(e, buttonsPane.getMenuActions());
            }
        });

        // 选中行监听器
        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // 更新结构中不处理选中行
                if (table.isStructureChanged()) {
                    // Selection events fired while the model is being rebuilt are skipped;
                    // toUpdate refreshes buttons and details itself once the rows are loaded.
                    return;
                }

                buttonsPane.updateActions(getDeviceID(), table, getAssociatedRow());
                // Selection changes always refresh the detail pane with mode 0.
                updateAssociatedPane(0);
            }
        });

    }

    /**
     * Runs one fetch: doInBackground on a worker thread, then done() on the event dispatch thread.
     */
    private final class UpdateWorkTaker extends SwingWorker<List<TableRow>, Object> {

        private final EGetDataMode dataGetMode; // 数据获取模式

        private final int updateMode; // 更新模式

        private TableRow<?, ?> source;

        public UpdateWorkTaker(EGetDataMode getDataMode, int updateMode, TableRow<?, ?> source) {
            super();
            this.dataGetMode = getDataMode;
            this.updateMode = updateMode;
            this.source = source;
        }

        protected List<TableRow> doInBackground() {
            // Runs off the event thread, so retrievePaneData and getTableRows must not touch Swing
            // components.
            MOsCache mosCache = retrievePaneData(getDeviceID(), dataGetMode, source);
            // 未获取到数据时使用空列表
            if (null != mosCache) {
                return getTableRows(mosCache);
            }
            else {
                // A null cache gives an empty list, which empties the table in done().
                return Collections.emptyList();
            }
        }

        @Override
        protected void done() {
            // A worker already replaced by a newer one leaves the table, the loading icon and the
            // updating flag to that worker.
            if (updateWorker != this) {
                return;
            }
            try {
                // get() throws if the worker was cancelled or doInBackground failed; the catch
                // block below handles both cases.
                List<TableRow> tableRows = this.get();
                if (null == tableRows) {
                    // 得不到数据使用空表
                    tableRows = Collections.emptyList();
                }
                toUpdate(updateMode, tableRows);
            }
            catch (Exception e) {
                // On failure the table keeps its previous rows; only the buttons and the detail
                // pane are refreshed.
                LOGGER.error("", e);

                // 表格详情显示为空
                buttonsPane.updateActions(getDeviceID(), table, getAssociatedRow());
                updateAssociatedPane(updateMode);
            }
            finally {
                // Runs on every outcome so the loading icon and the updating flag are never left
                // set after the current worker finishes.
                refreshButton.setNormalIcon();
                updating.set(false);
                // Only device fetches update the tooltip, and because it sits in finally, it
                // changes even when the fetch failed; the time is formatted in the device's time
                // zone.
                if (this.dataGetMode == EGetDataMode.FromDevice) {
                    String dateNowStr = TimeUtil.gmtToString(new Date().getTime(), LauncherManager.getInstance()
                            .getLauncher(getDeviceID()).getDeviceTimeZone());
                    String head = ResourceManager.getStringWithColon("LAST_REFRESH_TIME") + ' ';
                    refreshButton.setToolTipText(head + dateNowStr);
                }
            }
        }
    }

    private static final class RefreshAction extends AbstractAction {

        private static final long serialVersionUID = -2037557017989241358L;

        @Override
        public void actionPerformed(ActionEvent e) {

            // Guards the cast and the ancestor lookup below against a missing event.
            if (null == e) {
                LOGGER.error("The actionPerformed method in e null.");
                return;
            }

            // The action keeps no reference to its pane, so it finds the pane by walking up from
            // the clicked button, which createNorthPane places inside the pane.
            DefaultFeaturePane sourcePane = (DefaultFeaturePane) SwingUtilities.getAncestorOfClass(
                    DefaultFeaturePane.class, (JButton) e.getSource());
            // Mode 1 with the current associated row: the result is loaded through setTableData,
            // and a running worker is cancelled when a row is associated.
            sourcePane.toUpdate(EGetDataMode.FromDevice, 1, sourcePane.getAssociatedRow());
        }
    }

    /**
     * @return {@link #refreshButton}
     */
    public RefreshButton getRefreshButton() {
        return refreshButton;

    }

}
