/*
 * Builds the fault-history panel from a table supplied by the caller, in three rows: a filter row
 * with device, source and level selectors, a keyword field and a clear-filter button; the table in
 * a scroll pane; and a right-aligned row of save, clear and refresh buttons. All four buttons
 * start disabled and every combo box starts empty. The panel only lays these components out, and
 * other code reaches them through the getters to fill them, attach listeners and enable them. The
 * constructor needs the table before init runs, because init uses it in both the filter row and
 * the scroll pane.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.KeywordFilterField;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * 故障历史存储的布局
 * 
 */
class FaultTabLayout extends JPanel
{
    /**
     * Button labels are read from the resource bundle once, when the class is loaded, so a later
     * locale change does not relabel them.
     */
    private static final String CLEAR_BUTTON_TEXT = ResourceManager.getString("ABSTRACT_ALARM_PANEL_CLEAR");
    
    private static final String SAVE_BUTTON_TEXT = ResourceManager.getString("ABSTRACT_ALARM_PANEL_SAVE");
    
    private static final char SAVE_BUTTON_MNEMONIC = 'A';
    
    private static final char CLEAR_BUTTON_MNEMONIC = 'C';
    
    private static final char REFRESH_BUTTON_MNEMONIC = 'R';
    
    private static final String REFRESH_BUTTON_TEXT = ResourceManager.getString("ABSTRACT_ALARM_PANEL_REFRESH");
    
    final private static long serialVersionUID = 1L;
    
    /**
     * 85 wide by 21 high for the clear and refresh buttons; the save button uses its own 100 × 21.
     */
    private static final Dimension BUTTON_DIMENSION = new Dimension(85, 21);
    
    private static final int BUTTON_SHORT_GAP = 4;
    
    private static final int BUTTON_LONG_GAP = 10;
    
    /**
     * Set as the preferred, minimum and maximum size of the device and source boxes, so the
     * horizontal Box cannot stretch or shrink them.
     */
    private static final Dimension COMBOMBOX_DIMENSION = new Dimension(200, 21);
    
    /**
     * Set as the preferred, minimum and maximum size of the whole panel, pinning it at 820 × 520
     * wherever the parent layout honors those sizes.
     */
    private static final Dimension ALARM_PANEL_DIMENSION = new Dimension(820, 520);
    
    private static final int BOX_GAP_TWELVE = 12;
    
    // 告警显示
    private IsmTable ismTable;
    
    private JButton clearFilterButton;
    
    private JButton saveButton;
    
    private JButton clearButton;
    
    private JButton refreshButton;
    
    private JComboBox deviceComboBox;
    
    private JComboBox sourceComboBox;
    
    private JComboBox levelComboBox;
    
    private KeywordFilterField keywordFilter;
    
    /**
     * The table must not be null: init calls setSelectionMode on it and passes it to the keyword
     * filter and the scroll pane.
     */
    public FaultTabLayout(IsmTable table)
    {
        this.ismTable = table;
        init();
        
    }
    
    /**
     * Stacks the filter row, the table and the button row top to bottom in a vertical Box, with
     * 12-pixel struts between them, inside an empty border of 12 top, 8 left, 9 bottom and 8
     * right.
     */
    private void init()
    {
        
        setOpaque(false);
        
        JComponent topFilter = initTopFilterPane();
        JComponent centerPane = createTablePane();
        centerPane.setOpaque(false);
        JComponent buttonPane = initButtonPane();
        // 8-pixel insets on the left and right of the button row only.
        buttonPane.setBorder(new EmptyBorder(0, 8, 0, 8));
        buttonPane.setOpaque(false);
        
        Box contentBox = Box.createVerticalBox();
        contentBox.add(topFilter);
        contentBox.add(Box.createVerticalStrut(BOX_GAP_TWELVE));
        contentBox.add(centerPane);
        contentBox.add(Box.createVerticalStrut(BOX_GAP_TWELVE));
        contentBox.add(buttonPane);
        contentBox.setBorder(new EmptyBorder(12, 8, 9, 8));
        
        // BorderLayout.CENTER gives the vertical box all of the panel's space.
        setLayout(new BorderLayout());
        add(contentBox, BorderLayout.CENTER);
        
        setPreferredSize(ALARM_PANEL_DIMENSION);
        setMaximumSize(ALARM_PANEL_DIMENSION);
        setMinimumSize(ALARM_PANEL_DIMENSION);
    }
    
    /**
     * Initialize the button pane.
     * 
     * @return <code>Box</code> the buttons' box
     */
    private Box initButtonPane()
    {
        saveButton = new JButton(SAVE_BUTTON_TEXT);
        saveButton.setEnabled(false);
        saveButton.setPreferredSize(new Dimension(100, 21));
        saveButton.setMnemonic(SAVE_BUTTON_MNEMONIC);
        
        clearButton = new JButton(CLEAR_BUTTON_TEXT);
        clearButton.setEnabled(false);
        clearButton.setPreferredSize(BUTTON_DIMENSION);
        clearButton.setMnemonic(CLEAR_BUTTON_MNEMONIC);
        
        refreshButton = new JButton(REFRESH_BUTTON_TEXT);
        refreshButton.setEnabled(false);
        refreshButton.setPreferredSize(BUTTON_DIMENSION);
        refreshButton.setMnemonic(REFRESH_BUTTON_MNEMONIC);
        return createBtnBox();
    }
    
