package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.UCD;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The JPanel use for show table line count and selected line count.
 * 
 */
public class TableCountPane extends JPanel
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7517962469256940841L;
    
    /** ismTable reference*/
    private IsmTable ismTable = null;
    
    /** Label to display total Items in the table */
    private JLabel totalCount = new JLabel("0");
    
    /** label with the items text */
    private JLabel countLable = new JLabel(ResourceManager.getString("ITEMS"));
    
    /** Label to display the number of table rows selected */
    private JLabel selectCount = new JLabel("0");
    
    /**
     * The constructor of TableCountPane class
     * 
     */
    public TableCountPane()
    {
        
    }
    
    /**
     * The constructor of TableCountPane class
     * 
     * @param table the table whose rows are counted
     */
    public TableCountPane(IsmTable table)
    {
        // ismTable must not be null, since updateRowCount and addHandler use it right away; the
        // no-argument constructor builds an empty pane with no listeners.
        ismTable = table;
        // The counts are filled before the listeners are added, so the labels are correct from the
        // start.
        updateRowCount();
        doLayoutUI();
        addHandler();
    }
    
    /**
     * Layout the UI components
     */
    private void doLayoutUI()
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        add(Box.createHorizontalStrut(8));
        // A separate ITEMS label is added here; the countLable field returned by getCountLable is
        // never added to this panel.
        add(new JLabel(ResourceManager.getString("ITEMS")));
        add(Box.createHorizontalStrut(5));
        add(totalCount);
        add(new JLabel(ResourceManager.getString("SELECTED")));
        add(Box.createHorizontalStrut(5));
        add(selectCount);
        add(Box.createHorizontalStrut(8));
        // Narrower count labels are used in the firmware upgrade scene; the height is 25 in both
        // cases.
        if (CommonUtil.isFwUpgradeScene())
        {
            UCD.setJComponentSize(totalCount, 30, 25);
            UCD.setJComponentSize(selectCount, 30, 25);
        }
        else
        {
            UCD.setJComponentSize(totalCount, 50, 25);
            UCD.setJComponentSize(selectCount, 50, 25);
        }
    }
    
    /**
     * Update the total count and selected count
     */
    private void updateRowCount()
    {
        int rowCount = ismTable.getRowCount();
        int selRowCount = ismTable.getSelectedRowCount();
        
        totalCount.setText("" + rowCount);
        selectCount.setText("" + selRowCount);
    }
    
    /**
     * Add selection, model and sorter listeners to update the table count and selected count
     */
    private void addHandler()
    {
        ListSelectionModel selectionModel = ismTable.getSelectionModel();
        selectionModel.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                updateRowCount();
            }
        });
        // Model events change the row count, while selection events below change only the selected
        // count; both recompute the two labels.
        TableModel tableModel = ismTable.getModel();
        tableModel.addTableModelListener(new TableModelListener()
        {
            /**
             * {@inheritDoc}
             */
             public void tableChanged(TableModelEvent e)
            {
                updateRowCount();
            }
        });
        // Listeners are attached only to the sorter present at construction, so a sorter set
        // later, for example by a column toggle, gets no sorter listener here.
        RowSorter<? extends TableModel>  sorter = ismTable.getRowSorter();
        if(null != sorter)
        {
            sorter.addRowSorterListener(new RowSorterListener()
            {
                
                public void sorterChanged(RowSorterEvent e)
                {
                    updateRowCount();
                }
            });
        }
    }
    
    /**
     * Get the the items count lable control.
     * 
     * @return count lable
     */
    public JLabel getCountLable()
    {
        return countLable;
    }
    
    /**
     * Get the the selected items count lable control.
     * 
     * @return select count lable
     */
    public JLabel getSelectLable()
    {
        return selectCount;
    }
    
    /**
     * @return the ismTable
     */
    public IsmTable getIsmTable()
    {
        return ismTable;
    }

    /**
     * @param ismTable the ismTable to set
     */
    public void setIsmTable(IsmTable ismTable)
    {
        // Only replaces the reference; listeners stay on the previous table and the labels are not
        // refreshed.
        this.ismTable = ismTable;
    }


}
