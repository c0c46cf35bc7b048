/*
 * Builds the alarm window's content: a tabbed pane with a current-fault tab and a history-event
 * tab, each wrapping an IsmTable over its own DefaultTableModel. The constructor sets a border
 * layout and padding, then calls init. init builds the models and tables first, hands each table
 * to its tab layout, and gives both tabs' level combo boxes one renderer that draws a severity
 * icon and text. Getters expose the tables, models, tab layouts and pane so other code can fill
 * and read them. Setters only swap the field and do not re-add anything to the visible panel.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.util.Pair;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * alarm显示布局
 */
final class EventManagerLayout extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Width in pixels of the horizontal strut after the device label in init.
     */
    private static final int BOX_GAP = 12;
    /**
     * All labels and icons are resolved once, when the class loads, and shared by every instance.
     */
    private static final String ALARM_LEVEL = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_LEVEL");// 告警级别
    private static final String ALARM_SOURCE = ResourceManager.getString("ALARM_TABLE_MODEL_SOURCE"); // 告警源
    private static final String ALARM_DESC = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC");// 告警描述
    private static final String ALARM_START_TIME = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_START_TIME");// 告警开始时间
    private static final String ALARM_RECONVER_TIME = ResourceManager
            .getString("ALARM_TABLE_MODEL_ALARM_RECOVER_TIME"); // 告警恢复时间
    private static final String ALARM_ID = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_ID"); // 告警ID
    private static final String ALARM_SN = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_NO");// 序列号
    private static final String ALARM_DETAIL = ResourceManager.getString("COMMON.TXT.DETAIL");// 详情
    private static final Icon ICON_EVENT_CRITICAL = ResourceManager.getImage("critical.png");// 紧急
    private static final Icon ICON_EVENT_MAJOR = ResourceManager.getImage("major.png");// 重要
    private static final Icon ICON_EVENT_WARNING = ResourceManager.getImage("warning.png"); // 警告
    private static final Icon ICON_EVENT_INFO = ResourceManager.getImage("info.png"); // 通告
    private static final String FAULT_TAB_TITLE = ResourceManager.getString("ALARM_DIALOG_CURRENT_ALARM"); // 当前故障
    private static final String EVENT_TAB_TITLE = ResourceManager.getString("ALARM_DIALOG_HISTORY_ALARM"); // 历史事件
    /**
     * Eight columns, indices 0 to 7, with the recovery time at index 5 and the detail column last.
     */
    private static final String[] EVENT_COLUMN_NAME = new String[] { ALARM_LEVEL, ALARM_SOURCE, ALARM_ID, ALARM_DESC,
            ALARM_START_TIME, ALARM_RECONVER_TIME, ALARM_SN, ALARM_DETAIL };// 事件表头，全量的告警表头
    /**
     * Seven columns: without the recovery time, the serial number moves to index 5 and the detail
     * column to index 6.
     */
    private static final String[] FAULT_COLUMN_NAME = new String[] { ALARM_LEVEL, ALARM_SOURCE, ALARM_ID, ALARM_DESC,
            ALARM_START_TIME, ALARM_SN, ALARM_DETAIL };// 故障表头不含告警恢复时间
    private JPanel basePanel;
    private FaultTabLayout faultLayout = null; // 故障面板布局
    private EventTabLayout eventLayout = null; // 事件面板布局
    private DefaultTableModel faultTableModel; // 故障列表Model
    private DefaultTableModel eventTableModel; // 事件列表Model
    private IsmTable faultTable; // 故障列表View
    private IsmTable eventTable; // 事件列表View

    /**
     * init assigns a new pane before any tab is added, and that later instance is the one shown
     * and returned by the getter.
     */
    private JTabbedPane eventTabbedPane = new JTabbedPane();// 事件面板选项卡，故障、事件

    public EventManagerLayout() {
        setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(8, 8, 8, 8));
        // Runs after the layout is set, because init adds basePanel with no constraint and relies
        // on BorderLayout to place it.
        init();
    }

    private void init() {

        // Must come first: the tab layouts below take the tables in their constructors, and the
        // fields would still be null otherwise.
        initTable();
        eventLayout = new EventTabLayout(eventTable);
        faultLayout = new FaultTabLayout(faultTable);

        eventTabbedPane = new JTabbedPane();
        // Tab order is fixed: faults at index 0, history events at index 1.
        eventTabbedPane.add(FAULT_TAB_TITLE, faultLayout);
        eventTabbedPane.add(EVENT_TAB_TITLE, eventLayout);

        Box deviceBox = Box.createHorizontalBox();
        deviceBox.add(new JLabel(ResourceManager.getString("ALARM_CHOOSE_DEVICE")));
        deviceBox.add(Box.createHorizontalStrut(BOX_GAP));
        deviceBox.add(Box.createHorizontalGlue());

        basePanel = new JPanel(new BorderLayout());
        basePanel.add(eventTabbedPane, BorderLayout.CENTER);
        // One renderer instance serves both combo boxes.
        EventLevelListCellRenderer render = new EventLevelListCellRenderer();
        eventLayout.getLevelComboBox().setRenderer(render);
        faultLayout.getLevelComboBox().setRenderer(render);

        // With no constraint, BorderLayout puts basePanel in CENTER, so it fills the space inside
        // the 8-pixel border.
        add(basePanel);
    }

    private void initTable() {

        // Both index lists leave out the serial-number column: index 5 in the fault header and
        // index 6 in the event header.
        faultTableModel = new DefaultTableModel(FAULT_COLUMN_NAME, new int[] { 0, 1, 2, 3, 4, 6 });
        eventTableModel = new DefaultTableModel(EVENT_COLUMN_NAME, new int[] { 0, 1, 2, 3, 4, 5, 7 });

        faultTable = new IsmTable(faultTableModel);
        eventTable = new IsmTable(eventTableModel);

        // Widths are set by position in each table's column model. The last fault column (6) and
        // the last event column (7) keep their default width.
        TableColumnModel faultColumnModel = faultTable.getColumnModel();
        TableColumn columnLevel = null;
        columnLevel = faultColumnModel.getColumn(0);
        columnLevel.setPreferredWidth(60);
        columnLevel = faultColumnModel.getColumn(1);
        columnLevel.setPreferredWidth(80);
        columnLevel = faultColumnModel.getColumn(2);
        columnLevel.setPreferredWidth(80);
        columnLevel = faultColumnModel.getColumn(3);
        columnLevel.setPreferredWidth(260);
        columnLevel = faultColumnModel.getColumn(4);
        columnLevel.setPreferredWidth(200);
        columnLevel = faultColumnModel.getColumn(5);
        columnLevel.setPreferredWidth(85);

        TableColumnModel eventColumnModel = eventTable.getColumnModel();
        TableColumn faultLevelColumn = null;
        faultLevelColumn = eventColumnModel.getColumn(0);
        faultLevelColumn.setPreferredWidth(60);
        faultLevelColumn = eventColumnModel.getColumn(1);
        faultLevelColumn.setPreferredWidth(85);
        faultLevelColumn = eventColumnModel.getColumn(2);
        faultLevelColumn.setPreferredWidth(80);
        faultLevelColumn = eventColumnModel.getColumn(3);
        faultLevelColumn.setPreferredWidth(250);
        faultLevelColumn = eventColumnModel.getColumn(4);
        faultLevelColumn.setPreferredWidth(180);
        faultLevelColumn = eventColumnModel.getColumn(5);
        faultLevelColumn.setPreferredWidth(180);
        faultLevelColumn = eventColumnModel.getColumn(6);
        faultLevelColumn.setPreferredWidth(85);
    }

    public FaultTabLayout getFaultLayout() {
        return faultLayout;
    }

    public void setFaultLayout(final FaultTabLayout faultLayout) {
        this.faultLayout = faultLayout;
    }

    public EventTabLayout getEventLayout() {
        return eventLayout;
    }

    public void setEventLayout(final EventTabLayout eventLayout) {
        this.eventLayout = eventLayout;
    }

    public DefaultTableModel getFaultTableModel() {
        return faultTableModel;
    }

    public void setFaultTableModel(final DefaultTableModel faultTableModel) {
        this.faultTableModel = faultTableModel;
    }

    public DefaultTableModel getEventTableModel() {
        return eventTableModel;
    }

    public void setEventTableModel(final DefaultTableModel eventTableModel) {
        this.eventTableModel = eventTableModel;
    }

    public IsmTable getFaultTable() {
        return faultTable;
    }

    public void setFaultTable(final IsmTable faultTable) {
        this.faultTable = faultTable;
    }

    public IsmTable getEventTable() {
        return eventTable;
    }

    public void setEventTable(final IsmTable eventTable) {
        this.eventTable = eventTable;
    }

    public JTabbedPane getEventTabbedPane() {
        return eventTabbedPane;
    }

    public void setEventTabbedPane(final JTabbedPane eventTabbedPane) {
        this.eventTabbedPane = eventTabbedPane;
    }

    /**
     * Shows each level-filter entry as a severity icon plus the level's text, or as plain text for
     * the all-levels entry.
     */
    private static class EventLevelListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                final boolean isSelected, final boolean cellHasFocus) {
            // The standard renderer returns itself, a JLabel. It sets the text from
            // value.toString(), applies the selection colours, and clears any icon left over from
            // the previous cell, because a Pair is not an Icon.
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // The instanceof check guards the cast in setLebelText.
            if (component instanceof JLabel) {
                setLebelText(value, component);
            }

            return component;
        }

        /**
         * Only Pair values are changed; any other value keeps the text the superclass set.
         */
        private void setLebelText(final Object value, final Component component) {
            JLabel jLabel = (JLabel) component;
            if (value instanceof Pair<?, ?>) {
                Pair<?, ?> item = (Pair<?, ?>) value;
                // Compared by reference, so only that exact shared constant matches. An equal but
                // separate Pair falls to the Level check instead.
                if (item == EventManagerPanel.COMBOBOX_ITEM_ALL_LEVEL) {
                    jLabel.setText(item.toString());
                } else if (item.getValue() instanceof Event.Level) {
                    setLabelIcon(jLabel, item);
                }
            }
        }

        private void setLabelIcon(final JLabel jLabel, final Pair<?, ?> item) {
            Event.Level alarmLevel = (Event.Level) item.getValue();
            // Any level not listed here gets no icon, because the superclass already cleared it,
            // but it still gets its text below.
            switch (alarmLevel) {
            case CRITICAL:
                jLabel.setIcon(ICON_EVENT_CRITICAL);
                break;
            case MAJOR:
                jLabel.setIcon(ICON_EVENT_MAJOR);
                break;
            case WARNING:
                jLabel.setIcon(ICON_EVENT_WARNING);
                break;
            case INFO:
                jLabel.setIcon(ICON_EVENT_INFO);
                break;
            default:
                // Do nothing
                break;
            }
            // The text comes from the Level itself, not the Pair. For example, a Pair holding
            // CRITICAL shows critical.png next to CRITICAL's toString().
            jLabel.setText(alarmLevel.toString());
        }
    }

    /**
     * 获取历史告警表列头
     *
     * @return 返回历史告警表列头数组
     */
    public static String[] getEventColumnName() {
        // Returns a copy so that callers cannot change the shared header array that the model is
        // built from.
        return null == EVENT_COLUMN_NAME ? null : EVENT_COLUMN_NAME.clone();
    }

    /**
     * 获取当前告警表列头
     *
     * @return 返回当前告警表列头数组
     */
    public static String[] getFaultColumnName() {
        // Returns a copy, like getEventColumnName, so the shared fault header stays unchanged.
        return FAULT_COLUMN_NAME.clone();
    }

}