    /**
     * Build the save, clear and refresh button box.
     * 
     * @return the box containing the save, clear and refresh buttons
     */
    protected Box createBtnBox()
    {
        
        Box box = Box.createHorizontalBox();
        
        box.add(Box.createHorizontalGlue());
        box.add(Box.createHorizontalStrut(BUTTON_SHORT_GAP));
        box.add(saveButton);
        box.add(Box.createHorizontalStrut(BUTTON_SHORT_GAP));
        box.add(clearButton);
        box.add(Box.createHorizontalStrut(BUTTON_LONG_GAP));
        box.add(refreshButton);
        return box;
        
    }
    
    /**
     * Create the table and its scroll pane.
     * 
     * @return panel holding the table's scroll pane
     */
    private JComponent createTablePane()
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setOpaque(false);
        tablePanel.setLayout(new BorderLayout());
        // Multiple-interval selection lets users pick non-adjacent rows with Ctrl as well as
        // ranges with Shift.
        ismTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        tablePanel.add(new TableScrollPane(ismTable, false, true), BorderLayout.CENTER);
        
        return tablePanel;
    }
    
    /**
     * Places the label, the device, source and level selectors, the keyword field and the
     * clear-filter button from left to right. The trailing glue absorbs any extra width, so the
     * controls stay at the left.
     */
    private Box initTopFilterPane()
    {
        Box filterBox = Box.createHorizontalBox();
        JLabel label = new JLabel(ResourceManager.getString("EVENT_MANAGER_FILTER_LABEL"));
        
        sourceComboBox = new JComboBox();
        sourceComboBox.setPreferredSize(COMBOMBOX_DIMENSION);
        sourceComboBox.setMaximumSize(COMBOMBOX_DIMENSION);
        sourceComboBox.setMinimumSize(COMBOMBOX_DIMENSION);
        
        deviceComboBox = new JComboBox();
        deviceComboBox.setPreferredSize(COMBOMBOX_DIMENSION);
        deviceComboBox.setMaximumSize(COMBOMBOX_DIMENSION);
        deviceComboBox.setMinimumSize(COMBOMBOX_DIMENSION);
        
        levelComboBox = new JComboBox();
        // The level selector is narrower, pinned at 95 × 21.
        final Dimension levelDim = new Dimension(95, 21);
        levelComboBox.setPreferredSize(levelDim);
        levelComboBox.setMinimumSize(levelDim);
        levelComboBox.setMaximumSize(levelDim);
        
        clearFilterButton = UCD.createButton(ResourceManager.getString("EVENT_MANAGER_CLEAR_FILTER"),
                'F');
        
        filterBox.add(label);
        filterBox.add(Box.createHorizontalStrut(8));
        filterBox.add(deviceComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(sourceComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(levelComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        // Built from the table field, which the constructor sets before init, so this field
        // filters the same table that the scroll pane shows.
        keywordFilter = new KeywordFilterField(ismTable);
        filterBox.add(keywordFilter);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(clearFilterButton);
        
        filterBox.add(Box.createGlue());
        // Starts disabled like the other buttons; code that gets it through getClearFilterButton
        // decides when to enable it.
        clearFilterButton.setEnabled(false);
        return filterBox;
    }
    
    public IsmTable getIsmTable()
    {
        return ismTable;
    }
    
    /**
     * Only changes the reference that getIsmTable returns; the scroll pane and keyword filter
     * built in init keep the table passed to the constructor.
     */
    public void setIsmTable(IsmTable ismTable)
    {
        this.ismTable = ismTable;
    }
    
    public JButton getClearFilterButton()
    {
        return clearFilterButton;
    }
    
    /**
     * These setters replace only the field; the component added to the layout in init stays on
     * screen.
     */
    public void setClearFilterButton(JButton clearFilterButton)
    {
        this.clearFilterButton = clearFilterButton;
    }
    
    public JButton getSaveButton()
    {
        return saveButton;
    }
    
    public void setSaveButton(JButton saveButton)
    {
        this.saveButton = saveButton;
    }
    
    public JButton getClearButton()
    {
        return clearButton;
    }
    
    public void setClearButton(JButton clearButton)
    {
        this.clearButton = clearButton;
    }
    
    public JButton getRefreshButton()
    {
        return refreshButton;
    }
    
    public void setRefreshButton(JButton refreshButton)
    {
        this.refreshButton = refreshButton;
    }
    
    public JComboBox getDeviceComboBox()
    {
        return deviceComboBox;
    }
    
    public void setDeviceComboBox(JComboBox deviceComboBox)
    {
        this.deviceComboBox = deviceComboBox;
    }
    
    public JComboBox getSourceComboBox()
    {
        return sourceComboBox;
    }
    
    public void setSourceComboBox(JComboBox sourceComboBox)
    {
        this.sourceComboBox = sourceComboBox;
    }
    
    public JComboBox getLevelComboBox()
    {
        return levelComboBox;
    }
    
    public void setLevelComboBox(JComboBox levelComboBox)
    {
        this.levelComboBox = levelComboBox;
    }
    
    public KeywordFilterField getKeywordFilter()
    {
        return keywordFilter;
    }
    
    public void setKeywordFilter(KeywordFilterField keywordFilter)
    {
        this.keywordFilter = keywordFilter;
    }
    
}
