/*
 * Builds the real-time monitoring panel in two modes, normal and advanced, and switches between
 * them. The north strip holds an HTML description pane, the device name as a label or a combo box,
 * the two mode buttons and the sample-interval label. The center shows one of two prebuilt boxes
 * at a time. The normal box has an object tree, a collapsible data-type tree and a
 * PerfStatNormalPanel. The advanced box has object and data-type trees, a time-series chart and a
 * value table. Outside code fills the widgets through the public setters and getters. Data-type
 * trees are filtered by hiding TickableTreeNodes whose IDs fall in sorted ID arrays, and a chart
 * progress listener keeps the y axis pinned near 0 to 100.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.perfhis.TimeSeriesChart;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui2.perfstat.util.PerfStatUtil;
import com.huawei.ism.ui2.perfstat.util.TickableTree;
import com.huawei.ism.ui2.perfstat.util.TickableTreeNode;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.data.Range;
import org.jfree.data.time.TimeSeries;

/**
 * 
 *         实时监控主界面布局
 * 
 */
public class PerfStatRealTimeLayout extends JPanel
{

    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = -3861238856080647457L;

    /**
     * Upper bound of the fixed y-axis range. It sits just above 100 so a value of exactly 100 lies
     * inside the plot. chartProgress resets the axis to the full range whenever its upper bound
     * grows past this value.
     */
    private static final double AXIS_Y_UPPER_VALUE = 100.000001;

    /**
     * Lower bound just below 0. chartProgress also moves a lower bound of exactly 0 down to this
     * value, so zero-valued points are not drawn on the plot edge.
     */
    private static final double AXIS_Y_LOWER_VALUE = -0.000001;

    // 普通性能数据类型区域的高度比率
    private static final float NORMAL_DATATYPEAREA_HEGHT_RATIO = 0.3f;

    /**
     * Width in pixels given to both areas of the normal-mode west column each time
     * hideDataTypeTree or showDataTypeTree resizes them.
     */
    private static final int WIDTH_WESTBOX = 333;

    /**
     * Pixels subtracted from this panel's height before the west column is split. For example, a
     * panel 700 pixels high leaves 645 pixels for the column.
     */
    private static final int HEIGHT_NORTHBOX = 55;

    /**
     * Height of the collapsed data-type area, which shows only the label and toggle button. When
     * the area is expanded, this value is also subtracted from its height to size the scroll pane
     * beneath.
     */
    private static final int HEIGHT_NORMAL_DATATYPETREE = 30;

    /**
     * Height reserved above the object tree for the object-type label and combo box. The object
     * scroll pane is always set to the object area's height minus this value.
     */
    private static final int HEIGHT_NORMAL_OBJECTTOPAREA = 60;

    /**
     * Vertical pixels left between the object area and the data-type area whenever the west column
     * is split.
     */
    private static final int GAP = 12;

    /**
     * Preferred height of the normal object area at construction. It applies until the first
     * resize, show or move event recalculates the split.
     */
    private static final int NORMAL_OBJECTTREE_HEIGHT = 458;

    // 高级模式的数据类型ID（有序，供二分查找）
    private static final int[] ADVANCE_DATATYPES = new int[]{80, 81, 82, 83,
            85, 87, 88, 89, 90, 91, 92, 94, 96, 97, 98, 99, 100, 101, 102, 103,
            104, 105, 106, 107, 108, 109};

    // I/O粒度分布的数据ID
    private static final int[] IO_GRANULARITYDISTRIBUTION_DATATYPES = new int[]{
            30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46,
            47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 149, 150, 151,
            152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164,
            165, 166, 167, 168, 169, 170, 171, 172, 173, 174, 175, 176, 177,
            178, 179, 180, 181};

    // I/O所耗时间的数据ID
    private static final int[] IO_TIME_DATATYPES = new int[]{199, 200, 201,
            202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214,
            215, 216};

    // 展开按钮的图标
    private static final ImageIcon OPENICON = ResourceManager
            .getImage("expand.png");

    // 收缩按钮的图标
    private static final ImageIcon HIDEICON = ResourceManager
            .getImage("unexpand.png");

    // 普通模式按钮未被选择的时候的图片
    private static final ImageIcon NORMAL_UNSELECTICON = ResourceManager
            .getImage("perfstat_normal_unselect.png");

    // 普通模式按钮被选择的时候的图片
    private static final ImageIcon NORMAL_SELECTICON = ResourceManager
            .getImage("perfstat_normal_select.png");

    // 高级模式按钮未被选择的时候的图片
    private static final ImageIcon ADVANCE_UNSELECTICON = ResourceManager
            .getImage("perfstat_advance_unselect.png");

    // 高级模式按钮被选择的时候的图片
    private static final ImageIcon ADVANCE_SELECTICON = ResourceManager
            .getImage("perfstat_advance_select.png");

    /**
     * HTML pane for the current mode's description. setPanelToNormal, setPanelToAdvance,
     * setNormalDesc and setAdvanceDesc swap its text between normalDesc and advanceDesc.
     */
    private JEditorPane jEditorPane;

    // 被考察资源名的下拉列表框
    private JComboBox deviceComboBox;

    // 显示性能曲线的图形控件
    private TimeSeriesChart advanceTimeSeriesChart;

    // 采样周期值
    private JLabel periodValueLabel;

    // 表格数据模型
    private DefaultTableModel tableMode;

    // 用于表示出当前采样值的数据表格
    private IsmTable scaleTable;

    // 对象资源名称的标签
    private JLabel deviceNameLabel;

    // 当监控资源不止一个时，该控件隐藏，改用 deviceComboBox
    private JLabel deviceNameValueLabel;

    // 性能曲线图形控件的容器面板
    private JPanel viewPanelContainer;

    // 采样周期标题
    private JLabel periodNameLabel;

    // 表格描述label
    private JLabel maxObjectsDescLabel;

    // 表格滚动面板
    private TableScrollPane scrollPane;

    // 对象类型到支持高级模式的数据类型映射
    private transient Map<IObjectTypeEnum, int[]> objectToAdvancedDataTypesMap;

    // 当前是否是普通模式
    private boolean isNormal = true;

    // 标识数据类型区域是否处于隐藏的状态
    private boolean dataTypeIsHide = true;

    // 普通模式的按钮
    private JButton normalBtn;

    // 高级模式的按钮
    private JButton advanceBtn;

    // 点击此按钮显示/隐藏数据类型区域
    private JButton showDataTypeBtn;

    /**
     * Bordered box holding the normal object-type combo and object tree. Its preferred height is
     * recomputed each time the data-type area below it is shown or hidden.
     */
    private JComponent normalObjectTypeArea;

    /**
     * Box with the data-type label, the toggle button and the normal data-type tree. It is
     * collapsed to HEIGHT_NORMAL_DATATYPETREE or expanded to 30 percent of the available height.
     */
    private JComponent normalDataTypeArea;

    /**
     * Advanced-mode west column, with the object-type box stacked above the data-type box.
     */
    private Box advanceWestBox;

    /**
     * Normal-mode west column. It is validated and repainted after every resize of its two areas.
     */
    private Box normalWestBox;

    /**
     * Advanced center content, with the chart box above the table box.
     */
    private Box advancePanel;

    /**
     * Wraps normalPerfStatPanel inside a 10-pixel border.
     */
    private Box normalPanel;

    /**
     * Built with the frame and source id passed to this layout, and exposed through
     * getNormalPerfStatPanel.
     */
    private PerfStatNormalPanel normalPerfStatPanel;

    // 对象类型标签
    private JLabel advanceObjectTypeLabel;

    // 对象类型列表框
    private JComboBox advanceObjectTypeComboBox;

    // 对象树
    private TickableTree advanceObjectsTree;

    // 对象树滚动面板
    private JScrollPane advanceObjectsScrollPane;

    // 对象类型标签
    private JLabel normalObjectTypeLabel;

    // 对象类型列表框
    private JComboBox normalObjectTypeComboBox;

    // 对象树
    private TickableTree normalObjectsTree;

    // 对象树滚动面板
    private JScrollPane normalObjectsScrollPane;

    // 普通模式描述文字
    private String normalDesc;

    // 高级模式描述文字
    private String advanceDesc;

    // 数据类型标签
    private JLabel advanceDataTypeLabel;

    // 数据类型列表框
    private JComboBox advanceDataTypeComboBox;

    // 数据类型树
    private TickableTree advanceDataTypeTree;

    // 数据类型树滚动面板
    private JScrollPane advanceDataTypeScrollPane;

    // 数据类型树
    private TickableTree normalDataTypeTree;

    // 数据类型树滚动面板
    private JScrollPane normalDataTypeScrollPane;

    // 当前选中的性能统计对象类型, 高级模式
    private transient IObjectTypeEnum advanceSelectedObjectType;

    // 当前选中的性能统计对象类型, 普通模式
    private transient IObjectTypeEnum normalSelectedObjectType;

