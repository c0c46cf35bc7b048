/*
 * Puts a button in an IsmTable's header corner that opens a checkbox list of every model column,
 * letting the user show or hide columns. Handler rebuilds the popup on each mouse release from the
 * model's column names, visible column ids and fixed-visible ids. It also toggles the hover flag
 * that the unify-style painting uses for highlighting. All checkboxes share one
 * CheckBoxItemListener, which edits the model's visible-id list and fires a structure change
 * between adjustStructure(true) and adjustStructure(false). Because a structure change drops the
 * sort keys and the row selection, the listener saves the first sort key and the selected rows
 * first, then restores them.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyTableHeaderUI;
import com.huawei.ism.util.Utils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.RowSorter;
import javax.swing.RowSorter.SortKey;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * This class is a button to be added to the corner of the table,
 * it will pop-upa menu which can be used to do column selection.
 * 
 */
final class TableCornerButton extends JButton
{
    
    /** serialVersionUID*/
    private static final long serialVersionUID = 547421446152519918L;
    
    /** Whether need to paint the unify style*/
    private boolean isRecovered = false;
    
    /**
     * The constructor of TableCornerButton class
     * @param table  ISM table object which want to add corner button
     */
    TableCornerButton(IsmTable table)
    {
        super();
        
        // The icon is resolved relative to this class's package.
        URL url = TableCornerButton.class.getResource("images/columnSelect.png");
        setIcon(new ImageIcon(url));
        setFocusable(false);
        setBorderPainted(false);
        // No content fill, yet opaque with the header background, so the button blends with the
        // table header.
        setContentAreaFilled(false);
        setOpaque(true);
        setBackground(UIManager.getColor("TableHeader.background"));
        
        addMouseListener(new Handler(table, this));
        setToolTipText(ResourceManager.getString("COMMON.TABLECORNERBUTTON_TOOLTIPS_DESC"));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI()
    {
        super.updateUI();
        // After a look-and-feel change only the armor style re-reads the header background; other
        // styles keep the colour set earlier.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor)
        {
            setBackground(UIManager.getColor("TableHeader.background"));
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintBorder(Graphics graphics)
    {
        super.paintBorder(graphics);
        // Outside the blue style a white line is drawn on the bottom pixel row, e.g. from (0,17)
        // to (19,17) on a 20x18 button.
        if (!IsmPlafUtils.isBlueStyle())
        {
            Dimension size = getSize();
            graphics.setColor(Color.WHITE);
            graphics.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics graphics)
    {
        // In unify style the background is painted here instead of by the button UI, highlighted
        // while focused or hovered, and the icon is centred by hand.
        if (!IsmPlafUtils.isUnifyStyle())
        {
            super.paintComponent(graphics);
            return;
        }
        UnifyTableHeaderUI.paintBackGroud(this, graphics, isFocusOwner() || isRecovered);
        
        Dimension size = getSize();
        Icon ic = getIcon();
        if (null != ic)
        {
            // For example, a 16x16 icon on a 24x20 button is drawn at (4,2).
            ic.paintIcon(this, graphics, (size.width - ic.getIconWidth()) / 2,
                    (size.height - ic.getIconHeight()) / 2);
        }
    }
    
    /**
     * Set the hover state of the button and switch the cursor accordingly.
     * 
     * @param bol true to show the hand cursor and the highlighted background
     */
    public void setRecovered(boolean bol)
    {
    	// Only updates the cursor and the flag; callers must repaint to show the new background.
    	if(bol)
    	{
    		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    	}
    	else
    	{
    		setCursor(Cursor.getDefaultCursor());
    	}
        isRecovered = bol;
    }
    
    /**
     * Mouse listener class to catch the mouse click event.
     */
    private static final class Handler extends MouseAdapter
    {
        private IsmTable ismTable;
        /**
         * Created once per handler, so the checkboxes of every popup share this listener.
         */
        private CheckBoxItemListener listener;
        private TableCornerButton tableCornerButton;
        
        /**
         * The constructor of Handler class
         * 
         * @param ismTable The table that the corner control added in
         * @param tableCornerButton The corner button
         */
        public Handler(IsmTable ismTable, TableCornerButton tableCornerButton)
        {
            this.ismTable = ismTable;
            this.tableCornerButton = tableCornerButton;
            listener = new CheckBoxItemListener(ismTable);
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseReleased(MouseEvent me)
        {
            JButton button = (JButton)me.getSource();
            // A disabled button opens no popup.
            if (!button.isEnabled())
            {
                return;
            }
            
            // A new popup is built on each release, so it always reflects the model's current
            // visible columns.
            JPopupMenu popmenu = new JPopupMenu();
            
            Map<String, Boolean> columns = getColumn();
            
            List<String> disableColumn = getFixedVisibleColumn();
            
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBackground(Color.WHITE);
            
            String columnName = null;
            boolean isSelected = false;
            JCheckBox checkBox = null;
            for (Map.Entry<String, Boolean> entry : columns.entrySet())
            {
                columnName = entry.getKey();
                isSelected = entry.getValue();
                checkBox = new JCheckBox(columnName, isSelected);
                // Fixed columns are forced selected and disabled so they can't be hidden. This
                // happens before the listener is attached, so no item event fires.
                if (disableColumn.contains(columnName))
                {
                    checkBox.setEnabled(false);
                    checkBox.setSelected(true);
                }
                // Attached after the initial state is set, so building the boxes triggers no
                // column change.
                checkBox.addItemListener(listener);
                panel.add(checkBox);
            }
            panel.setBorder(new EmptyBorder(0, 4, 0, 4));
            
            popmenu.add(panel);
            
            // The popup opens at the release point, in the coordinates of the component that got
            // the event.
            popmenu.show(me.getComponent(), me.getX(), me.getY());

            // mousePressed cleared the highlight; if the pointer is still over the button, hover
            // state is restored.
            if(tableCornerButton.isEnabled() && tableCornerButton.contains(me.getPoint()) )
            {
            	 tableCornerButton.setRecovered(true);
                 tableCornerButton.repaint();
            }
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseEntered(MouseEvent e) {
        	if(tableCornerButton.isEnabled() )
        	{
        		tableCornerButton.setRecovered(true);
                tableCornerButton.repaint();
        	}
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseExited(MouseEvent e) {
        	tableCornerButton.setRecovered(false);
            tableCornerButton.repaint();
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public void mousePressed(MouseEvent e) {
        	// Pressing clears the hover highlight and the hand cursor.
        	tableCornerButton.setRecovered(false);
        	tableCornerButton.repaint();
        }
        
        /**
         * Get the whole column name list and the visible/invisible status.
         * 
         * @return Map The map whose key is the column name and the value indicate whether the column is visible
         */
        private Map<String, Boolean> getColumn()
        {
            // LinkedHashMap keeps the model's column order for the checkboxes. Duplicate names
            // collapse into one entry whose value comes from the last occurrence.
            Map<String, Boolean> columnMap = new LinkedHashMap<String, Boolean>();
            IsmAbstractTableModel model = (IsmAbstractTableModel)ismTable.getModel();
            
            String[] normalColumns = model.getAllColumnNames();
            int[] extendColumnID = model.getVisibleColumns();
            
            String name = null;
            for (int i = 0; i < normalColumns.length; i++)
            {
                name = normalColumns[i];
                columnMap.put(name, false);
                // Index i is visible if it appears anywhere in the visible ids. E.g. names [A,B,C]
                // with ids {2,0} give A=true, B=false, C=true; ids out of range match nothing.
                for (int id : extendColumnID)
                {
                    if (i == id)
                    {
                        columnMap.put(name, true);
                        break;
                    }
                }
            }
            return columnMap;
        }
        
        /**
         * Get the fixed column name list.
         * 
         * @return List The fixed column name list
         */
        private List<String> getFixedVisibleColumn()
        {
            List<String> columns = new ArrayList<String>(0);
            
            IsmAbstractTableModel model = (IsmAbstractTableModel)ismTable.getModel();
            
            String[] normalColumns = model.getAllColumnNames();
            int[] visibleIDsForever = model.getFixedVisiableColumn();

            // Uses the same index matching as getColumn, so the names come back in model column
            // order.
            for (int i = 0; i < normalColumns.length; i++)
            {
                for (int id : visibleIDsForever)
                {
                    if (id == i)
                    {
                        columns.add(normalColumns[i]);
                        break;
                    }
                }
            }
            return columns;
        }
        
    }
    
    /**
     * The class to process the check box item state change
     * 
     */
    private static class CheckBoxItemListener implements ItemListener, Serializable
    {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 2366559968507743906L;
        
        /** ISM table*/
        private IsmTable ismTable;
        
        /**
         * The constructor of CheckBoxItemListener class
         * 
         * @param ismTable the target table 
         */
        public CheckBoxItemListener(IsmTable ismTable)
        {
            this.ismTable = ismTable;
        }

        /**
         * {@inheritDoc}
         */
        public void itemStateChanged(ItemEvent source)
        {
            // Paired with adjustStructure(false) at the end, bracketing the structure change and
            // its repair.
            ismTable.adjustStructure(true);
            IsmAbstractTableModel model = (IsmAbstractTableModel)ismTable.getModel();
            
            Map<Integer, SortKey> sortKeyMap = new HashMap<Integer, RowSorter.SortKey>(0);
            RowSorter<? extends TableModel>  rowSorter = ismTable.getRowSorter();
            if(null != rowSorter)
            {
                List<? extends SortKey> sortKeys = rowSorter.getSortKeys();
                // Only the first sort key is kept, matching single-column sorting.
                if(!Utils.isNullList(sortKeys)) //单选排序，只保存一个
                {
                    SortKey sortKey = sortKeys.get(0);
                    // Sort keys hold view column indexes; the visible-id list maps one to a model
                    // column id. E.g. with ids [0,3,5], a sort on view column 2 is stored under id
                    // 5.
                    int visibleColumnID = model.getVisibleColIds().get(sortKey.getColumn());
                    sortKeyMap.put(visibleColumnID, sortKey);
                }
            }
            
            List<String> columnNames = Arrays.asList(model.getAllColumnNames());
            String selText = ((JCheckBox)source.getSource()).getText();
            // The checkbox text is matched against all column names to find the model id; with
            // duplicate names the first match wins.
            int selID = columnNames.indexOf(selText);
            
            if (source.getStateChange() == ItemEvent.SELECTED)
            {
                // The new id is appended, so a column that is shown again appears last in the
                // view.
                model.getVisibleColIds().add(selID);
            }
            else
            {
                // Integer.valueOf makes this remove by value, not by list position.
                model.getVisibleColIds().remove(Integer.valueOf(selID));
            }

            // Rows are saved as row objects, not indexes, because view positions can change once
            // columns and sorting are rebuilt.
            List<TableRow> tableRows = saveSelectedRow(model);
            model.fireTableStructureChanged();
            reSort(model, rowSorter, sortKeyMap);
            resetSelectedRow(model, tableRows);
            ismTable.adjustStructure(false);
        }
        
        /**
         * Re-sort
         * @param model      The normal table model
         * @param rowSorter  The row sorter
         * @param sortKeyMap The map which contain visible column ID and sort key
         */
        private void reSort(IsmAbstractTableModel model, RowSorter<? extends TableModel> rowSorter, Map<Integer, SortKey> sortKeyMap)
        {
            List<SortKey> newSortKeys = new ArrayList<SortKey>(0);
            int viewColumn = 0;
            for(Map.Entry<Integer, SortKey> entry : sortKeyMap.entrySet())
            {
                // Finds the sorted column's new view position. E.g. ids [0,3,5] sorted on id 5;
                // hiding 3 gives [0,5], so the key moves to view column 1.
                viewColumn = model.getVisibleColIds().indexOf(entry.getKey());
                // If the sorted column was just hidden, indexOf gives -1, no key is rebuilt and
                // the sorter is left unchanged.
                if(-1 != viewColumn)
                {
                    SortKey sortKey = new SortKey(viewColumn, entry.getValue().getSortOrder());
                    newSortKeys.add(sortKey);
                }
            }
            if(!newSortKeys.isEmpty())
            {
                rowSorter.setSortKeys(newSortKeys);
                // Re-installs the same sorter on the table after the structure change.
                ismTable.setRowSorter(rowSorter);
            }
        }
        
        /**
         * Selected related row.
         * @param model The table model
         * @param tableRows  The changed selected row data list
         */
        private void resetSelectedRow(IsmAbstractTableModel model, List<TableRow>  tableRows)
        {
            // With no saved selection, nothing is reselected.
            if(null == tableRows || tableRows.isEmpty())
            {
                return;
            }
            int[] viewIndexs = new int[tableRows.size()];
            
            TableRow tableRow = null;
            int modelIndex  = 0;
            int rowIndexToView = 0;
            for(int i = 0; i < viewIndexs.length; i++)
            {
                tableRow = tableRows.get(i);
                // Each saved row is located again in the model and then mapped to the view, since
                // sorting may have reordered it.
                modelIndex = model.getRowIndex(tableRow);
                rowIndexToView = ismTable.convertRowIndexToView(modelIndex);
                viewIndexs[i] = rowIndexToView;
            }
            
            // Sorting lets consecutive rows merge into runs. E.g. [7,2,3,4] becomes [2,3,4,7] and
            // yields the intervals 2–4 and 7–7.
            Arrays.sort(viewIndexs);
            
            int startIndex = -1;
            int endIndex   = -1;
            for(int i = 0; i < viewIndexs.length; i++)
            {
                rowIndexToView = viewIndexs[i];
                if(-1 == startIndex)
                {
                    startIndex = rowIndexToView;
                    endIndex   = rowIndexToView;
                }
                else if(rowIndexToView - 1 == endIndex)
                {
                    endIndex   = rowIndexToView;
                }
                else
                {
                    // A gap ends the current run; it is added to the selection and a new run
                    // starts at this row.
                    ismTable.addRowSelectionInterval(startIndex, endIndex);
                    startIndex = rowIndexToView;
                    endIndex   = rowIndexToView;
                }
            }
            // The last run is only flushed here, after the loop.
            if(-1 != startIndex && -1 != endIndex)
            {
                ismTable.addRowSelectionInterval(startIndex, endIndex);
            }
            
        }
        
        /**
         * Save the selected row datas.
         * 
         * @param model The table model
         * @return List The TableRow data of the selected rows
         */
        private List<TableRow> saveSelectedRow(IsmAbstractTableModel model)
        {
            int[] selectedRows = ismTable.getSelectedRows();
            List<TableRow> tableRows = new ArrayList<TableRow>(0);
            
            int modelRow = 0;
            for(int row : selectedRows)
            {
                // Selected view rows are converted to model rows because the sorter may have
                // reordered them.
                modelRow = ismTable.convertRowIndexToModel(row);
                // Rows for which the model returns null are skipped, so the saved list can be
                // shorter than the selection.
                if(null != model.getRow(modelRow))
                {
                    tableRows.add(model.getRow(modelRow));
                }
            }
            return tableRows;
        }
        
    }
}
