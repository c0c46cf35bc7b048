package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * 本类是{@link AbstractTablePropertyPane}子类，用于简便设置表格类面板<br>
 * <p>
 * 使用时，如为复合型表格（多子面板或使用{@link TabPane}），需要调用相匹配的构造函数，并至少实现下面方法：
 * 
 * <pre>
 *     {@link #getTabCount(TableRow)} :用以设置子{@link TabPane}的个数<br>
 *     {@link #getTabNameAt(int, TableRow)} : 用以设置第几个{@link TabPane}的名称<br>
 *     {@link #getTabTypeAt(int, TableRow)} : 用以设置第几个{@link TabPane}的类型<br>
 *     {@link #getTableRowsAt(int, TableRow)} : 当类型为表格时，需实现本方法<br>
 *     {@link #getTableHeaderNamesAt(int, TableRow)} : 当类型为表格时，需实现本方法<br>
 *     {@link #getTableTabPane(int)} : 需创建自定义{@link TabPane}时，实现本方法<br>
 * </pre>
 * 
 * </p>
 * 
 * @see AbstractTablePropertyPane
 */
public abstract class DefaultPropertyPane extends AbstractTablePropertyPane {

    private static final long serialVersionUID = 1L;

    private JComboBox<?> subDeviceComboBox;

    private boolean hasSubDevice;

    private List<String> deviceIDList = new LinkedList<String>();

    /**
     * <p>
     * 创建一个普通单子面板带表格的面板
     * </p>
     * 
     * @param deviceID
     * @param columnNames
     * @param visibleColumnIds
     * 
     * 
     */
    public DefaultPropertyPane(String deviceID, String[] columnNames, int... visibleColumnIds) {
        // Delegates with isSubPaneFixed true and a one-element device list, hasSubDevice false.
        this(deviceID, true, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息
     * </p>
     * 
     * @param hasSubDevice
     *            ：是否含有子设备
     * @param deviceIDList
     *            ：设备数组，若无子设备，该数组中只有一个数据
     * @param isSubPaneFixed
     *            ：是否固定子设备面板
     * @param columnNames
     *            ：{@link TabPane}，所需要的表格所需的Header Names(不创建表格则不需要该参数)
     * @param subDeviceComboBox
     *            ：设备指示下拉框
     * @param visibleColumnIds
     *            ：{@link TabPane}，所需要的表格的可见列数(不创建表格则不需要该参数)
     */
    public DefaultPropertyPane(boolean hasSubDevice, List<String> deviceIDList, boolean isSubPaneFixed,
            String[] columnNames, JComboBox<?> subDeviceComboBox, int... visibleColumnIds) {
        super(hasSubDevice, deviceIDList, isSubPaneFixed, columnNames, visibleColumnIds);
        this.subDeviceComboBox = subDeviceComboBox;
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息
     * </p>
     * 
     * @param hasSubDevice
     *            ：是否含有子设备
     * @param visibleColumnIds
     *            ：{@link TabPane}，所需要的表格的可见列数(不创建表格则不需要该参数)
     */
    public DefaultPropertyPane(boolean hasSubDevice, int... visibleColumnIds) {
        // Only this constructor and the one taking a combo box store a value that updateProperty
        // checks; this one records hasSubDevice, the other the combo box, so the repaint needs
        // another path to set the other field.
        super(hasSubDevice, new ArrayList<String>(), false, null, visibleColumnIds);
        this.hasSubDevice = hasSubDevice;
    }

    /**
     * <p>
     * 创建一个含子设备的带表格的面板
     * </p>
     * 
     * @param deviceIDList
     * @param columnNames
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(List<String> deviceIDList, String[] columnNames, int... visibleColumnIds) {
        // Delegates with isSubPaneFixed true and hasSubDevice true.
        this(deviceIDList, true, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 创建一个普通单子面板带表格的面板
     * </p>
     * 
     * @param deviceID
     * @param isSubPaneFixed
     * @param columnNames
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(String deviceID, boolean isSubPaneFixed, String[] columnNames, int... visibleColumnIds) {
        // Arrays.asList gives a fixed-size list, so the superclass cannot add to or remove from
        // this device list.
        this(false, Arrays.asList(deviceID), isSubPaneFixed, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 创建带固定面板的复杂带表格面板
     * </p>
     * 
     * @param deviceIDList
     * @param isSubPaneFixed
     * @param columnNames
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(List<String> deviceIDList, boolean isSubPaneFixed, String[] columnNames,
            int... visibleColumnIds) {
        this(true, deviceIDList, isSubPaneFixed, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 创建带固定面板的复杂带表格面板
     * </p>
     * 
     * @param hasSubDevice
     * 
     * @param deviceIDList
     * @param isSubPaneFixed
     * @param columnNames
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(boolean hasSubDevice, List<String> deviceIDList, boolean isSubPaneFixed,
            String[] columnNames, int... visibleColumnIds) {
        // Passes an empty array for visibleColumnIdsForever; the receiving constructor does not
        // forward that argument to the superclass.
        this(hasSubDevice, deviceIDList, isSubPaneFixed, columnNames, new int[0], visibleColumnIds);
    }

    /**
     * <p>
     * 创建带固定面板的复杂带表格面板
     * </p>
     * 
     * @param hasSubDevice
     * @param deviceIDList
     * @param isSubPaneFixed
     * @param columnNames
     * @param visibleColumnIdsForever
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(boolean hasSubDevice, List<String> deviceIDList, boolean isSubPaneFixed,
            String[] columnNames, int[] visibleColumnIdsForever, int... visibleColumnIds) {
        super(hasSubDevice, deviceIDList, isSubPaneFixed, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息<br>
     * 在该构造函数中，使用了{@link ArrayListGeter}设备数组获取器。
     * </p>
     * 
     * @param arrayGetter
     *            ：{@link ArrayListGeter}，设备数组获取器
     * @param isSubPaneFixed
     *            ：是否固定子设备面板
     * @param columnNames
     *            ：{@link TabPane}，所需要的表格所需的Header Names(不创建表格则不需要该参数)
     * @param visibleColumnIds
     *            ：{@link TabPane}，所需要的表格的可见列数(不创建表格则不需要该参数)
     */
    public DefaultPropertyPane(ArrayListGeter arrayGetter, boolean isSubPaneFixed, String[] columnNames,
            int... visibleColumnIds) {
        this(true, arrayGetter, isSubPaneFixed, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息<br>
     * 在该构造函数中，使用了{@link ArrayListGeter}设备数组获取器。
     * </p>
     * 
     * @param hasSubDevice
     *            ：是否含有子设备
     * @param arrayGetter
     *            ：{@link ArrayListGeter}，设备数组获取器
     * @param isSubPaneFixed
     *            ：是否固定子设备面板
     * @param columnNames
     *            ：{@link TabPane}，所需要的表格所需的Header Names(不创建表格则不需要该参数)
     * @param visibleColumnIds
     *            ：{@link TabPane}，所需要的表格的可见列数(不创建表格则不需要该参数)
     */
    public DefaultPropertyPane(boolean hasSubDevice, ArrayListGeter arrayGetter, boolean isSubPaneFixed,
            String[] columnNames, int... visibleColumnIds) {
        // Same as the list form: an empty visibleColumnIdsForever is supplied and then not passed
        // on.
        this(hasSubDevice, arrayGetter, isSubPaneFixed, columnNames, new int[0], visibleColumnIds);
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息<br>
     * 在该构造函数中，使用了{@link ArrayListGeter}设备数组获取器。
     * </p>
     * 
     * @param hasSubDevice
     *            ：是否含有子设备
     * @param arrayGetter
     *            ：{@link ArrayListGeter}，设备数组获取器
     * @param isSubPaneFixed
     *            ：是否固定子设备面板
     * @param columnNames
     *            ：{@link TabPane}，所需要的表格所需的Header Names(不创建表格则不需要该参数)
     * @param visibleColumnIdsForever
     * @param visibleColumnIds
     *            ：{@link TabPane}，所需要的表格的可见列数(不创建表格则不需要该参数)
     */
    public DefaultPropertyPane(boolean hasSubDevice, ArrayListGeter arrayGetter, boolean isSubPaneFixed,
            String[] columnNames, int[] visibleColumnIdsForever, int... visibleColumnIds) {
        super(hasSubDevice, arrayGetter, isSubPaneFixed, columnNames, visibleColumnIds);
    }

    /**
     * <p>
     * 带有{@link TabPane}的构造函数，用于初始化子面板{@link TabPane}个数以及名称等信息<br>
     * 在该构造函数中，使用了{@link ArrayListGeter}设备数组获取器。
     * </p>
     * 
     * @param arrayListGetter
     * @param columnNames
     * @param visibleColumnIds
     */
    public DefaultPropertyPane(ArrayListGeter arrayListGetter, String[] columnNames, int... visibleColumnIds) {
        this(arrayListGetter, true, columnNames, visibleColumnIds);
    }

    @Override
    public void updateProperty(int updateMode) {

        if (hasSubDevice && (subDeviceComboBox != null)) {
            subDeviceComboBox.repaint();
        }

        // Rows are collected on the calling thread; only applying them to the table is moved to
        // the event thread.
        List<TableRow> topRows = getTopTableRows();

        paintDatas(topRows, updateMode);

    }

    /**
     * 刷新表格
     * 
     * @param rows
     * @param updateMode
     */
    private void paintDatas(final List<TableRow> rows, final int updateMode) {
        // Table and combo box changes must happen on the Swing event thread whatever thread called
        // updateProperty.
        SwingUtil.runInEventDispatchThread(new Runnable() {

            @Override
            public void run() {
                // The third argument is false on every refresh from this class.
                updateProperty(rows, updateMode, false);

                updateSubDeviceCombBox();
            }
        });
    }

    /**
     * {@link #deviceIDList}的大小
     * 
     * @return {@link #deviceIDList}的大小
     */
    public int getArraySize() {
        // deviceIDList is only initialised to an empty list here and not filled by any constructor
        // shown, so this returns 0 unless a subclass adds to it.
        return deviceIDList.size();
    }

    /**
     * 获取{@link TabPane}的个数<br>
     * {@inheritDoc}
     */
    @Override
    protected abstract int getTabCount(TableRow source);

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在多个子{@link TabPane}时，需重写本方法
     * </p>
     * {@inheritDoc}
     */
    @Override
    protected abstract String getTabNameAt(int tabIndex, TableRow source);

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在多个子{@link TabPane}时，且需要设置<br>
     * 表格型{@link TabPane}时，必须重写本方法<br>
     * </p>
     * {@inheritDoc}
     */
    @Override
    protected abstract TabPane.TabType getTabTypeAt(int tabIndex, TableRow source);

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在多个子{@link TabPane}时，若其中存在表格<br>
     * 且需根据选中行来获取Table行数据时，重写本方法
     * </p>
     */
    protected List<TableRow> getTableRowsAt(int tabIndex, TableRow source) {

        // Returning null means the tab supplies no rows for the given source.
        return null;
    }

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在多个子{@link TabPane}时，若其中存在表格<br>
     * 且需根据选中行设置表格表头名称时，重写本方法
     * </p>
     * {@inheritDoc}
     */
    @Override
    protected String[] getTableHeaderNamesAt(int tabIndex, TableRow source) {
        // An empty header array gives a table with no columns unless a subclass overrides this.
        return new String[] {};
    }

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在多个子{@link TabPane}时，若其中存在表格<br>
     * 且需根据选中行设置表格可见列时，重写本方法
     * </p>
     * {@inheritDoc}
     */
    @Override
    protected int[] getVisbleTableColumnIDsAt(int tabIndex, TableRow source) {

        return new int[] {};
    }

    /**
     * <p>
     * 获取指定位置的{@link TabPane}，默认返回{@link TableTabPane}
     * </p>
     * {@inheritDoc}
     */
    @Override
    public TabPane getTableTabPane(int tabIndex) {
        return new TableTabPane(tabIndex);
    }

    /**
     * <p>
     * 当{@link AbstractTablePropertyPane}存在子设备，且需要返回新的设备列表时，<br>
     * 必须重写本方法
     * </p>
     * 
     * @return {@link List},设备列表
     */
    protected List<String> getNewDeviceIDList() {
        // Null signals that no new device list is supplied.
        return null;
    }

    /**
     * 添加自定义面板
     */
    protected JComponent createCustomPane() {
        return null;
    }

    /**
     * 默认表格类面板
     * 
     */

    public class TableTabPane extends TabPane {

        private static final long serialVersionUID = 1L;

        private IsmTable table;

        private DefaultTableModel tableModel;

        public TableTabPane(int tabIndex) {
            super(tabIndex);
            // 设置边距
            setBorder(new EmptyBorder(2, 4, 2, 2));
        }

        @Override
        public void setDatas(TableRow source) {
            // Headers and visible columns come from the first source only; later sources with
            // different headers reuse the first model.
            if (null == tableModel) {
                String[] headerNames = getTableHeaderNamesAt(getTabIndex(), source);
                int[] visibleIDs = getVisbleTableColumnIDsAt(getTabIndex(), source);
                tableModel = new DefaultTableModel(headerNames, visibleIDs);

                table = new IsmTable(tableModel);

                TableScrollPane tablePane = new TableScrollPane(table, true, true, false);

                add(tablePane, BorderLayout.CENTER);

            }

            // Every call, including the first, empties the model and loads the rows that
            // getTableRowsAt gives for the source; null leaves the table empty.
            tableModel.removeAll();
            tableModel.setTableData(getTableRowsAt(getTabIndex(), source));

        }

    }

}