    /**
     * West column plus normal panel. This box is the center child at construction, and the
     * mode-switch methods swap it with advanceCenterBox.
     */
    private Box normalCenterBox;

    /**
     * West column plus advanced panel. It is added only while advanced mode is active.
     */
    private Box advanceCenterBox;

    /**
     * Transparent holder for jEditorPane with side insets, placed at the top of the north box.
     */
    private JPanel descBox;

    // 框架主窗口
    private Frame frame;

    // 来源界面标识
    private String fromPane;

    /**
     * 实时监控主界面布局
     * 
     * @param frame
     *            - 框架主窗口
     * @param fromPaneValue
     *            - 来源界面标识
     */
    public PerfStatRealTimeLayout(Frame frame, String fromPaneValue)
    {
        // Must be assigned before doLayoutUI, because buildNormalPanel passes frame to
        // PerfStatNormalPanel during layout.
        this.frame = frame;

        // Also read by buildNormalPanel, so it has to be set before the layout is built.
        this.fromPane = fromPaneValue;

        // 布局组件
        doLayoutUI();

        // Runs after doLayoutUI because it configures advanceTimeSeriesChart, which
        // createComponents creates.
        solveCannotDisplayTooltips();
    }

    /**
     * 布局该面板
     */
    private void doLayoutUI()
    {
        // 初始化各个组件
        createComponents();

        // 布局组件
        layoutComponents();

        // 初始化监听器
        initListener();
    }

    /**
     * 初始化组件
     */
    private void createComponents()
    {
        // Creates jEditorPane and descBox. This must happen before layoutComponents, which places
        // descBox at the top of the north box.
        buildDescBox();

        // Normal-mode west widgets are created here and placed later. normalWestBox must exist
        // before layoutComponents builds normalCenterBox from it.
        buildNormalWestPanel();

        // Creates advanceWestBox, which layoutComponents combines with advancePanel into
        // advanceCenterBox.
        buildAdvanceWestPanel();

        // The label text is passed through Utils.transferStringToLower before display.
        deviceNameLabel = new JLabel(
                Utils.transferStringToLower(ResourceManager
                        .getString("DEVICE_NAME")));
        deviceNameLabel.setFont(IsmFontFactory.getBold12Font());

        // Lists the device id and name pairs once setDeviceNames receives more than one pair.
        deviceComboBox = new JComboBox();
        // Fixed at 200 pixels wide.
        UCD.setJComponentWidth(deviceComboBox, 200);

        // Shows the single device name. Its component name carries the device id, which
        // getCurrentDeviceID reads back.
        deviceNameValueLabel = new JLabel();

        // Sample-interval caption. The value beside it, periodValueLabel, is filled by outside
        // code through getPeriodValueLabel.
        periodNameLabel = new JLabel(
                Utils.transferStringToLower(ResourceManager
                        .getStringWithColon("SAMPLE_INTERVAL")));
        periodNameLabel.setFont(IsmFontFactory.getBold12Font());

        periodValueLabel = new JLabel();

        // The chart sits in viewPanelContainer. solveCannotDisplayTooltips later gives it a fixed
        // y range and a progress listener.
        advanceTimeSeriesChart = new TimeSeriesChart(false, true,
                false,
                false,
                true,
                false,
                true,
                true);

        // BorderLayout lets the chart fill the whole container.
        viewPanelContainer = new JPanel(new BorderLayout());
        viewPanelContainer.add(advanceTimeSeriesChart, BorderLayout.CENTER);

        // Caption shown directly above the value table in advanced mode.
        maxObjectsDescLabel = new JLabel(
                ResourceManager.getString("perfstat.realtime.maxObject.desc"));

        // 获取对应的表格模型
        tableMode = new DefaultTableModel(PerfStatUtil.getScaleTableColNames());
        // The table and its model start empty. Outside code fills them through getTableMode and
        // getScaleTable.
        scaleTable = new IsmTable(tableMode, true);
        // The table pane shows a row count bottom-left, a filter top-right and no button area.
        scrollPane = TableScrollPane.createTablePane(scaleTable, false,
                TableScrollPane.CountArea.TABLE_LEFT_DOWN,
                TableScrollPane.FilterArea.TABLE_RIGHT_UP,
                TableScrollPane.ButtonArea.NONE);

        // Preferred size of 400 by 380 pixels for the table area.
        scrollPane.setPreferredSize(new Dimension(400, 380));

        // Starts with the selected icon because isNormal starts true and the normal center box is
        // added first.
        normalBtn = new JButton(NORMAL_SELECTICON);
        normalBtn.setName("JButton_1");
        // Preferred size equals the icon size, so only the image shows and no extra padding
        // appears.
        normalBtn.setPreferredSize(new Dimension(normalBtn.getIcon()
                .getIconWidth(), normalBtn.getIcon().getIconHeight()));
        normalBtn.setToolTipText(ResourceManager
                .getString("PERFSTAT_NORMALPANEL_TITLE_TOOLTIPS_DESC"));
        normalBtn.setBorderPainted(false);

        // Starts with the unselected icon. setPanelToAdvance and setPanelToNormal swap the icons
        // of both buttons together.
        advanceBtn = new JButton(ADVANCE_UNSELECTICON);
        advanceBtn.setName("JButton_2");
        // Sized to its icon, the same way as normalBtn.
        advanceBtn.setPreferredSize(new Dimension(advanceBtn.getIcon()
                .getIconWidth(), advanceBtn.getIcon().getIconHeight()));
        advanceBtn.setToolTipText(ResourceManager
                .getString("PERFSTAT_ADVANCEPANEL_TITLE_TOOLTIPS_DESC"));
        advanceBtn.setBorderPainted(false);

    }

    /**
     * 布局各个组件
     */
    private void layoutComponents()
    {
        // 北边布局
        JPanel devicePane = UCD.createTransparentPane(new BorderLayout());
        // Mode buttons in a row, with small struts before and between them.
        Box btnBox = Box.createHorizontalBox();
        btnBox.add(Box.createHorizontalStrut(4));
        btnBox.add(normalBtn);
        btnBox.add(Box.createHorizontalStrut(2));
        btnBox.add(advanceBtn);

        // Holds both deviceNameValueLabel and deviceComboBox. setDeviceNames toggles their
        // visibility so only one of the two is meant to show.
        JPanel deviceNameValuePane = UCD.createTransparentPane(new BorderLayout());
        deviceNameValuePane.add(UCD.buildHBoxLeft(0, new Component[]{
                deviceNameValueLabel, deviceComboBox}));

        // Left side of the device row: device caption, name holder, combo box and mode buttons,
        // added in that order.
        devicePane.add(UCD.buildHBoxLeft(new Component[]{
                Box.createHorizontalStrut(2), deviceNameLabel,
                deviceNameValuePane, deviceComboBox, btnBox}),
                BorderLayout.WEST);
        // Right side of the device row: sample-interval caption and value, with a 30-pixel strut
        // at the far right.
        devicePane.add(UCD.buildHBoxRight(new Component[]{periodNameLabel,
                periodValueLabel, Box.createHorizontalStrut(30)}),
                BorderLayout.EAST);

        // Stacks the description, the device row and a 5-pixel strut, with LINE_MARGIN_PIXEL
        // spacing.
        Box northBox = UCD.buildVBoxTop(LayoutConstants.LINE_MARGIN_PIXEL,
                new Component[]{UCD.buildHBoxLeft(new Component[]{descBox}),
                        devicePane, Box.createVerticalStrut(5)});

        // 高级模式
        buildAdvancePanel();
        // 普通模式
        buildNormalPanel();

        // Both center boxes are built once. Mode switches later swap these same instances instead
        // of rebuilding them.
        normalCenterBox = UCD.buildHBoxCentert(new Component[]{normalWestBox,
                normalPanel});
        // Advanced counterpart of normalCenterBox. It is not added to the panel until
        // setPanelToAdvance runs.
        advanceCenterBox = UCD.buildHBoxCentert(new Component[]{advanceWestBox,
                advancePanel});

        // BorderLayout lets the center box be replaced by a remove and add at CENTER.
        this.setLayout(new BorderLayout());

        // The north box stays in place in both modes.
        this.add(northBox, BorderLayout.NORTH);
        // Normal mode is shown first, which matches the initial isNormal value of true.
        this.add(normalCenterBox, BorderLayout.CENTER);
    }

    /**
     * 构建高级模式的集合面板
     */
    private void buildAdvancePanel()
    {
        // Wraps the chart container in a 10-pixel border.
        Box chartBox = UCD.buildVBoxTop(new Component[]{viewPanelContainer});
        chartBox.setBorder(UCD.createNoTitledBorder(10));

        // Table caption left-aligned above the table pane, with zero spacing between them.
        Box tableBox = UCD
                .buildVBoxTop(0, new Component[]{UCD
                        .buildHBoxLeft(new Component[]{maxObjectsDescLabel}),
                        scrollPane});

        // Chart above table, vertically.
        advancePanel = UCD.buildVBoxTop(new Component[]{chartBox, tableBox});
    }

