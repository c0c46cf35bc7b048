/*
 * Builds the fixed-size event tab by stacking, from top to bottom, a device-selection row, a
 * gradient separator, a filter row, the event table in a scroll pane and a right-aligned save
 * button. The constructor stores the table before init runs, because both the table pane and the
 * keyword filter are built around it. All three buttons start disabled and the combo boxes start
 * empty; nothing here fills or enables them, so that work is left to callers using the getters.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.control.IsmGradientSeperator;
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

class EventTabLayout extends JPanel
{
    private static final String SAVE_BUTTON_TEXT = ResourceManager
            .getString("ABSTRACT_ALARM_PANEL_SAVE");

    private static final char SAVE_BUTTON_MNEMONIC = 'A';

    private static final char REFRESH_BUTTON_MNEMONIC = 'Q';

    private static final String REFRESH_BUTTON_TEXT = ResourceManager
            .getString("ABSTRACT_ALARM_PANEL_QUERY");

    private static final long serialVersionUID = 1L;

    /**
     * Fixed 85x21 size for the query button; the save button uses its own 100x21 size.
     */
    private static final Dimension BUTTON_DIMENSION = new Dimension(85, 21);

    /**
     * Used as the preferred, minimum and maximum size of the device and source combo boxes, so
     * BoxLayout never stretches or shrinks them.
     */
    private static final Dimension COMBOMBOX_DIMENSION = new Dimension(200, 21);

    /**
     * init sets this as the preferred, minimum and maximum size, so the tab stays 820x520 whatever
     * its container does.
     */
    private static final Dimension ALARM_PANEL_DIMENSION = new Dimension(820,
            520);

    private static final int BOX_GAP_TWELVE = 12;

    private IsmTable eventTable;

    private JButton clearFilterButton;

    private JButton saveButton;

    private JButton queryButton;

    private JComboBox deviceComboBox;

    private JComboBox sourceComboBox;

    private JComboBox levelComboBox;

    private KeywordFilterField keywordFilter;

    public EventTabLayout(IsmTable table)
    {
        eventTable = table;
        init();
    }

    public void init()
    {
        setOpaque(false);

        // The rows are built in a different order from how they are stacked; only the contentBox
        // calls below fix what appears where.
        JComponent filterBox = initTopFilterPane();

        JComponent selectDeviceBox = initDeviceChoosePane();

        JComponent centerPane = createTablePane();
        centerPane.setOpaque(false);

        JComponent buttonPane = initButtonPane();
        buttonPane.setBorder(new EmptyBorder(0, 8, 0, 8));
        buttonPane.setOpaque(false);

        Box contentBox = Box.createVerticalBox();
        contentBox.add(selectDeviceBox);
        contentBox.add(Box.createVerticalStrut(8));

        IsmGradientSeperator seperator = new IsmGradientSeperator();
        // getWidth is still 0 before layout, so only the height matters here; the 4-pixel maximum
        // height keeps the vertical box from stretching the separator.
        seperator.setPreferredSize(new Dimension(seperator.getWidth(), 4));
        seperator.setMaximumSize(new Dimension((int) seperator
                .getMaximumSize().getWidth(), 4));
        contentBox.add(seperator);

        contentBox.add(Box.createVerticalStrut(8));
        contentBox.add(filterBox);

        contentBox.add(Box.createVerticalStrut(BOX_GAP_TWELVE));
        contentBox.add(centerPane);
        contentBox.add(Box.createVerticalStrut(BOX_GAP_TWELVE));
        contentBox.add(buttonPane);
        // Outer padding is 12 at the top, 8 on the left and right, and 9 at the bottom.
        contentBox.setBorder(new EmptyBorder(12, 8, 9, 8));

        setLayout(new BorderLayout());
        add(contentBox, BorderLayout.CENTER);

        setPreferredSize(ALARM_PANEL_DIMENSION);
        setMaximumSize(ALARM_PANEL_DIMENSION);
        setMinimumSize(ALARM_PANEL_DIMENSION);
    }

    private Box initButtonPane()
    {
        saveButton = new JButton(SAVE_BUTTON_TEXT);
        saveButton.setEnabled(false);
        saveButton.setPreferredSize(new Dimension(100, 21));
        saveButton.setMnemonic(SAVE_BUTTON_MNEMONIC);

        // createBtnBox is protected and reads saveButton, so the button must be created before
        // this call; an override decides what the button row holds.
        return createBtnBox();
    }

    protected Box createBtnBox()
    {
        Box box = Box.createHorizontalBox();
        // Leading glue pushes the save button to the right edge.
        box.add(Box.createHorizontalGlue());
        box.add(saveButton);
        return box;
    }

    private JComponent createTablePane()
    {
        // table
        JPanel tablePanel = new JPanel();
        tablePanel.setOpaque(false);
        tablePanel.setLayout(new BorderLayout());
        // Allows several rows to be selected, including separate ranges.
        eventTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        TableScrollPane scrollPane = new TableScrollPane(eventTable, false, true);
        tablePanel.add(scrollPane, BorderLayout.CENTER);

        return tablePanel;
    }

    private Box initTopFilterPane()
    {
        Box filterBox = Box.createHorizontalBox();

        JLabel label = new JLabel(ResourceManager.getString("EVENT_MANAGER_FILTER_LABEL"));
        
        // The raw-typed field holds a JComboBox<String>; all three of its sizes are fixed at 95x21
        // so the filter row cannot stretch it.
        levelComboBox = new JComboBox<String>();
        Dimension levelDim = new Dimension(95, 21);
        levelComboBox.setPreferredSize(levelDim);
        levelComboBox.setMinimumSize(levelDim);
        levelComboBox.setMaximumSize(levelDim);
        clearFilterButton = UCD.createButton(
                ResourceManager.getString("EVENT_MANAGER_CLEAR_FILTER"),
                'F');

        filterBox.add(label);
        filterBox.add(Box.createHorizontalStrut(8));
        filterBox.add(levelComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));

        // Built from eventTable, which the constructor sets before init, so this line must not
        // move ahead of that assignment.
        keywordFilter = new KeywordFilterField(eventTable);
        filterBox.add(keywordFilter);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(clearFilterButton);
        // Trailing glue keeps the filter controls packed to the left.
        filterBox.add(Box.createGlue());

        clearFilterButton.setEnabled(false);
        return filterBox;
    }

    private Box initDeviceChoosePane()
    {
        Box filterBox = Box.createHorizontalBox();

        JLabel label = new JLabel(ResourceManager
                .getString("EVENT_MANAGER_SELECT_DEVICE_LABEL"));
        queryButton = new JButton(REFRESH_BUTTON_TEXT);
        queryButton.setEnabled(false);
        queryButton.setPreferredSize(BUTTON_DIMENSION);
        queryButton.setMnemonic(REFRESH_BUTTON_MNEMONIC);

        sourceComboBox = new JComboBox<String>();

        sourceComboBox.setPreferredSize(COMBOMBOX_DIMENSION);
        sourceComboBox.setMaximumSize(COMBOMBOX_DIMENSION);
        sourceComboBox.setMinimumSize(COMBOMBOX_DIMENSION);

        deviceComboBox = new JComboBox<String>();

        deviceComboBox.setPreferredSize(COMBOMBOX_DIMENSION);
        deviceComboBox.setMaximumSize(COMBOMBOX_DIMENSION);
        deviceComboBox.setMinimumSize(COMBOMBOX_DIMENSION);

        filterBox.add(label);
        filterBox.add(Box.createHorizontalStrut(8));
        // Order in the row: label, device combo, source combo, then the query button, with glue
        // after them.
        filterBox.add(deviceComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(sourceComboBox);
        filterBox.add(Box.createHorizontalStrut(BOX_GAP_TWELVE));
        filterBox.add(queryButton);
        filterBox.add(Box.createGlue());

        return filterBox;
    }

    public JButton getClearFilterButton()
    {
        return clearFilterButton;
    }

    /**
     * Only replaces the field; the button already placed in the layout stays there, so the getter
     * then returns a component that is not shown. The other setters behave the same way.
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

    public JButton getQueryButton()
    {
        return queryButton;
    }

    public void setQueryButton(JButton queryButton)
    {
        this.queryButton = queryButton;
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
