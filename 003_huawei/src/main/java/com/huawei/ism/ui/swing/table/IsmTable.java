package com.huawei.ism.ui.swing.table;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.ui.swing.plaf.armor.ArmorBorders;
import com.huawei.ism.ui.swing.plaf.armor.ArmorLookAndFeel;
import com.huawei.ism.ui.swing.plaf.unify.UnifyLookAndFeel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.slf4j.Logger;

/**
 * Table with mouse rollover tracking, cell actions, custom cell renderers/editors
 * and a row sorter that keeps the selection across sorting.
 * 
 */
public class IsmTable extends JTable {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(IsmTable.class);

    /**
     * Current row that has mouse rollover
     */
    private int curRolloverRow = -1;
    
    
	/**
     * Current column that has mouse rollover
     */
    private int curRolloverColumn = -1;
    
    
    /**
     * status of table structure adjusting
     */
    private boolean structureAdjusting;
    
    /**
     * comparator used sort table column
     */
    private static final Comparator<?> ISMTABLE_COMPARATOR = new ComparableComparator();
    
    /**
     * Create a table with mouse listeners, custom cell renderers and
     * single selection mode.
     * 
     * @param model
     *            :a table model
     */
    public IsmTable(TableModel model) {
        this(model, false);
    }
    
    
    /**
     * Create a table.
     * 
     * @param model
     *            : the table model
     * @param isSimpleTable
     *            : if true, no mouse listeners, custom renderers or selection mode are set
     */
    public IsmTable(TableModel model, boolean isSimpleTable) {
        super(model);

        if (!isSimpleTable) {
            addMouseMotionListener(new TableMouseMotion());
            addMouseListener(new TableMouse());
            
            initTableProperties();
            /*default a table can just be a selection mode*/
            getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        addKeyListener(new IsmTableKeyListener());

        // The sorter wraps dataModel, the model just passed to super, so sorting and filtering
        // work on the same rows the table shows.
        TableRowSorter<TableModel> sorter = new IsmTableRowSorter(dataModel);
        setRowSorter(sorter);
        // With sortsOnUpdates, model changes re-sort the view at once, so view indexes can move
        // after any update; always convert through convertRowIndexToModel before reading rows.
        sorter.setSortsOnUpdates(true);

        setRowHeight(UIManager.getInt("IsmTable.rowHeight"));
        setFillsViewportHeight(true);
        
        
        
        LookAndFeel laf = UIManager.getLookAndFeel();
        // Under the Armor and Unify look and feels, vertical grid lines are hidden and only one
        // pixel of vertical spacing is left, which draws horizontal row separators only.
        if (laf instanceof ArmorLookAndFeel || laf instanceof UnifyLookAndFeel) {
            setShowVerticalLines(false);
            setIntercellSpacing(new Dimension(0, 1));
        }
        // This runs after the look and feel settings so that header widths are measured with the
        // final header renderer.
        fitTableColumns(this);
    }

    
    
    /**
     * override JTable function, hyperlink cells are always editable
     * 
     * @param rowInt
     * @param colInt
     * @return
     */
    @Override
    public boolean isCellEditable(int rowInt, int colInt) {
    	// A MutliHyperLink value makes the cell editable whatever the model says, so clicks reach
    	// its link editor returned by getCellEditor.
    	Object value = getValueAt(rowInt, colInt);
    	if(value instanceof MutliHyperLink){
    		return true;
    	}
    	return super.isCellEditable(rowInt, colInt);
    }
    
    
    /** 
     * Fit the columns width with the headerCell rendering components. 
     */  
    @SuppressWarnings("unchecked")
	public void fitTableColumns(JTable myTable){  
        JTableHeader header = myTable.getTableHeader();   
        if(null == header){
        	return;
        }
        
        Enumeration<TableColumn> columns = myTable.getColumnModel().getColumns();
        if(null == columns){
        	return;
        }
        
        TableColumn column = null;
        int col = 0; 
        Component tableCellRendererComponent = null;
        int colPrefWidth = 0;
        int colWidth = 0;
        
        while (columns.hasMoreElements()) {  
            column = columns.nextElement();  
            col = header.getColumnModel().getColumnIndex(column.getIdentifier());  
            
            
            
            // Row -1 asks the header's default renderer for a header cell, so the measured width
            // is that of the identifier text, not of any data value.
            tableCellRendererComponent = myTable.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(myTable, column.getIdentifier(), false, false, -1, col);  
            if(null == tableCellRendererComponent){
            	throw new NullPointerException();
            }
            
            colPrefWidth = (int) tableCellRendererComponent.getPreferredSize().getWidth();  
            colWidth = column.getWidth();  
            // Columns are only widened, never narrowed: a column already wider than its header
            // text keeps its preferred width.
            if (colPrefWidth > colWidth) {  
                column.setPreferredWidth(colPrefWidth);  
            }  
        }  
    }  
    
    
    /**
     * add a list selection listener
     * 
     * @param listSelectionListener
     */
    public void addListSelectionListener(ListSelectionListener listSelectionListener) {
        getSelectionModel().addListSelectionListener(listSelectionListener);
    }

    /**
     * This KeyListener moves the focus out of the table when tab is pressed
     */
    private static final class IsmTableKeyListener extends KeyAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
                IsmTable ismTable = (IsmTable) e.getSource();
                ismTable.transferFocus();
                e.consume();
            }
        }
    }

    private static class ComparableComparator implements Comparator, Serializable {
    	private static final long serialVersionUID = -5317298981889001720L;
    	/**
         * dotted numbers, such as IP addresses or version numbers
         */
        private static final String IP_VERSION_REGEX = "^(\\d+\\.)*\\d+$";
        

        @SuppressWarnings("unchecked")
        public int compare(Object o1, Object o2) {
            // Values of different classes are compared by their toString text, so mixed column
            // contents still sort without a ClassCastException; a null value would throw here.
            if (o1.getClass().equals(o2.getClass())) {
                return compareSameClassObjects(o1, o2);
            } else {
                return o1.toString().compareTo(o2.toString());
            }
        }

        @SuppressWarnings("unchecked")
        private int compareSameClassObjects(Object o1, Object o2) {
            // Numbers such as 1.5 and 1.25 compare by value, never part by part as dotted numbers.
            if (!(o1 instanceof Number) && o1.toString().matches(IP_VERSION_REGEX) && o2.toString().matches(IP_VERSION_REGEX)) {
                return compareIpOrVersionNumbers(o1.toString(), o2.toString());
            }
            // Same-class values that are not dotted numbers must implement Comparable, or this
            // cast throws.
            return ((Comparable) o1).compareTo(o2);

        }

        private int compareIpOrVersionNumbers(String s1, String s2) {
            String[] parts1 = s1.split("\\.");
            String[] parts2 = s2.split("\\.");
            int comparison;
            for (int i = 0; i < Math.min(parts1.length, parts2.length); i++) {
                // Parts are compared as whole numbers of any length, so ten-digit parts sort too.
                comparison = new BigInteger(parts1[i]).compareTo(new BigInteger(parts2[i]));
                if (comparison != 0)
                    return comparison;
            }
            // When all shared parts are equal the shorter string sorts first, so "1.2" comes
            // before "1.2.0".
            return parts1.length - parts2.length;
        }
    }

    /**
     * Sorter using the shared comparator for every column and keeping the selection after sorting.
     */
    private final class IsmTableRowSorter extends TableRowSorter<TableModel> {
        /**
         * Constructor
         * 
         * @param model
         */
        private IsmTableRowSorter(TableModel model) {
            super(model);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Comparator<?> getComparator(int column) {
            // Every column uses the shared comparator, so the dotted-number ordering applies to
            // all columns regardless of the model's column class.
            return ISMTABLE_COMPARATOR;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setRowFilter(RowFilter<? super TableModel, ? super Integer> filter) {
            super.setRowFilter(filter);
            // Notify that the filter has changed
            fireFilterChanged();
        }

        @Override
        public void toggleSortOrder(int column) {
            try {
                // Convert from view to model coordinate
                int[] selRows = getSelectedRows();
                for (int i = 0; i < selRows.length; i++) {
                    selRows[i] = IsmTable.this.convertRowIndexToModel(selRows[i]);
                }

                // Clear the current selection to old rows not be selected when sort.
                clearSelection();

                super.toggleSortOrder(column);
                int startIndex = -1;
                int endIndex = -1;
                int rowIndexToView;

                // Convert from model to view coordinate
                for (int i = 0; i < selRows.length; i++) {
                    selRows[i] = IsmTable.this.convertRowIndexToView(selRows[i]);
                }

                // Reselect the rows as contiguous intervals
                Arrays.sort(selRows);
                for (int i = 0; i < selRows.length; i++) {
                    rowIndexToView = selRows[i];
                    // A negative index means the row is no longer visible, for example filtered
                    // out, so it is dropped from the selection.
                    if (rowIndexToView < 0) {
                        continue;
                    }
                    if (-1 == startIndex) {
                        startIndex = rowIndexToView;
                        endIndex = rowIndexToView;
                        continue;
                    }

                    if (rowIndexToView - 1 == endIndex) {
                        endIndex = rowIndexToView;
                    } else {
                        addRowSelectionInterval(startIndex, endIndex);
                        startIndex = rowIndexToView;
                        endIndex = rowIndexToView;
                    }
                }

                // The last open interval is added here; with no valid rows startIndex stays -1 and
                // the selection stays empty.
                if (-1 != startIndex && (-1 != endIndex)) {
                    addRowSelectionInterval(startIndex, endIndex);
                }
            } catch (Exception e) {
                // Any failure while sorting or reselecting is logged and swallowed, so a click on
                // the header never throws into the event thread.
                LOGGER.error("failed to SortOrder. ", e);
            }
        }
    }

    private class TableMouseMotion extends MouseAdapter{
    	@Override
        public void mouseMoved(MouseEvent e) {
            int tableCurRolloverRow = rowAtPoint(e.getPoint());
            // Repaint only when the rollover row or column changes, so a mouse moving inside one
            // cell triggers no repaint.
            if (tableCurRolloverRow != getCurRolloverRow()) {
                setCurRolloverRow(tableCurRolloverRow);
                repaint();
            }
            
            
            int tableCurRolloverColumn = columnAtPoint(e.getPoint());
            
            if (tableCurRolloverColumn != getCurRolloverColumn()) {
            	setCurRolloverColumn(tableCurRolloverColumn);
            	repaint();
            }
            
            // Outside any cell rowAtPoint or columnAtPoint returns -1, so no cell is read and the
            // cursor is left as it was.
            if(tableCurRolloverRow <0 || getCurRolloverColumn() <0){
            	return;
            }
            
            Object cell = getValueAt(tableCurRolloverRow, getCurRolloverColumn());
            ActionListener action;
            boolean flag = false;
            boolean isActionValid = false;
            Rectangle rect = getCellRect(tableCurRolloverRow, tableCurRolloverColumn, true);

            if (cell instanceof IsmTableCell) {
                action = ((IsmTableCell) cell).getAction();
                IsmTableCell ismTableCell = (IsmTableCell) cell;
                flag = ismTableCell.isMouseInBounds(e, rect);
                isActionValid = (null != action) && flag;
            }
            // The hand cursor shows only when the cell has an action and the mouse is inside the
            // cell's clickable area as decided by the cell.
            setCursor(new Cursor(isActionValid ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
            return;
        }
    }
    
    private class TableMouse extends MouseAdapter{
    	
    	@Override
        public void mouseClicked(MouseEvent e) {
            // A click relies on the rollover cell set by mouseMoved rather than on the click
            // point; after mouseExited both are -1 and clicks do nothing.
            if(getCurRolloverRow() < 0 || getCurRolloverColumn() <0){
            	return;
            }
            
            Object objCell = getValueAt(getCurRolloverRow(), getCurRolloverColumn());
            if (objCell instanceof IsmTableCell) {
            	ActionListener action = ((IsmTableCell) objCell).getAction();
                Rectangle rect = getCellRect(getCurRolloverRow(), getCurRolloverColumn(), true);
                if ((null != action) && ((IsmTableCell) objCell).isMouseInBounds(e, rect)) {
                    ActionEvent actionEvent = new ActionEvent(IsmTable.this,
                            0, null);
                    action.actionPerformed(actionEvent);
                }
            }
            return;
        }
    	
    	@Override
        public void mouseExited(MouseEvent e) {
            // Resetting both indexes to -1 removes the rollover highlight when the mouse leaves
            // the table.
            setCurRolloverRow(-1);
            setCurRolloverColumn(-1);
            repaint();
        }
    }
    
    
    
    /**
     * Called when the row filter of the sorter has changed.
     */
    protected void fireFilterChanged() {
        // this method can be override to implement some table content changes handling methods
    }

    
    /**
     * set the custom cell renderer on every column
     */
    @SuppressWarnings ("unused")
	protected void initTableProperties() {
        TableColumnModel columnModel = getColumnModel();
        int columnCount = columnModel.getColumnCount();
        
        TableCellRenderer render = new IsmTableCellRenderer();
        for(int i=0;i<columnCount;i++){
        	// One renderer instance is shared by all columns; it keeps its rollover and tipText
        	// state across cells.
        	columnModel.getColumn(i).setCellRenderer(render);
        };
        
    }

    /**
     *the override method <br>
     *getCellRender
     *return
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {
      Object cell = getValueAt(row, col);
      // A cell value of type IsmTableCell picks its own renderer, taking precedence over the
      // column renderer.
      if (cell instanceof IsmTableCell){
    	  return (((IsmTableCell) cell).getRender());
      }
      
        return (super.getCellRenderer(row, col));
    }
    
  /**
   * the custom cell which may have a form of JConponent,make it to be TableCellRender  
   */
    public class JComponentTableCellRenderer implements TableCellRenderer{

		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
			// The header value must be a JComponent, as setTableHeader ensures with a JLabel; any
			// other value throws a ClassCastException.
			return (JComponent)value;
		}
    	
    }
  
  
    /**
	 *the override method <br>
	 *getCellEditor <br>
	 *return <br>
	 */
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        Object cell = getValueAt(row, col);
        TableCellEditor editor = null;
        if (cell instanceof IsmTableCell) {
            editor = (((IsmTableCell) cell).getEditor());
        }

         // A MutliHyperLink editor wins even over an editor from IsmTableCell.
         if (cell instanceof MutliHyperLink){
	        return ((MutliHyperLink)cell).getMutliHyperLinkCellEditor();
        }
        
        // With no cell-specific editor, the column or class default editor is used.
        if (null == editor) {
            return (super.getCellEditor(row, col));
        }
        return editor;
    }
    

    /**
     * set the model to the table
     * 
     * @param dataModel
     *            : UCD data model
     */
    @SuppressWarnings("unchecked")
    public void setModel(IsmAbstractTableModel dataModel) {
        super.setModel(dataModel);
        // The row sorter is kept, so it is moved onto the new model as well.
        if (getRowSorter() instanceof TableRowSorter) {
            ((TableRowSorter<TableModel>) getRowSorter()).setModel(dataModel);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // Columns rebuilt from a new model lose their renderers, so the custom renderer is set
        // again on every column.
        initTableProperties();
    }

    /**
     * keep TableHeader enable and disable consistent with table
     * 
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getTableHeader().setEnabled(enabled);
        getTableHeader().repaint();
    }

    /**
     * get table header,and init its size
     * 
     * @see javax.swing.JTable#createDefaultTableHeader()
     */
    @Override
    protected JTableHeader createDefaultTableHeader() {
        JTableHeader tableHeader = super.createDefaultTableHeader();
        int headerHeight = UIManager.getInt("IsmTableHeader.rowHeight");
        // Width and height are both set to the height value; the header's layout stretches it to
        // the table width, so only the height matters here.
        tableHeader.setPreferredSize(new Dimension(headerHeight, headerHeight));
        return tableHeader;
    }
    
    /**
     * get marked rows .
     * 
     * @return a list ,if no row is marked ,just return an empty list , won't
     *         return null
     */
    public List<TableRow> getMarkedRows() {
        int[] selectedRowIndics = getSelectedRows();
        List<TableRow> rows = new ArrayList<TableRow>(selectedRowIndics.length);
        TableModel model = getModel();
        if (model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel ismAbstractTableModel = (IsmAbstractTableModel) model;
            TableRow row = null;
            for (int selectedRowIndic : selectedRowIndics) {
                // Selected indexes are in view order, so each one is converted to a model index
                // before the row is fetched.
                row = ismAbstractTableModel.getRow(convertRowIndexToModel(selectedRowIndic));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Get first marked row
     * 
     * @return the row is marked ,return null if no row marked
     */
    public TableRow getMarkedRow() {
        TableRow tableRow = null;
        int index = super.getSelectedRow();
        if (index < 0) {
            return tableRow;
        }

        TableModel model = getModel();
        if (model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel tableModel = (IsmAbstractTableModel) model;
            int modelIndex = convertRowIndexToModel(index);
            tableRow = tableModel.getRow(modelIndex);
        }
        return tableRow;
    }

    /**
     * Get the list of all rows contained on table, even if not visibles.
     * 
     * @return The list of presents rows within table.
     */
    public List<TableRow> getAllRows() {
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        TableModel model = getModel();
        if (model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel ismAbstractTableModel = (IsmAbstractTableModel) model;
            tableRows.addAll(ismAbstractTableModel.getAllRows());
        }
        return tableRows;
    }

    /**
     * mark rows in the list
     * 
     * @param tableRows
     *            : the rows to be selected
     */
    public void markTableRow(TableRow... tableRows) {
        TableModel model = getModel();
        if (null != tableRows && model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel tableModel = (IsmAbstractTableModel) model;
            int modelIdx = 0;
            int viewIdx = 0;
            List<Integer> viewIndexList = new ArrayList<Integer>();
            for (TableRow row : tableRows) {
                // Rows are found again by identifier, so stale row objects still mark the current
                // row with that identifier; rows absent from the model or filtered out of the view
                // are skipped.
                modelIdx = tableModel.getRowIndex(row.getIdentifier());
                if (-1 != modelIdx) {
                    viewIdx = convertRowIndexToView(modelIdx);
                    if (-1 != viewIdx) {
                        viewIndexList.add(viewIdx);
                    }
                }
            }

            if (viewIndexList.isEmpty()) {
                return;
            }
          
            
            // Indexes are kept in the order given, not sorted, so only rows that are consecutive
            // in that order merge into one interval.
            List<Integer[]> startAndIndexList =	 getStartAndIndexList(viewIndexList);
            startAndIndexList.forEach(start2EndIndex -> { 
            	this. addRowSelectionInterval(start2EndIndex[0], start2EndIndex[1]);
            });
        }
    }
    
    /**
     * Split the index list into intervals of consecutive indexes.
     * 
     * @param indexList the indexes, not empty
     * @return the start and end index of every interval
     */
   private static List<Integer[]>  getStartAndIndexList(List<Integer> indexList){
    	// The list must not be empty: get(0) throws otherwise, which is why callers return early
    	// on an empty list.
    	int startIndex = indexList.get(0);
    	List<Integer[]> ret = new ArrayList<Integer[]>();
    	for(int index=1; index<indexList.size(); index++){
    		// A gap of anything other than +1 closes the current interval; for example 2,3,4,7
    		// gives [2,4] and [7,7].
    		if((indexList.get(index) - indexList.get(index-1)) != 1){
    			ret.add(new Integer[]{startIndex, indexList.get(index-1)});
    			startIndex = indexList.get(index);
    		}
    	}
    	// The last interval is always added because the loop closes an interval only at a gap.
    	ret.add(new Integer[]{startIndex, indexList.get(indexList.size()-1)});
    	return ret;
    	
    }
    
    /**
     * mark the rows with the given identifiers
     * 
     * @param rowIdentifiers
     *            row identifiers
     */
    public void markTableRows(Object... rowIdentifiers) {
        TableModel model = getModel();
        if (!(model instanceof IsmAbstractTableModel)) {
            return;
        }
        IsmAbstractTableModel ismTableMode = (IsmAbstractTableModel) model;
        List<TableRow<?, ?>> rows = new ArrayList<TableRow<?, ?>>(0);
        TableRow<?, ?> tableRow = null;
        for (Object object : rowIdentifiers) {
            tableRow = ismTableMode.getTableRowBy(object);
            if (null != tableRow) {
                rows.add(tableRow);
            }
        }

        // Identifiers with no matching row are skipped; the found rows are marked through
        // markTableRow.
        markTableRow(rows.toArray(new TableRow[rows.size()]));
    }

	
    /**
     * select first row.
     */
    public void selectFirstRow() {
        if (getRowCount() > 0) {
            addRowSelectionInterval(0, 0);
        }
    }

    /**
     * before a data model is refreshed ,we should unselected the rows which are selected
     * 
     * @param tableRows
     *            : the rows to be unselected
     */
    public void unmarkTableRow(TableRow... tableRows) {
        TableModel model = getModel();
        if (null != tableRows && model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel tableModel = (IsmAbstractTableModel) model;
            int modelIndex = 0;
            int viewIndex = 0;
            List<Integer> viewIndexList = new ArrayList<Integer>();
            for (TableRow row : tableRows) {
                modelIndex = tableModel.getRowIndex(row.getIdentifier());
                if (-1 != modelIndex) {
                    viewIndex = convertRowIndexToView(modelIndex);
                    if (-1 != viewIndex) {
                        viewIndexList.add(viewIndex);
                    }
                }
            }

            if (viewIndexList.isEmpty()) {
                return;
            }
            
            List<Integer[]> startAndIndexList =	 getStartAndIndexList(viewIndexList);
            startAndIndexList.forEach(start2EndIndex-> {
            	removeRowSelectionInterval(start2EndIndex[0], start2EndIndex[1]);
            });
        }
    }
    
    
    /**
     * before a data model is refreshed ,we should unselected the rows which are selected
     * 
     * @param rowIdentifiers
     *            row identifiers
     */
    public void unmarkTableRows(Object... rowIdentifiers) {
        TableModel model = getModel();
        if (!(model instanceof IsmAbstractTableModel)) {
            return;
        }
        IsmAbstractTableModel ismTableMode = (IsmAbstractTableModel) model;
        List<TableRow<?, ?>> tableRows = new ArrayList<TableRow<?, ?>>(0);
        TableRow<?, ?> tableRow = null;
        for (Object object : rowIdentifiers) {
            tableRow = ismTableMode.getTableRowBy(object);
            if (null != tableRow) {
                tableRows.add(tableRow);
            }
        }
        unmarkTableRow(tableRows.toArray(new TableRow[tableRows.size()]));
    }
    
    
    /**
     * get the tool tip text in the table
     * 
     * 
     */
    @Override
    public String getToolTipText(MouseEvent event) {
		int rowIndex = rowAtPoint(event.getPoint());

		if(rowIndex<0){
			return null;
		}
		
        String tooltip = super.getToolTipText(event);
        
        if(null == tooltip){
        	return null;
        }
        // Append a space to the tooltip at every second row
        if ((rowIndex + 1) % 2 == 0) {
            tooltip = tooltip + ' ';
        }
        return tooltip;
    }

    /**
     * set or unset the table structure adjusting status.<br>
     * 
     * @param adjusting true: when model is adjusting the structure 
     * ( when some row/column inserted or deleted ...)
     */
    final void adjustStructure(boolean adjusting) {
        this.structureAdjusting = adjusting;
    }

    /**
     * get the flag:is the structure of the table changed 
     * @return true:is changed false:not changed
     *
     */
    public final boolean isStructureChanged() {
        return this.structureAdjusting;
    }
    /**
     * set which row the mouse roallver at
     * @param tableCurRolloverRow 
     */
    public void setCurRolloverRow(int tableCurRolloverRow) {
        this.curRolloverRow = tableCurRolloverRow;
    }
    
    /**
     * get which row the mouse roallver at
     * @return roallver row 
     */
    public int getCurRolloverRow() {
        return this.curRolloverRow;
    }
    

    /**
     * set which column the mouse roallver at
     * @param tableCurRolloverColumn 
     */
    public void setCurRolloverColumn(int tableCurRolloverColumn) {
        this.curRolloverColumn = tableCurRolloverColumn;
    }
    
    /**
     * get which column the mouse roallver at
     * @return roallver column 
     */
    public int getCurRolloverColumn() {
        return this.curRolloverColumn;
    }
      
    
    /**
     * remove the row sorter
    */
    public void unableSorter() {
        setRowSorter(null);
    }
    
    
    
    /**
     * set a label in the table herder
     * 
     * @param label
     *            : the label to be seted
     * @param herderIdx
     *            : the index of herder
     */
    public void setTableHeader(JLabel label, int herderIdx) {
        TableColumnModel columnModel = getColumnModel();
        TableColumn column = columnModel.getColumn(herderIdx);
        TableCellRenderer renderer = new JComponentTableCellRenderer();
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        column.setHeaderRenderer(renderer);
        column.setHeaderValue(label);
        // The 4 pixel left inset matches the left padding used by IsmTableCellRenderer for data
        // cells.
        Border bor = ArmorBorders.getTableHeaderBorder(new Insets(0, 4, 0, 0));
        label.setBorder(bor);
    }    
    
}