    /**
     * 构建普通模式的集合面板
     */
    private void buildNormalPanel()
    {
        // Needs frame and fromPane, which the constructor sets before doLayoutUI runs.
        normalPerfStatPanel = new PerfStatNormalPanel(frame, fromPane);
        // Vertical box holding only the normal panel, so a border can be applied around it.
        normalPanel = UCD
                .buildVBoxTop(new Component[]{normalPerfStatPanel});
        // 10-pixel border, matching the chart box in advanced mode.
        normalPanel.setBorder(UCD.createNoTitledBorder(10));
    }

    /**
     * 构建高级模式的西侧面板
     */
    private void buildAdvanceWestPanel()
    {
        // The label text gets a colon appended by CommonUtil.addColon.
        advanceObjectTypeLabel = new JLabel(CommonUtil.addColon(ResourceManager
                .getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE")));
        advanceObjectTypeLabel.setFont(IsmFontFactory.getBold12Font());
        // Filled by setAdvanceObjectTypes with object-type and description pairs.
        // getAdvanceSelectedObjectType reads the selected key back.
        advanceObjectTypeComboBox = new JComboBox();
        // Width depends on the locale through getObjectTypeComboBoxWidth, while the height stays
        // at the combo box's own preferred height.
        UCD.setJComponentSize(advanceObjectTypeComboBox, getObjectTypeComboBoxWidth(),
                advanceObjectTypeComboBox.getPreferredSize().height);
        // The root is hidden, so its children appear as the top level. setAdvanceObjects replaces
        // the root.
        advanceObjectsTree = new TickableTree(true, false);
        advanceObjectsTree.setRootVisible(false);
        advanceObjectsTree.setDisplayLine(false);
        advanceObjectsScrollPane = new JScrollPane(advanceObjectsTree);

        // Caption for the advanced data-type category combo box.
        advanceDataTypeLabel = new JLabel(CommonUtil.addColon(ResourceManager
                .getString("PERFORMANCE_STATISTIC_PARAMETERS_PANEL_DATA_TYPE")));
        advanceDataTypeLabel.setFont(IsmFontFactory.getBold12Font());
        // Outside code fills this combo box through getAdvanceDataTypeComboBox. The key of the
        // selected pair chooses the category branch in refreshAdvanceDataTypes.
        advanceDataTypeComboBox = new JComboBox();
        // Width comes from getDataTypeComboBoxWidth, which also depends on the locale.
        UCD.setJComponentSize(advanceDataTypeComboBox, getDataTypeComboBoxWidth(),
                advanceDataTypeComboBox.getPreferredSize().height);
        // setAdvanceDataTypes replaces the root of this tree. Visibility of its nodes is driven by
        // their hide flags.
        advanceDataTypeTree = new TickableTree(true, false);
        advanceDataTypeTree.setRootVisible(false);
        advanceDataTypeTree.setDisplayLine(false);
        advanceDataTypeScrollPane = new JScrollPane(advanceDataTypeTree);

        // Object-type row above the object tree, inside a titled border.
        Box objectTypesBox = UCD.buildVBoxTop(new Component[]{
                UCD.buildHBoxLeft(new Component[]{advanceObjectTypeLabel,
                        advanceObjectTypeComboBox}), advanceObjectsScrollPane});
        objectTypesBox.setBorder(UCD
                .createTextTitleBorder(ResourceManager
                        .getString("perfstat.addLegend.statisticalObject")));
        // Gets the same preferred size as dataTypesBox below, so both boxes ask for equal height
        // in the column.
        objectTypesBox.setPreferredSize(new Dimension(345, 1000));

        // Category row above the data-type tree, inside a titled border.
        Box dataTypesBox = UCD.buildVBoxTop(new Component[]{
                UCD.buildHBoxLeft(new Component[]{advanceDataTypeLabel,
                        advanceDataTypeComboBox}), advanceDataTypeScrollPane});
        dataTypesBox.setBorder(UCD.createTextTitleBorder(ResourceManager
                .getString("perf.his.ui.datatype")));
        // Matches objectTypesBox's preferred size.
        dataTypesBox.setPreferredSize(new Dimension(345, 1000));

        // The object box is stacked above the data-type box.
        advanceWestBox = UCD.buildVBoxTop(new Component[]{objectTypesBox,
                dataTypesBox});
    }

    /**
     * 构建 描述框
     */
    private void buildDescBox()
    {
        // Read-only, unfocusable and transparent, so the HTML description reads like label text
        // instead of an input field.
        jEditorPane = new JEditorPane();
        jEditorPane.setEditable(false);
        jEditorPane.setFocusable(false);
        jEditorPane.setOpaque(false);
        // The text set later by the mode methods is parsed as HTML.
        jEditorPane.setContentType("text/html");

        // Holder that gives the pane side insets and a transparent background.
        descBox = new JPanel();
        // 11-pixel insets on the left and right only.
        descBox.setBorder(new EmptyBorder(0, 11, 0, 11));
        // X_AXIS BoxLayout lets the pane stretch horizontally.
        descBox.setLayout(new BoxLayout(descBox, BoxLayout.X_AXIS));
        descBox.add(jEditorPane);
        descBox.setOpaque(false);
    }

    /**
     * 构建普通模式的西侧面板
     */
    private void buildNormalWestPanel()
    {
        // Same caption text as advanceObjectTypeLabel, used in normal mode.
        normalObjectTypeLabel = new JLabel(CommonUtil.addColon(ResourceManager
                .getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE")));
        normalObjectTypeLabel.setFont(IsmFontFactory.getBold12Font());
        // Filled by setNormalObjectTypes. getNormalSelectedObjectType reads it back.
        normalObjectTypeComboBox = new JComboBox();
        // Same locale-dependent width as the advanced object-type combo box.
        UCD.setJComponentSize(normalObjectTypeComboBox, getObjectTypeComboBoxWidth(),
                normalObjectTypeComboBox.getPreferredSize().height);

        // 普通模式的对象树
        normalObjectsTree = new TickableTree(true, false, true);
        // The root is hidden, so top-level children show as roots. setNormalObjects replaces the
        // root.
        normalObjectsTree.setRootVisible(false);
        normalObjectsTree.setDisplayLine(false);
        normalObjectsScrollPane = new JScrollPane(normalObjectsTree);

        // Plain caption beside the toggle button. Unlike the other captions it gets no colon.
        JLabel label = new JLabel(ResourceManager.getString("perf.his.ui.datatype"));

        // 数据类型折叠按钮
        showDataTypeBtn = new JButton(OPENICON);
        // Only the icon is drawn. The icon flips between OPENICON and HIDEICON as the area
        // collapses and expands.
        showDataTypeBtn.setBorderPainted(false);
        // The button height is 10 pixels less than the icon height.
        showDataTypeBtn.setPreferredSize(new Dimension(OPENICON.getIconWidth(),
                OPENICON.getIconHeight() - 10));

        // Filtered by displayNormalDataTypes, which hides advanced and I/O granularity IDs.
        normalDataTypeTree = new TickableTree(true, false);
        normalDataTypeTree.setRootVisible(false);
        normalDataTypeTree.setDisplayLine(false);
        // Hidden while the data-type area is collapsed, and shown with a computed height when it
        // is expanded.
        normalDataTypeScrollPane = new JScrollPane(normalDataTypeTree);

        // Combo row above the object tree.
        normalObjectTypeArea = UCD
                .buildVBoxTop(new Component[]{UCD
                        .buildHBoxLeft(new Component[]{normalObjectTypeLabel,
                                normalObjectTypeComboBox}),
                        normalObjectsScrollPane});

        // Titled border, with the same title text as the advanced object box.
        normalObjectTypeArea.setBorder(UCD
                .createTextTitleBorder(ResourceManager
                        .getString("perfstat.addLegend.statisticalObject")));

        // Initial 345 by NORMAL_OBJECTTREE_HEIGHT size. hideDataTypeTree and showDataTypeTree
        // later switch the width to WIDTH_WESTBOX.
        normalObjectTypeArea.setPreferredSize(new Dimension(345,
                NORMAL_OBJECTTREE_HEIGHT));

        // Caption and toggle button row above the data-type tree.
        normalDataTypeArea = UCD.buildVBoxTop(new Component[]{UCD
                .buildHBoxLeft(new Component[]{label, showDataTypeBtn}),
                normalDataTypeScrollPane});

        // Untitled 10-pixel border.
        normalDataTypeArea.setBorder(UCD.createNoTitledBorder(10));
        // Starts at the collapsed height, which matches the initial dataTypeIsHide value of true.
        // The scroll pane inside is hidden only once hideDataTypeTree first runs.
        normalDataTypeArea.setPreferredSize(new Dimension(WIDTH_WESTBOX,
                HEIGHT_NORMAL_DATATYPETREE));

        // Object area on top and data-type area below.
        normalWestBox = UCD.buildVBoxTop(new Component[]{normalObjectTypeArea,
                normalDataTypeArea});
    }

    /**
     * 初始化监听器
     */
    private void initListener()
    {
        // Registers the mode-switch action and the hand cursor for the normal button.
        normalButtonListener();
        // Registers the mode-switch action and the hand cursor for the advanced button.
        advanceBtnListener();

        // Each click flips the collapsed state of the normal data-type area.
        showDataTypeBtn.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Goes through setDataTypeIsHide, so the icon, sizes and flag all change together.
                setDataTypeIsHide(!dataTypeIsHide);
            }
        });

        // Hide and show sizes are computed from this panel's current height. Reapplying the
        // current state on resize, show and move keeps the west column split in step with the real
        // size.
        this.addComponentListener(new ComponentAdapter()
        {

            // Recomputes the split for the new height.
            @Override
            public void componentResized(ComponentEvent e)
            {
                // 当处于普通按钮状态下，触发如下动作
                if (isNormal)
                {
                    // Only normal mode is affected, because only the normal west column has a
                    // collapsible area.
                    setDataTypeIsHide(dataTypeIsHide);
                }
            }

            // Also runs on first display, when the panel has its real height. This first call is
            // what hides the data-type scroll pane for the first time.
            @Override
            public void componentShown(ComponentEvent e)
            {
                if (isNormal)
                {
                    // Reapplies the unchanged state, only to recompute sizes.
                    setDataTypeIsHide(dataTypeIsHide);
                }
            }

            // A move does not change the height, but the split is recomputed in the same way.
            @Override
            public void componentMoved(ComponentEvent e)
            {
                if (isNormal)
                {
                    // Same guard as the resize handler.
                    setDataTypeIsHide(dataTypeIsHide);
                }
            }
        });
    }

    /**
     * 高级模式的按钮
     */
    private void advanceBtnListener()
    {
        // Switches to advanced mode. A click while already in advanced mode does nothing.
        advanceBtn.addActionListener(new ActionListener()
        {

            // Handles clicks on the advanced mode button.
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // 如果当前是普通模式，切换到高级模式
                if (isNormal)
                {
                    // The flag is cleared before the switch, so later resize events stop touching
                    // the normal west column.
                    isNormal = false;

                    // 普通模式的隐藏
                    // 添加高级模式的面板
                    setPanelToAdvance();

                }
            }
        });
        // 增加鼠标进入事件
        advanceBtn.addMouseListener(new MouseAdapter()
        {

            // The hand cursor is set on the whole layout, not only on the button, and is reset on
            // exit.
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Shows the hand cursor while the pointer is over the advanced button.
                PerfStatRealTimeLayout.this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            // Restores the default cursor when the pointer leaves the button.
            @Override
            public void mouseExited(MouseEvent e)
            {
                // Resets the layout's cursor to the default.
                PerfStatRealTimeLayout.this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * 普通模式的按钮
     */
    private void normalButtonListener()
    {

        // Switches back to normal mode. A click while already in normal mode does nothing.
        normalBtn.addActionListener(new ActionListener()
        {

            // Handles clicks on the normal mode button.
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // 如果已经处于普通模式，跳过
                if (!isNormal)
                {
                    // The flag is set first, so resize handling for the normal column resumes.
                    isNormal = true;

                    // Refilters the normal tree, swaps the center box and collapses the data-type
                    // area.
                    setPanelToNormal();
                }
            }
        });
        // 增加鼠标进入事件
        normalBtn.addMouseListener(new MouseAdapter()
        {

            // Shows the hand cursor while the pointer is over the normal button.
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // The cursor is set on this whole layout.
                PerfStatRealTimeLayout.this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            // Restores the default cursor when the pointer leaves the button.
            @Override
            public void mouseExited(MouseEvent e)
            {
                // Resets the layout's cursor to the default.
                PerfStatRealTimeLayout.this.setCursor(Cursor
                        .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });

    }

    /**
     * 设置资源ID和名称集合到本面板
     * 
     * @param deviceIDNames
     *            - 对象编号集合
     */
    public void setDeviceNames(List<Pair<String, String>> deviceIDNames)
    {
        // 如果集合大于1个，构造combobox
        if (deviceIDNames.size() > 1)
        {
            // Cleared first, so repeated calls replace the items instead of appending. The list
            // must be non-empty, because a single-pair or empty list goes to the else branch,
            // where get(0) throws on an empty list.
            this.deviceComboBox.removeAllItems();
            // 遍历ID名称列表，将其设置到 deviceComboBox
            for (Pair<String, String> deviceIDNamePair : deviceIDNames)
            {
                // Whole pairs are stored as items. getCurrentDeviceID takes the key of the
                // selected pair as the device id.
                this.deviceComboBox.addItem(deviceIDNamePair);
            }
            // Combo box mode. getCurrentDeviceID tests the label's visibility to choose which
            // source to read.
            deviceComboBox.setVisible(true);
            // Hiding the label sends getCurrentDeviceID to the combo box.
            deviceNameValueLabel.setVisible(false);
        }
        else
        {
            // 构造label
            this.deviceNameValueLabel.setText(deviceIDNames.get(0).getValue());
            // The id is stored in the component name, so getCurrentDeviceID can return it without
            // a separate field.
            this.deviceNameValueLabel.setName(deviceIDNames.get(0).getKey());
            // Single-device mode hides the combo box.
            deviceComboBox.setVisible(false);
            // The visible label makes getCurrentDeviceID return this name.
            deviceNameValueLabel.setVisible(true);
        }
    }

    /**
     * 普通模式下的按钮行为
     */
    private void setPanelToNormal()
    {
        // Runs first, so the normal tree is filtered with the current normalSelectedObjectType and
        // ID map before it becomes visible.
        refreshNormalDataTypes();

        // Removes the advanced center box so the normal box can take the CENTER slot.
        this.remove(advanceCenterBox);
        // Puts the normal center box back in the center.
        this.add(normalCenterBox, BorderLayout.CENTER);

        // Returning to normal mode always collapses the data-type area, whatever state it had
        // before.
        setDataTypeIsHide(true);

        // Marks the normal button as selected and the advanced one as not selected.
        normalBtn.setIcon(NORMAL_SELECTICON);
        advanceBtn.setIcon(ADVANCE_UNSELECTICON);

        // Shows the stored normal description, which may be null if setNormalDesc was never
        // called.
        jEditorPane.setText(normalDesc);
        // Validates and repaints the pane so the new description is drawn.
        jEditorPane.validate();
        jEditorPane.repaint();

        // Revalidates and repaints the panel after the center box swap.
        this.validate();
        this.repaint();
    }

    /**
     * 高级模式下的按钮行为
     */
    private void setPanelToAdvance()
    {
        // Removes the normal center box so the advanced box can take the CENTER slot. The normal
        // column's collapsed state is kept in dataTypeIsHide.
        this.remove(normalCenterBox);
        // Puts the advanced center box in the center.
        this.add(advanceCenterBox, BorderLayout.CENTER);

        // Marks the advanced button as selected and the normal one as not selected.
        normalBtn.setIcon(NORMAL_UNSELECTICON);
        advanceBtn.setIcon(ADVANCE_SELECTICON);

        // Shows the stored advanced description.
        jEditorPane.setText(advanceDesc);
        // Validates and repaints the pane so the new description is drawn.
        jEditorPane.validate();
        jEditorPane.repaint();

        // Revalidates and repaints the panel after the center box swap.
        this.validate();
        this.repaint();
    }

    /**
     * 设置高级模式的对象类型集合到本面板
     * 
     * @param objectTypesEnumList
     *            - 对象类型集合
     */
    public void setAdvanceObjectTypes(List<IObjectTypeEnum> objectTypesEnumList)
    {
        // Cleared first, so repeated calls replace the entries. sortObjectTypes sorts the caller's
        // list in place.
        this.advanceObjectTypeComboBox.removeAllItems();
        // 对所有对象进行排序
        sortObjectTypes(objectTypesEnumList);

        // Each entry pairs the type with its description. getAdvanceSelectedObjectType returns the
        // key.
        Pair<IObjectTypeEnum, String> objectTypePair = null;
        // Types are added in ascending sort-value order.
        for (IObjectTypeEnum objectType : objectTypesEnumList)
        {
            // Builds the type and description pair added as the combo box item.
            objectTypePair = new Pair<IObjectTypeEnum, String>(objectType,
                    objectType.getDescription());
            // Adds the pair as a combo box item.
            this.advanceObjectTypeComboBox.addItem(objectTypePair);
        }
    }

    /**
     * 设置普通模式的对象类型集合到本面板
     * 
     * @param objectTypesEnumList
     *            - 对象类型集合
     */
    public void setNormalObjectTypes(List<IObjectTypeEnum> objectTypesEnumList)
    {
        // Also cleared first. The caller's list is reordered by the sort that follows.
        this.normalObjectTypeComboBox.removeAllItems();

        sortObjectTypes(objectTypesEnumList);

        // Same pair form as in advanced mode. getNormalSelectedObjectType reads the key.
        Pair<IObjectTypeEnum, String> objectTypePair = null;
        // Adds the types in ascending sort-value order.
        for (IObjectTypeEnum objectType : objectTypesEnumList)
        {
            // Builds the type and description pair added as the combo box item.
            objectTypePair = new Pair<IObjectTypeEnum, String>(objectType,
                    objectType.getDescription());
            // Adds the pair as a combo box item.
            normalObjectTypeComboBox.addItem(objectTypePair);
        }
    }

    /**
     * 设置数据类型的树到树形控件，高级模式
     * 
     * @param dataTypesNode
     *            - 数据类型树节点
     * @param objectTypeEnum
     *            - 当前被选择的对象类型
     */
    public void setAdvanceDataTypes(DefaultMutableTreeNode dataTypesNode,
            IObjectTypeEnum objectTypeEnum)
    {
        // The root must be replaced and the type stored before the refresh, because the refresh
        // filters this new root by the advanced ID array chosen for advanceSelectedObjectType.
        this.advanceDataTypeTree.setRoot(dataTypesNode);
        // 临时保存一下该对象类型
        this.advanceSelectedObjectType = objectTypeEnum;
        // 设置完毕后，执行刷新逻辑
        refreshAdvanceDataTypes();
    }

    /**
     * 设置数据类型的树到树形控件，普通模式
     * 
     * @param dataTypesNode
     *            - 数据类型树节点
     * @param objectTypeEnum
     *            - 当前被选择的对象类型
     */
    public void setNormalDataTypes(DefaultMutableTreeNode dataTypesNode,
            IObjectTypeEnum objectTypeEnum)
    {
        // Same order as in advanced mode: the root, then the type, then the filter that depends on
        // both.
        this.normalDataTypeTree.setRoot(dataTypesNode);
        // 临时保存一下该对象类型
        this.normalSelectedObjectType = objectTypeEnum;
        // 设置完毕后，执行刷新逻辑
        refreshNormalDataTypes();
    }

    /**
     * 对对象类型集合进行内部排序
     * 
     * @param objectTypes
     *            - 待排序的集合
     */
    private void sortObjectTypes(List<IObjectTypeEnum> objectTypes)
    {
        // Collections.sort is stable, so types with equal sort values keep their input order.
        Collections.sort(objectTypes, new ObjectTypeComparator());
    }

    /**
     * 获取当前被选择的对象树的第一个选择节点对应的对象，高级模式
     * 
     * @return - 返回被选择节点的对象
     */
    public IPerfStatObject getAdvanceSelectedPerfStatObjectInTree()
    {
        // 获取对象树的被选择节点
        List<DefaultMutableTreeNode> selectedNodes = this.advanceObjectsTree
                .getSelectedTreeNodes();
        // Only the first selected node counts.
        if (!selectedNodes.isEmpty())
        {
            // A user object that is not a Pair gives null.
            Object obj = selectedNodes.get(0).getUserObject();
            // Only Pair user objects carry a statistics object.
            if (obj instanceof Pair)
            {
                // The cast is unchecked. The key is assumed to be an IPerfStatObject.
                Pair<IPerfStatObject, String> pair = (Pair<IPerfStatObject, String>) obj;
                // Returns the key of the pair as the selected object.
                return pair.getKey();
            }
            // Null when the first selected node does not hold a Pair.
            return null;
        }
        // Null when nothing is selected.
        return null;
    }

    /**
     * 获取当前被选择的对象树的第一个选择节点对应的对象，普通模式
     * 
     * @return - 返回被选择节点的对象
     */
    public IPerfStatObject getNormalSelectedPerfStatObjectInTree()
    {
        // 获取对象树的被选择节点
        List<DefaultMutableTreeNode> selectedNodes = this.normalObjectsTree
                .getSelectedTreeNodes();
        // Same rule as the advanced getter, applied to the normal object tree.
        if (!selectedNodes.isEmpty())
        {
            // User object of the first selected node.
            Object object = selectedNodes.get(0).getUserObject();
            // Only Pair user objects carry a statistics object.
            if (object instanceof Pair)
            {
                // The key is assumed to be an IPerfStatObject.
                Pair<IPerfStatObject, String> pair = (Pair<IPerfStatObject, String>) object;
                // Returns the key of the pair as the selected object.
                return pair.getKey();
            }
            // Null when the first selected node does not hold a Pair.
            return null;
        }
        // Null when nothing is selected.
        return null;
    }

    /**
     * 获取对象类型，高级模式
     * 
     * @return - 对象类型，默认选中的对象
     */
    public IObjectTypeEnum getAdvanceSelectedObjectType()
    {
        // Fails with a NullPointerException if the combo box is empty or has no selection.
        Pair<IObjectTypeEnum, String> objectTypePair = null;
        // The item is assumed to be a pair added by setAdvanceObjectTypes.
        objectTypePair = (Pair<IObjectTypeEnum, String>) this.advanceObjectTypeComboBox
                .getSelectedItem();
        // Returns the object type half of the pair.
        return objectTypePair.getKey();
    }

    /**
     * 获取对象类型，普通模式
     * 
     * @return - 对象类型，默认选中的对象
     */
    public IObjectTypeEnum getNormalSelectedObjectType()
    {
        // Fails with a NullPointerException if the combo box is empty or has no selection.
        Pair<IObjectTypeEnum, String> objectTypePair = null;
        // The item is assumed to be a pair added by setNormalObjectTypes.
        objectTypePair = (Pair<IObjectTypeEnum, String>) this.normalObjectTypeComboBox
                .getSelectedItem();
        // Returns the object type half of the pair.
        return objectTypePair.getKey();
    }

    /**
     * 刷新数据类型树 ，高级模式
     */
    public void refreshAdvanceDataTypes()
    {
        // The key of the selected pair names the category to display.
        Pair<String, String> categoryPair = (Pair<String, String>) advanceDataTypeComboBox
                .getSelectedItem();
        // With no category selected, every node stays hidden and the tree shows nothing.
        if (categoryPair == null)
        {
            // Hides every node below the root.
            setAllNodeHide(this.advanceDataTypeTree
                    .getRoot(), true);
        }
        else
        {
            // Category key taken from the selected pair.
            String category = categoryPair.getKey();
            // Every node is hidden first, so each display method below only has to un-hide its
            // matches.
            setAllNodeHide(this.advanceDataTypeTree
                    .getRoot(), true);
            // Basic category: nodes outside the advanced, granularity and I/O time ID sets.
            if ("basicDataTypes".equals(category))
            {
                // Un-hides the basic data types.
                displayBasicDataTypes();
            }
            else if ("davancedDataTypes".equals(category))
            {
                // Advanced category: IDs in the array chosen for advanceSelectedObjectType.
                displayAdvancedDataTypes();
            }
            else if ("ioDistributionDataTypes".equals(category))
            {
                // I/O granularity category: IDs in IO_GRANULARITYDISTRIBUTION_DATATYPES.
                displayIOGranularityDistributionDataTypes();
            }
            else if ("iotTimeDataTypes".equals(category))
            {
                // I/O time category: IDs in IO_TIME_DATATYPES.
                displayIOTimeDataTypes();
            }
            else
            {
                // Any other key shows every node.
                setAllNodeHide(this.advanceDataTypeTree
                        .getRoot(), false);
            }
        }
        // The display methods only change hide flags. This reload is what makes the tree show the
        // result.
        this.advanceDataTypeTree.reload();
    }

    /**
     * 刷新数据类型树，普通模式
     */
    private void refreshNormalDataTypes()
    {
        // Normal mode has no category combo box, so it always applies the single normal filter.
        displayNormalDataTypes();
    }

    /**
     * 显示普通数据类型，普通模式
     */
    private void displayNormalDataTypes()
    {
        // The whole subtree is hidden first, so only the matches below are shown.
        DefaultMutableTreeNode nodeRoot = this.normalDataTypeTree
                .getRoot();
        // 首先设置所有节点隐藏
        setAllNodeHide(nodeRoot, true);

        // Holds the data type of the node being checked.
        IDataTypeEnum dataType = null;
        // Only direct children are examined. Deeper nodes stay hidden.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) nodeRoot.children();
        // Current child node in the loop.
        DefaultMutableTreeNode node = null;
        // 遍历所有的节点
        while (allNodes.hasMoreElements())
        {
            // Takes the next child of the root.
            node = allNodes.nextElement();
            // Children that are not TickableTreeNodes are skipped.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                TickableTreeNode tickableTreeNode = (TickableTreeNode) node;
                // The user object must be a Pair whose key is an IDataTypeEnum, or a
                // ClassCastException is thrown.
                dataType = (IDataTypeEnum) ((Pair) tickableTreeNode
                        .getUserObject()).getKey();
                // A negative binarySearch result means the ID is absent. With the default array,
                // ID 85 is found at index 4 and stays hidden. ID 199 is in neither array, so it is
                // shown.
                if (Arrays.binarySearch(
                        getAdvancedDataTypeIDs(normalSelectedObjectType),
                        dataType.getValue()) < 0
                        && Arrays.binarySearch(
                                IO_GRANULARITYDISTRIBUTION_DATATYPES,
                                dataType.getValue()) < 0)
                {
                    // Un-hides a data type that passed both checks.
                    tickableTreeNode.setHide(false);
                }
            }
        }
        // Reload is needed so the new hide flags appear in the tree.
        normalDataTypeTree.reload();
    }

    /**
     * 显示基本数据类型
     */
    private void displayBasicDataTypes()
    {
        // Hides the subtree again, on top of the hiding already done by refreshAdvanceDataTypes.
        DefaultMutableTreeNode nodeRoot = this.advanceDataTypeTree
                .getRoot();
        setAllNodeHide(nodeRoot, true);
        // Only direct children of the root are checked.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) nodeRoot
                .children();
        // Current child node in the loop.
        DefaultMutableTreeNode node = null;
        TickableTreeNode tickableTreeNode = null;
        IDataTypeEnum dataType = null;
        // Walks the direct children of the root.
        while (allNodes.hasMoreElements())
        {
            // Takes the next child of the root.
            node = allNodes.nextElement();
            // Children that are not TickableTreeNodes are skipped.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                tickableTreeNode = (TickableTreeNode) node;
                // Requires a Pair user object with an IDataTypeEnum key.
                dataType = (IDataTypeEnum) ((Pair) tickableTreeNode
                        .getUserObject()).getKey();

                // All three ID sets are excluded. ID 60 lies below 80, falls between 59 and 149,
                // and is below 199, so it is shown. ID 150 is in the granularity array and stays
                // hidden.
                if (Arrays.binarySearch(
                        getAdvancedDataTypeIDs(advanceSelectedObjectType),
                        dataType.getValue()) < 0
                        && Arrays.binarySearch(
                                IO_GRANULARITYDISTRIBUTION_DATATYPES,
                                dataType.getValue()) < 0
                        && Arrays.binarySearch(IO_TIME_DATATYPES,
                                dataType.getValue()) < 0)
                {
                    // Un-hides a data type outside all three ID sets.
                    tickableTreeNode.setHide(false);
                }
            }
        }
    }

    /**
     * 判断是否为基本的数据类型
     * 
     * @param dataType
     *            - 数据类型
     * @param objectType
     *            - 对象类型
     * @return - 基本数据类型: true 非基本数据类型: false
     */
    public boolean isBasicDataType(IDataTypeEnum dataType,
            IObjectTypeEnum objectType)
    {
        // Uses the same two-array test as displayNormalDataTypes. I/O time IDs such as 199
        // therefore return true here.
        return Arrays.binarySearch(getAdvancedDataTypeIDs(objectType),
                dataType.getValue()) < 0
                && Arrays.binarySearch(IO_GRANULARITYDISTRIBUTION_DATATYPES,
                        dataType.getValue()) < 0;
    }

    /**
     * 显示高级数据类型
     */
    private void displayAdvancedDataTypes()
    {
        // Relies on refreshAdvanceDataTypes having hidden every node. This method only un-hides
        // matches.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) this.advanceDataTypeTree
                .getRoot().children();
        // Current child node in the loop.
        DefaultMutableTreeNode node = null;
        TickableTreeNode tickableTreeNode = null;
        IDataTypeEnum dataType = null;
        // Walks the direct children of the root.
        while (allNodes.hasMoreElements())
        {
            // Takes the next child of the root.
            node = allNodes.nextElement();
            // Children that are not TickableTreeNodes are skipped.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                tickableTreeNode = (TickableTreeNode) node;
                // Requires a Pair user object with an IDataTypeEnum key.
                dataType = (IDataTypeEnum) ((Pair) tickableTreeNode
                        .getUserObject()).getKey();
                // A result of zero or more means found. With the default array, ID 85 is found and
                // shown. With a map entry for the type, that entry's IDs are used instead.
                if (Arrays.binarySearch(
                        getAdvancedDataTypeIDs(advanceSelectedObjectType),
                        dataType.getValue()) >= 0)
                {
                    // Un-hides an advanced data type.
                    tickableTreeNode.setHide(false);
                }
            }
        }
    }

    /**
     * 显示I/O粒度分布的数据类型
     */
    private void displayIOGranularityDistributionDataTypes()
    {
        // Also relies on the caller's earlier hide pass.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) this.advanceDataTypeTree
                .getRoot().children();
        // Current child node in the loop.
        DefaultMutableTreeNode node = null;
        TickableTreeNode tickableTreeNode = null;
        IDataTypeEnum dataType = null;
        // Walks the direct children of the root.
        while (allNodes.hasMoreElements())
        {
            // Takes the next child of the root.
            node = allNodes.nextElement();
            // Children that are not TickableTreeNodes are skipped.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                tickableTreeNode = (TickableTreeNode) node;
                // Requires a Pair user object with an IDataTypeEnum key.
                dataType = (IDataTypeEnum) ((Pair) tickableTreeNode
                        .getUserObject()).getKey();
                // ID 149 is found and shown. ID 60 is absent and stays hidden.
                if (Arrays.binarySearch(IO_GRANULARITYDISTRIBUTION_DATATYPES,
                        dataType.getValue()) >= 0)
                {
                    // Un-hides an I/O granularity data type.
                    tickableTreeNode.setHide(false);
                }
            }
        }
    }

    /**
     * 显示I/O时间的数据类型
     */
    private void displayIOTimeDataTypes()
    {
        // Also relies on the caller's earlier hide pass.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) this.advanceDataTypeTree
                .getRoot().children();
        // Current child node in the loop.
        DefaultMutableTreeNode node = null;
        TickableTreeNode tickableTreeNode = null;
        IDataTypeEnum dataType = null;
        // Walks the direct children of the root.
        while (allNodes.hasMoreElements())
        {
            // Takes the next child of the root.
            node = allNodes.nextElement();
            // Children that are not TickableTreeNodes are skipped.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                tickableTreeNode = (TickableTreeNode) node;
                // Requires a Pair user object with an IDataTypeEnum key.
                dataType = (IDataTypeEnum) ((Pair) tickableTreeNode
                        .getUserObject()).getKey();
                // Only IDs 199 to 216 match. For example, 205 is shown.
                if (Arrays.binarySearch(IO_TIME_DATATYPES,
                        dataType.getValue()) >= 0)
                {
                    // Un-hides an I/O time data type.
                    tickableTreeNode.setHide(false);
                }
            }
        }
    }

