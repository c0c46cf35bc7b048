/*
 * Builds the event manager panel as two tabs, each a split pane with a table layout on the left
 * and an EventDetail on the right; the first tab holds the fault table and the second the event
 * table. The constructor runs init, which must create the tables in initTable before doLayoutUI
 * wraps them. init then puts the tabbed pane in a base panel and gives both level combo boxes one
 * shared renderer. Component listeners keep each divider at 70%, and resizing either split pane
 * refreshes the detail panel of whichever tab is selected.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class EventManagerLayout extends JPanel {
    private static final long serialVersionUID = 1L;

    private JPanel basePanel;

    private FaultTabLayout faultLayout = null;

    private EventTabLayout eventLayout = null;

    private EventDetail currentEventDetail;

    private EventDetail allEventDetail;

    private DefaultTableModel faultTableModel;

    private DefaultTableModel eventTableModel;

    private IsmTable faultTable;

    private IsmTable eventTable;

    /**
     * The pane that is shown is the one doLayoutUI creates and init adds to basePanel.
     */
    private JTabbedPane eventTabbedPane = new JTabbedPane();

    public EventManagerLayout() {
        super();
        this.setLayout(new BorderLayout());
        init();
    }

    /**
     * Builds the current and all event tabs, each a split pane of table layout and detail panel.
     */
    private void doLayoutUI() {
        JSplitPane currentSplitPanel = createSplitPane();
        JSplitPane allSplitPanel = createSplitPane();

        currentEventDetail = new EventDetail(true);
        allEventDetail = new EventDetail(false);

        // Needs initTable to have run first, since these layouts wrap faultTable and eventTable,
        // which would otherwise still be null.
        eventLayout = new EventTabLayout(eventTable);
        faultLayout = new FaultTabLayout(faultTable);

        // A zero minimum size lets JSplitPane drag the divider fully over the table layouts
        // instead of stopping at their own minimum size.
        eventLayout.setMinimumSize(new Dimension(0, 0));
        faultLayout.setMinimumSize(new Dimension(0, 0));

        currentSplitPanel.setLeftComponent(faultLayout);
        currentSplitPanel.setRightComponent(currentEventDetail);

        allSplitPanel.setLeftComponent(eventLayout);
        allSplitPanel.setRightComponent(allEventDetail);

        eventTabbedPane = new JTabbedPane();
        // The model is set before any tab is added, so the automatic selection of the first tab on
        // insertion already goes through MyCustSelectionModel.
        eventTabbedPane.setModel(new MyCustSelectionModel());
        eventTabbedPane.add(ResourceManager.getString("event.current.tab.title"), currentSplitPanel);
        eventTabbedPane.add(ResourceManager.getString("event.all.tab.title"), allSplitPanel);
        // Index 1 is the all-events tab added just above.
        eventTabbedPane.setToolTipTextAt(1, ResourceManager.getString("event.all.tab.tooltip"));
    }

    private JSplitPane createSplitPane() {
        final JSplitPane splitPane = new JSplitPane();
        splitPane.setOpaque(false);
        splitPane.setContinuousLayout(true);
        // A resize weight of 0.3 gives the left table 30% of any extra width, but the listener
        // below resets the divider to 70% anyway; a 1000 px wide pane puts it at 700 px.
        splitPane.setResizeWeight(0.3d);
        splitPane.setDividerLocation(0.7d);
        splitPane.setBorder(null);
        // A proportional divider location set while the pane has no size yet has no effect, so it
        // is reapplied whenever the pane is shown, moved or resized.
        splitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                splitPane.setDividerLocation(0.7d);
                // Acts on the selected tab's detail panel, not necessarily this pane's own; the
                // casts rely on doLayoutUI making every tab a JSplitPane with an EventDetail on
                // the right.
                final JSplitPane selectedSplitPane = (JSplitPane) eventTabbedPane.getSelectedComponent();
                final EventDetail eventDetail = (EventDetail) selectedSplitPane.getRightComponent();

                eventDetail.showMainPanel(true, "", true);
            }

            @Override
            public void componentShown(final ComponentEvent e) {
                splitPane.setDividerLocation(0.7d);
            }

            @Override
            public void componentMoved(final ComponentEvent e) {
                splitPane.setDividerLocation(0.7d);
            }
        });
        return splitPane;
    }

    private void init() {
        initTable();

        doLayoutUI();

        this.basePanel = new JPanel(new BorderLayout());

        basePanel.add(eventTabbedPane, BorderLayout.CENTER);

        basePanel.setOpaque(false);

        // One renderer instance can serve both combo boxes because it sets the text and icon
        // afresh on every call.
        EventLevelListCellRenderer render = new EventLevelListCellRenderer();
        eventLayout.getLevelComboBox().setRenderer(render);
        faultLayout.getLevelComboBox().setRenderer(render);

        this.add(basePanel);
    }

    private void initTable() {
        // The fault table gets the five headers from getFaultColumnName and the event table the
        // six from getEventColumnName.
        faultTableModel = new DefaultTableModel(getFaultColumnName(), new int[] { 0, 1, 3, 4 });
        eventTableModel = new DefaultTableModel(getEventColumnName(), new int[] { 0, 1, 3, 4, 5 });
        faultTable = new IsmTable(faultTableModel);
        eventTable = new IsmTable(eventTableModel);

        TableColumnModel faultColumnModel = faultTable.getColumnModel();
        // Equal min and max widths fix the level column at 80 px; the same is done for the event
        // table below.
        TableColumn columnLevel = faultColumnModel.getColumn(0);
        columnLevel.setMinWidth(80);
        columnLevel.setMaxWidth(80);

        TableColumnModel eventColumnModel = eventTable.getColumnModel();
        TableColumn columnEventLevel = eventColumnModel.getColumn(0);
        columnEventLevel.setMinWidth(80);
        columnEventLevel.setMaxWidth(80);
    }

    public static String[] getFaultColumnName() {
        return new String[] { ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_LEVEL"),
                ResourceManager.getString("ALL_ARRAYS_NAME"), ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_ID"),
                ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC"),
                ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_START_TIME") };
    }

    public static String[] getEventColumnName() {
        // Same headers as the fault table, plus a sixth for the recover time.
        return new String[] { ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_LEVEL"),
                ResourceManager.getString("ALL_ARRAYS_NAME"), ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_ID"),
                ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC"),
                ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_START_TIME"),
                ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_RECOVER_TIME") };
    }

    /**
     * These setters only replace fields; components that init already placed in the tabs stay as
     * they are.
     */
    public FaultTabLayout getFaultLayout() {
        return faultLayout;
    }

    public void setFaultLayout(FaultTabLayout faultLayout) {
        this.faultLayout = faultLayout;
    }

    public EventTabLayout getEventLayout() {
        return eventLayout;
    }

    public void setEventLayout(EventTabLayout eventLayout) {
        this.eventLayout = eventLayout;
    }

    public EventDetail getCurrentEventDetail() {
        return currentEventDetail;
    }

    public void setCurrentEventDetail(EventDetail currentEventDetail) {
        this.currentEventDetail = currentEventDetail;
    }

    public DefaultTableModel getFaultTableModel() {
        return faultTableModel;
    }

    public void setFaultTableModel(DefaultTableModel faultTableModel) {
        this.faultTableModel = faultTableModel;
    }

    public DefaultTableModel getEventTableModel() {
        return eventTableModel;
    }

    public void setEventTableModel(DefaultTableModel eventTableModel) {
        this.eventTableModel = eventTableModel;
    }

    public IsmTable getFaultTable() {
        return faultTable;
    }

    public void setFaultTable(IsmTable faultTable) {
        this.faultTable = faultTable;
    }

    public IsmTable getEventTable() {
        return eventTable;
    }

    public void setEventTable(IsmTable eventTable) {
        this.eventTable = eventTable;
    }

    public JTabbedPane getEventTabbedPane() {
        return eventTabbedPane;
    }

    public void setEventTabbedPane(JTabbedPane eventTabbedPane) {
        this.eventTabbedPane = eventTabbedPane;
    }

    public EventDetail getAllEventDetail() {
        return allEventDetail;
    }

    public void setAllEventDetail(EventDetail allEventDetail) {
        this.allEventDetail = allEventDetail;
    }

    /**
     * A custom selection model that fires a change event before storing a new selected index.
     */
    private static final class MyCustSelectionModel extends DefaultSingleSelectionModel {
        private static final long serialVersionUID = -3624441089145696782L;
        /**
         * -1 means no tab is selected; the overridden getter reads only this field, not any state
         * kept by the superclass.
         */
        private int index = -1;

        public MyCustSelectionModel() {
            super();
        }

        @Override
        public int getSelectedIndex() {
            return index;
        }

        @Override
        public void setSelectedIndex(int idx) {
            // Choosing the tab that is already selected returns without notifying listeners.
            if (getSelectedIndex() == idx) {
                return;
            }

            // Listeners run while index still holds the old value, so a listener that calls
            // getSelectedIndex sees the previously selected tab.
            fireStateChanged();
            index = idx;
        }
    }

    private static class EventLevelListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // For non-Icon values the superclass sets the text to value.toString() and clears the
            // icon, so a row that matches none of the branches below shows plain text, with no
            // icon left over from an earlier row.
            final Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (comp instanceof JLabel) {
                setLebelText(value, comp);
            }

            return comp;
        }

        private void setLebelText(Object value, Component comp) {
            final JLabel label = (JLabel) comp;
            if (value instanceof Pair<?, ?>) {
                final Pair<?, ?> item = (Pair<?, ?>) value;
                // This is an identity check: only the exact COMBOBOX_ITEM_ALL_LEVEL instance keeps
                // its toString text, and it shows no icon.
                if (item == EventManagerPanel.COMBOBOX_ITEM_ALL_LEVEL) {
                    label.setText(item.toString());
                } else if ((item.getValue() instanceof Event.Level)) {
                    setLabelIcon(label, item);
                }
            }
        }

        private void setLabelIcon(final JLabel label, final Pair<?, ?> item) {
            final Event.Level alarmLevel = (Event.Level) item.getValue();
            // The text becomes the level's own toString, replacing the Pair's toString set by the
            // superclass.
            label.setIcon(SwingUtil.getLevelIcon(alarmLevel));
            label.setText(alarmLevel.toString());
        }
    }

}
