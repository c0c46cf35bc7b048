/*
 * Builds a fixed-size Swing panel around a multi-select table, with save and clear buttons on the
 * left and device and level combo boxes, a keyword filter, a clear-filter button and a
 * caller-supplied refresh button on the right, all placed in the table scroll pane's top-left
 * button area. Subclasses call init with their refresh button. init calls createTablePane, which
 * calls initButtonPane and initTopFilterPane, and those two create the controls that the getters
 * later return. The table must be set, through the widget constructor or setTabTable, before init
 * runs. Every control getter returns null until init has built its control, and no listeners or
 * combo items are attached here.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public abstract class AbstractTabLayout extends JPanel
{
    /**
     * Horizontal gap in pixels between the save and clear buttons.
     */
    protected static final int BUTTON_SHORT_GAP = 4; 
    protected static final int BUTTON_LONG_GAP = 10;
    /**
     * Pixel gap used both as the vertical margin above and below the table pane and between the
     * controls in the filter row.
     */
    protected static final int BOX_GAP_TWELVE = 12;
    private static final long serialVersionUID = 1L;
    /**
     * Preferred, minimum and maximum sizes are all set from this, so layouts that respect them
     * keep the panel at 820 by 520.
     */
    private static final Dimension ALARM_PANEL_DIMENSION = new Dimension(820, 520);
    private IsmTable tabTable;
    private JButton clearFilterButton;
    private JButton saveButton;
    private JButton clearButton;
    private JComboBox levelComboBox;
    private JComboBox deviceComboBox;
    private KeywordFilterField keywordFilter;

    /**
     * Only stores the table that createTablePane will wrap; nothing is laid out until a subclass
     * calls init.
     */
    public AbstractTabLayout(IsmTable widget){
        this.tabTable = widget;
    }

    /**
     * Leaves the table null, so setTabTable has to be called before init, because createTablePane
     * and the keyword filter both use the table.
     */
    public AbstractTabLayout(){
        super();
    }

    /**
     * Builds the table pane, stacks it between two 12-pixel struts in a vertical box, and makes
     * that box the panel's only centre component.
     */
    protected void init(JButton refreshButton)
    {
        setOpaque(false);
        JComponent centerPane = createTablePane(refreshButton);
        JComponent contentBox = UCD.buildVerticalBox(UCD
                .createEmptyBorder(), Box.createVerticalStrut(BOX_GAP_TWELVE), centerPane,
                Box.createVerticalStrut(BOX_GAP_TWELVE));
        setLayout(new BorderLayout());
        add(contentBox, BorderLayout.CENTER);
        setPreferredSize(ALARM_PANEL_DIMENSION);
        setMaximumSize(ALARM_PANEL_DIMENSION);
        setMinimumSize(ALARM_PANEL_DIMENSION);
    }

    /**
     * Creates the save and clear buttons disabled, so they stay off until other code enables them.
     * It must run before createBtnBox, which adds these fields to the box.
     */
    protected Box initButtonPane()
    {
        saveButton = UCD.createButton(ResourceManager.getString("PER_HIS_23"));
        saveButton.setEnabled(false);
        clearButton = UCD.createButton(ResourceManager.getString("CLEAR"));
        clearButton.setEnabled(false);
        // These two calls act on this panel itself, not on the buttons.
        setFocusable(false);
        setOpaque(false);
        return createBtnBox();
    }
    
    /**
     * Protected so subclasses can rearrange the button row; an override reaches the buttons
     * created by initButtonPane through getSaveButton and getClearButton.
     */
    protected Box createBtnBox()
    {
        Box box = Box.createHorizontalBox();
        box.add(saveButton);
        box.add(Box.createHorizontalStrut(BUTTON_SHORT_GAP));
        box.add(clearButton);
        return box;
    }
    
    /**
     * Wraps the table in a TableScrollPane with a count area at the bottom left, no built-in
     * filter area and a button area at the top left. It then fills that button area with one row:
     * the button box, glue that pushes the filters to the right edge, then the filter row.
     */
    protected JComponent createTablePane(JButton refreshButton)
    {
        JPanel tablePanel = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
        tablePanel.setOpaque(false);
        tablePanel.setLayout(new BorderLayout());
        this.tabTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        TableScrollPane tableScrollPane = TableScrollPane.createTablePane(tabTable, true,
                TableScrollPane.CountArea.TABLE_LEFT_DOWN, TableScrollPane.FilterArea.NONE,
                TableScrollPane.ButtonArea.TABLE_LEFT_UP);
        JComponent hbox = UCD.buildHorizotalBox(null, initButtonPane(), Box
                .createHorizontalGlue(), initTopFilterPane(refreshButton));
        tableScrollPane.addComponent2ButtonArea(UCD.buildVBoxTop(5, hbox,
                Box.createVerticalStrut(1)));
        tablePanel.add(tableScrollPane, BorderLayout.CENTER);
        return tablePanel;
    }

    /**
     * Creates empty device and level combo boxes at fixed sizes of 100x23 and 95x23, a keyword
     * filter bound to the table and a disabled clear-filter button. It lays them out left to right
     * with 12-pixel gaps and puts the refresh button last.
     */
    protected Box initTopFilterPane(JButton refreshButton)
    {
        Box filterBox = Box.createHorizontalBox();
        deviceComboBox = new JComboBox();
        Dimension deviceDimension = new Dimension(100, 23);
        UCD.setJComponentSize(deviceComboBox, deviceDimension);
        levelComboBox = new JComboBox();
        Dimension levelDim = new Dimension(95, 23);
        levelComboBox.setPreferredSize(levelDim);
        levelComboBox.setMinimumSize(levelDim);
        levelComboBox.setMaximumSize(levelDim);
        clearFilterButton = UCD.createButton(ResourceManager
                .getString("EVENT_MANAGER_CLEAR_FILTER"));
        filterBox.add(deviceComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(levelComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        // Needs tabTable to be set already, because the filter is built on it.
        keywordFilter = new KeywordFilterField(tabTable);
        filterBox.add(keywordFilter);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(clearFilterButton);
        clearFilterButton.setEnabled(false);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(refreshButton);
        return filterBox;
    }

    public KeywordFilterField getKeywordFilter()
    {
        return keywordFilter;
    }

    /**
     * Replaces only the field; the component already placed in the filter row by initTopFilterPane
     * stays in the layout. The other control setters behave the same way.
     */
    public void setKeywordFilter(KeywordFilterField keywordFilter)
    {
        this.keywordFilter = keywordFilter;
    }

    public JComboBox getDeviceComboBox()
    {
        return deviceComboBox;
    }

    public void setDeviceComboBox(JComboBox deviceComboBox)
    {
        this.deviceComboBox = deviceComboBox;
    }

    public JComboBox getLevelComboBox()
    {
        return levelComboBox;
    }

    public void setLevelComboBox(JComboBox levelComboBox)
    {
        this.levelComboBox = levelComboBox;
    }

    public JButton getClearButton()
    {
        return clearButton;
    }

    public void setClearButton(JButton clearButton)
    {
        this.clearButton = clearButton;
    }

    public JButton getSaveButton()
    {
        return saveButton;
    }

    public void setSaveButton(JButton saveButton)
    {
        this.saveButton = saveButton;
    }

    public JButton getClearFilterButton()
    {
        return clearFilterButton;
    }

    public void setClearFilterButton(JButton clearFilterButton)
    {
        this.clearFilterButton = clearFilterButton;
    }

    public IsmTable getTabTable()
    {
        return tabTable;
    }

    /**
     * init uses whichever table is set when it runs; setting a new one afterwards does not rebuild
     * the layout.
     */
    public void setTabTable(IsmTable tabTable)
    {
        this.tabTable = tabTable;
    }
}