    /**
     * 设置该树形控件下所有节点隐藏或者显示
     * 
     * @param parentNode
     *            - 最顶层父节点节点
     * @param isHide
     *            - 是否隐藏
     */
    private void setAllNodeHide(DefaultMutableTreeNode parentNode,
            boolean isHide)
    {
        // The breadth-first enumeration covers parentNode itself and every descendant. Only
        // TickableTreeNode entries are changed.
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) parentNode
                .breadthFirstEnumeration();
        // Current node in the breadth-first walk.
        DefaultMutableTreeNode node = null;
        TickableTreeNode tickableTreeNode = null;
        // Visits every node in the subtree.
        while (allNodes.hasMoreElements())
        {
            // Takes the next node in breadth-first order.
            node = allNodes.nextElement();
            // Nodes that are not TickableTreeNodes are left unchanged.
            if (node instanceof TickableTreeNode)
            {
                // Cast is safe after the instanceof check.
                tickableTreeNode = (TickableTreeNode) node;
                // Applies the requested hide flag to the node.
                tickableTreeNode.setHide(isHide);
            }
        }
    }

    /**
     * 设置对象树，高级模式
     * 
     * @param root
     *            - 被设置的树的根节点
     */
    public void setAdvanceObjects(DefaultMutableTreeNode root)
    {
        // The root is set first, because the ticked-node lookup below reads the new tree.
        this.advanceObjectsTree.setRoot(root);

        // Ticked nodes of the new tree. An empty list leaves the selection unchanged.
        List<TickableTreeNode> treeNodes = this.advanceObjectsTree
                .getTickedTreeNodes();
        // Skips the selection step when no node is ticked.
        if (!treeNodes.isEmpty())
        {
            // The first ticked node is selected and expanded, so
            // getAdvanceSelectedPerfStatObjectInTree can return it without user input.
            TickableTreeNode node = treeNodes.get(0);
            // The path runs from the root to that node.
            TreePath treePath = new TreePath(node.getPath());
            // Selects the first ticked node.
            advanceObjectsTree.setSelectionPath(treePath);
            // Expands the path down to the selected node.
            advanceObjectsTree.expandPath(treePath);
        }
    }

    /**
     * 设置对象树，普通模式
     * 
     * @param root
     *            - 被设置的树的根节点
     */
    public void setNormalObjects(DefaultMutableTreeNode root)
    {
        // Normal mode sets the root only. It does not select or expand a ticked node.
        this.normalObjectsTree.setRoot(root);
    }

    /**
     * 解决曲线值为0时候显示一部分，另一边不是整数值时抖动可以显示tooltips
     */
    private void solveCannotDisplayTooltips()
    {
        // The same Range instance is handed to the listener, so resets restore exactly these
        // bounds.
        Range range = new Range(AXIS_Y_LOWER_VALUE, AXIS_Y_UPPER_VALUE);
        // Fixes the y axis to the slightly widened 0 to 100 range.
        advanceTimeSeriesChart.getAxisY().setRange(range);
        // JFreeChart's minimum auto-range size keeps any automatic y range at least 100 units
        // wide.
        advanceTimeSeriesChart.getAxisY().setAutoRangeMinimumSize(
                100.0, true);
        // The listener reasserts the axis bounds on every chart progress event.
        advanceTimeSeriesChart.getChart().addProgressListener(
                new PerfStatChartProgressListener(range));
        // 不自动为各曲线设置数据点形状
        advanceTimeSeriesChart.setAutoPopulateSeriesShape(false);
    }

    /**
     * 按排序值比较对象类型的比较器
     * 
     */
    private static class ObjectTypeComparator implements
            Comparator<IObjectTypeEnum>, Serializable
    {
        /**
         * 串行版本ID
         */
        private static final long serialVersionUID = 1923583709951998259L;

        /**
         * 比较两个对象类型的大小
         * 
         * @see Comparator#compare(Object, Object)
         */
        @Override
        public int compare(IObjectTypeEnum item1, IObjectTypeEnum item2)
        {
            // The sort values decide the order.
            int item1SortValue = item1.getSortValue();
            int item2SortValue = item2.getSortValue();
            // Comparing instead of subtracting avoids int overflow. For example, 3 against 5
            // returns -1, so the type with value 3 comes first.
            if (item1SortValue > item2SortValue)
            {
                // The first item sorts after the second.
                return 1;
            }
            else if (item1SortValue == item2SortValue)
            {
                // Equal sort values compare as 0, so the stable sort keeps their input order.
                return 0;
            }
            // The first item sorts before the second.
            return -1;
        }
    }

    /**
     * 
     * <p>
     * Function: 图形内部事件监听器
     * </p>
     * 
     */
    private class PerfStatChartProgressListener implements
            ChartProgressListener
    {
        /**
         * Range restored whenever the y axis grows past its upper limit.
         */
        private Range range;

        /**
         * Takes the range to restore when the upper bound is exceeded.
         */
        public PerfStatChartProgressListener(Range range)
        {
            // Keeps the range built by solveCannotDisplayTooltips.
            this.range = range;
        }

        /**
         * JFreeChart calls this during chart drawing. Each call corrects both axes.
         */
        public void chartProgress(ChartProgressEvent e)
        {
            // Current upper bound of the y axis.
            double upper = advanceTimeSeriesChart.getAxisY().getRange()
                    .getUpperBound();
            // An upper bound of 250, for example, exceeds 100.000001, so the whole range goes back
            // to -0.000001 to 100.000001.
            if (upper > AXIS_Y_UPPER_VALUE)
            {
                // Resets the y axis to the stored range.
                advanceTimeSeriesChart.getAxisY().setRange(range);
            }

            // Right edge of the x axis, in milliseconds.
            long xDuper = advanceTimeSeriesChart.getAxisX().getMaximumDate()
                    .getTime();
            // Latest data time across all series, or 0 if none.
            long lastTimePoint = getLastTimePoint(advanceTimeSeriesChart);
            // When the newest point sits exactly on the right edge, the edge is moved 1 ms later.
            // For example, 1000 becomes 1001.
            if (lastTimePoint == xDuper)
            {
                // Extends the x axis by one millisecond past the newest point.
                advanceTimeSeriesChart.getAxisX().setMaximumDate(
                        new Date(lastTimePoint + 1));
            }

            // Current lower bound of the y axis.
            double lower = advanceTimeSeriesChart.getAxisY().getRange()
                    .getLowerBound();
            // Only an exact 0 is moved down, so other lower bounds are left alone.
            if (lower == 0d)
            {
                // Pushes the lower bound just below zero.
                advanceTimeSeriesChart.getAxisY().setLowerBound(AXIS_Y_LOWER_VALUE);
            }
        }
    }

    /**
     * 取得视图中最末时间点
     * 
     * @param viewPanelChart
     *            -viewPanelChart 图形
     * @return long 时间点
     */
    private long getLastTimePoint(TimeSeriesChart viewPanelChart)
    {
        // Stays 0 when there are no series or every series is empty.
        long lastTimePoint = 0;
        // All series currently in the chart.
        List<TimeSeries> allTimeSeries = viewPanelChart.getAllSeries();
        // Checks every series for its newest point.
        for (TimeSeries timeSeries : allTimeSeries)
        {
            // Empty series are skipped, because index itemCount - 1 would be -1.
            if (timeSeries.getItemCount() > 0)
            {
                // A JFreeChart TimeSeries keeps its items in time order, so the last item has the
                // latest period end.
                long timePoint = timeSeries.getTimePeriod(
                        timeSeries.getItemCount() - 1).getLastMillisecond();
                // Keeps the largest end time seen so far.
                if (timePoint > lastTimePoint)
                {
                    // Records the new latest time.
                    lastTimePoint = timePoint;
                }
            }
        }
        // Latest period end in milliseconds across all series.
        return lastTimePoint;
    }

    /**
     * 获取当前选择的设备ID
     * 
     * @return -设备ID
     */
    public String getCurrentDeviceID()
    {
        // A visible label means single-device mode. Before setDeviceNames runs, the label is
        // visible with no name, so null is returned.
        if (this.deviceNameValueLabel.isVisible())
        {
            // Returns the device id stored in the label's component name.
            return this.deviceNameValueLabel.getName();
        }
        else
        {
            // Fails with a NullPointerException when the combo box has no selection.
            Pair<String, String> selectedPair = (Pair<String, String>) this.deviceComboBox
                    .getSelectedItem();
            // Returns the id half of the selected pair.
            return selectedPair.getKey();
        }
    }
    
    /**
     * 获得对象类型下拉组合框的宽度（国际化处理）
     */
    private int getObjectTypeComboBoxWidth()
    {
        // The English locale gets 160 pixels and every other language gets 150.
        if ("en".equals(ResourceManager.getLocale().getLanguage()))
        {
            // Width for the English locale.
            return 160;
        }
        else
        {
            // Width for every other language.
            return 150;
        }
    }
    
    /**
     * 获得加载过滤数据类型下拉组合框的宽度（国际化处理）
     */
    private int getDataTypeComboBoxWidth()
    {
        // The English locale gets 150 pixels and every other language gets 110.
        if ("en".equals(ResourceManager.getLocale().getLanguage()))
        {
            // Width for the English locale.
            return 150;
        }
        else
        {
            // Width for every other language.
            return 110;
        }
    }
    
    /**
     * Returns the map entry for the type, or ADVANCE_DATATYPES when there is no map or no entry.
     * The arrays are passed to binarySearch, so they must be sorted in ascending order.
     */
    private int[] getAdvancedDataTypeIDs(IObjectTypeEnum selectObjectType)
    {
        // No map has been set, so the default advanced ID array applies.
        if (objectToAdvancedDataTypesMap == null)
        {
            // Default advanced ID array.
            return ADVANCE_DATATYPES;
        }
        // Array configured for this object type.
        int[] dataTypes = this.objectToAdvancedDataTypesMap
                .get(selectObjectType);
        // A type with no entry also gets the default array.
        if (dataTypes == null)
        {
            // Default advanced ID array.
            return ADVANCE_DATATYPES;
        }
        // Array configured for this object type.
        return dataTypes;
    }
    
    /**
     * Shared entry point for the toggle button, the component listener and setPanelToNormal.
     */
    private void setDataTypeIsHide(boolean dataTypeIsHide)
    {
        // Stores the requested state before the sizes are applied.
        this.dataTypeIsHide = dataTypeIsHide;
        // Chooses between the collapsed and expanded layouts.
        if (dataTypeIsHide)
        {
            // Collapses the data-type area.
            hideDataTypeTree();
        }
        else
        {
            // Expands the data-type area.
            showDataTypeTree();
        }
    }

    /**
     * 隐藏数据类型树控件
     */
    private void hideDataTypeTree()
    {
        // Sizes come from this panel's current height. With a height of 700, the column gets 645,
        // the object area 645 - 30 - 12 = 603, and its scroll pane 603 - 60 = 543.
        Dimension dimension = PerfStatRealTimeLayout.this.getSize();
        // Height left after the north strip.
        int frameHight = (int)dimension.getHeight() - HEIGHT_NORTHBOX;

        // Collapses the area to its label row.
        normalDataTypeArea.setPreferredSize(new Dimension(WIDTH_WESTBOX,
                HEIGHT_NORMAL_DATATYPETREE));
        // Hides the tree so the 30-pixel area shows only the label and button.
        normalDataTypeScrollPane.setVisible(false);
        
        // The object area takes the rest of the column, apart from the collapsed row and the gap.
        int objectTreeHeight = frameHight - HEIGHT_NORMAL_DATATYPETREE - GAP;
        // Sets the object area to the enlarged height.
        normalObjectTypeArea.setPreferredSize(new Dimension(WIDTH_WESTBOX,
                objectTreeHeight));
        // Leaves 60 pixels for the type row above the tree.
        normalObjectsScrollPane
                .setPreferredSize(new Dimension(WIDTH_WESTBOX, objectTreeHeight - HEIGHT_NORMAL_OBJECTTOPAREA));

        // Shows the expand icon while the area is collapsed.
        showDataTypeBtn.setIcon(OPENICON);
        // Validates and repaints the west column so the new sizes take effect.
        normalWestBox.validate();
        normalWestBox.repaint();
        
        // Keeps the flag consistent when this method is entered directly.
        dataTypeIsHide = true;
    }
    
    /**
     * 展开数据类型树控件
     */
    private void showDataTypeTree()
    {
        // Sizes come from this panel's current height.
        Dimension dimension = PerfStatRealTimeLayout.this.getSize();
        // With a height of 700, 645 pixels remain for the column.
        int frameHight = (int)dimension.getHeight() - HEIGHT_NORTHBOX;
        // (int)(645 * 0.3) = 193 for the data-type area. Its scroll pane gets 163, the object area
        // 645 - 193 - 12 = 440, and the object tree 380.
        int hh = (int) (frameHight * NORMAL_DATATYPEAREA_HEGHT_RATIO);
        
        // Sets the expanded data-type area height.
        normalDataTypeArea
                .setPreferredSize(new Dimension(WIDTH_WESTBOX, hh));
        
        // Leaves HEIGHT_NORMAL_DATATYPETREE pixels for the caption row above the tree.
        normalDataTypeScrollPane.setPreferredSize(new Dimension(WIDTH_WESTBOX, hh - HEIGHT_NORMAL_DATATYPETREE));
        
        // Sets the size as well as the preferred size, so the pane has its height before the next
        // layout pass.
        normalDataTypeScrollPane.setSize(new Dimension(WIDTH_WESTBOX, hh - HEIGHT_NORMAL_DATATYPETREE));
        
        // Shows the data-type tree.
        normalDataTypeScrollPane.setVisible(true);
        
        // 显示对象类型树
        int objectTreeHeight = frameHight - hh - GAP;
        // Shrinks the object area to the remaining height.
        normalObjectTypeArea.setPreferredSize(new Dimension(WIDTH_WESTBOX,
                objectTreeHeight));
        // Leaves 60 pixels for the type row above the tree.
        normalObjectsScrollPane
                .setPreferredSize(new Dimension(WIDTH_WESTBOX, objectTreeHeight - HEIGHT_NORMAL_OBJECTTOPAREA));

        // Shows the collapse icon while the area is expanded.
        showDataTypeBtn.setIcon(HIDEICON);
        // Validates and repaints the west column so the new sizes take effect.
        normalWestBox.validate();
        normalWestBox.repaint();

        // Keeps the flag consistent when this method is entered directly.
        dataTypeIsHide = false;
    }
    
    // ---------------------------------------------------------------
    // 以下是提供给外部调用的一些get方法
    // ---------------------------------------------------------------
    /**
     * <p>
     * Description: 返回高级模式的数据类型列表框
     * </p>
     * 
     * @return - 高级模式的数据类型列表框
     */
    public JComboBox getAdvanceDataTypeComboBox()
    {
        // Outside code fills this combo box with category pairs. Their keys drive
        // refreshAdvanceDataTypes.
        return advanceDataTypeComboBox;
    }

    public JEditorPane getJEditorPane()
    {
        // Returns the HTML pane that shows the mode description.
        return this.jEditorPane;
    }
    
    /**
     * <p>
     * Description: <获取devicecombo>
     * </p>
     * 
     * @return config JComboBox
     */
    public JComboBox getDeviceComboBox()
    {
        // Returns the device combo box, filled by setDeviceNames when there are several devices.
        return this.deviceComboBox;
    }

    /**
     * <p>
     * Description: <获取图形控件>
     * </p>
     * 
     * @return config TimeSeriesChart
     */
    public TimeSeriesChart getStatViewPanel()
    {
        // Returns the advanced time-series chart.
        return this.advanceTimeSeriesChart;
    }

    /**
     * <p>
     * Description: <获取周期type label>
     * </p>
     * 
     * @return config JLabel
     */
    public JLabel getPeriodValueLabel()
    {
        // Returns the label that shows the sample interval value.
        return this.periodValueLabel;
    }

    /**
     * <p>
     * Description: <获取表格模型>
     * </p>
     * 
     * @return config DefaultTableModel
     */
    public DefaultTableModel getTableMode()
    {
        // Returns the value table's model, for outside code to fill.
        return this.tableMode;
    }

    /**
     * <p>
     * Description: <获取表格>
     * </p>
     * 
     * @return config IsmTable
     */
    public IsmTable getScaleTable()
    {
        // Returns the value table.
        return this.scaleTable;
    }

    /**
     * <p>
     * Description:
     * 设置对象类型与对应的高级模式支持的数据类型ID数组，本参数传为空，内部使用ADVANCE_DATATYPES
     * </p>
     * 
     * @param objectToAdvancedDataTypesMap
     *            - 设置对象类型到高级模式的数据类型ID映射
     */
    public void setObjectToAdvancedDataTypesMap(
            Map<IObjectTypeEnum, int[]> objectToAdvancedDataTypesMap)
    {
        // Null is allowed. getAdvancedDataTypeIDs then falls back to ADVANCE_DATATYPES. The caller
        // must supply each array sorted in ascending order. The new map takes effect at the next
        // refresh of either tree.
        this.objectToAdvancedDataTypesMap = objectToAdvancedDataTypesMap;
    }

    /**
     * <p>
     * Description: 返回高级模式的对象类型列表控件
     * </p>
     * 
     * @return - 高级模式的对象类型列表控件
     */
    public JComboBox getAdvanceObjectTypeComboBox()
    {
        // Returns the advanced object-type combo box.
        return advanceObjectTypeComboBox;
    }

    /**
     * <p>
     * Description: 返回高级模式的对象树
     * </p>
     * 
     * @return - 高级模式的对象树
     */
    public TickableTree getAdvanceObjectsTree()
    {
        // Returns the advanced object tree.
        return advanceObjectsTree;
    }

    /**
     * <p>
     * Description: 返回普通模式的对象类型列表控件
     * </p>
     * 
     * @return - 普通模式的对象类型列表控件
     */
    public JComboBox getNormalObjectTypeComboBox()
    {
        // Returns the normal object-type combo box.
        return normalObjectTypeComboBox;
    }

    /**
     * <p>
     * Description: 返回普通模式的对象树
     * </p>
     * 
     * @return - 普通模式的对象树
     */
    public TickableTree getNormalObjectsTree()
    {
        // Returns the normal object tree.
        return normalObjectsTree;
    }

    /**
     * <p>
     * Description: 返回高级模式的数据类型树
     * </p>
     * 
     * @return - 高级模式的数据类型树
     */
    public TickableTree getAdvanceDataTypeTree()
    {
        // Returns the advanced data-type tree.
        return advanceDataTypeTree;
    }

    /**
     * <p>
     * Description: 返回普通模式的数据类型树
     * </p>
     * 
     * @return - 普通模式的数据类型树
     */
    public TickableTree getNormalDataTypeTree()
    {
        // Returns the normal data-type tree.
        return normalDataTypeTree;
    }

    /**
     * 获取普通模式的面板
     * 
     * @return 普通模式面板
     */
    public PerfStatNormalPanel getNormalPerfStatPanel()
    {
        // Returns the normal-mode panel.
        return normalPerfStatPanel;
    }

    /**
     * <p>
     * Description: 设置普通模式的描述文字
     * </p>
     * 
     * @param normalDescValue
     *            普通模式的描述文字
     */
    public void setNormalDesc(String normalDescValue)
    {
        // Always stored. When advanced mode is active, the text appears only at the next
        // setPanelToNormal.
        this.normalDesc = normalDescValue;
        // The text is applied now only in normal mode.
        if (isNormal)
        {
            // Shows the new text right away.
            jEditorPane.setText(normalDescValue);
            jEditorPane.validate();
            jEditorPane.repaint();

            // Revalidates the panel, because the pane's height may change with the new text.
            this.validate();
            this.repaint();
        }
    }

    /**
     * <p>
     * Description: 设置高级模式的描述文字
     * </p>
     * 
     * @param advanceDescValue
     *            高级模式的描述文字
     */
    public void setAdvanceDesc(String advanceDescValue)
    {
        // Always stored, and applied immediately only while advanced mode is showing.
        this.advanceDesc = advanceDescValue;
        // The text is applied now only in advanced mode.
        if (!isNormal)
        {
            // Shows the new text right away.
            jEditorPane.setText(advanceDescValue);
            jEditorPane.validate();
            jEditorPane.repaint();

            // Revalidates the panel after the text change.
            this.validate();
            this.repaint();
        }
    }
}
