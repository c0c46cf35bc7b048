/*
 * Displays a TreeTableModel as a Swing tree table whose rows can be expanded, collapsed and marked
 * with tri-state check marks (SELECT, HALF, UNSELECT). Each mouse release is hit-tested only by
 * its x offset and the row's indent. A hit may toggle expansion, flip a check mark or forward the
 * click to a hyperlink label in the cell. A double left click also toggles expansion. Check
 * changes spread down to child rows and back up to parent rows, then fire row updates on the
 * model. Cell renderers and editors come from pluggable factories, with the superclass as fallback
 * when a factory returns null.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.ui.component.ToolHyperLinkLabel;
import com.huawei.ism.tool.obase.ui.component.treetable.TreeTableModel.RowItem;
import com.huawei.ism.tool.obase.ui.component.treetable.TreeTableModel.SelectType;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 树表。支持节点展开与折叠、Checkdbox选择
 * 
 */
public class TreeTable extends IsmTable
{
    
	private static final long serialVersionUID = 1218868642512478375L;
	
	 /**
	  * Width of one indent level and of each hot zone. For example, a depth-2 row without an
	  * expand icon is indented 3 * 18 = 54 pixels.
	  */
	 private static final int HOTSPOT_SIZE = 18;
    
    /**
     * Gap between a row's indent and the left edge of its checkbox in the depth-based hit test.
     */
    private static final int PADDING = 10;
    
    private ITreeTableRendererFactory rendererFactory;
    
    private ITreeTableCellEditorFactory cellEditorFacoty;

    /**
     * In the shown code this changes only the indent of root rows that have no expand icon, and it
     * is exposed through isCheckBoxVisiable.
     */
    private boolean checkBoxVisiable = false;
    
    /**
     * Only stored and returned by isChildCheckBoxVisiable here.
     */
    private boolean bChildCheckBoxVisiable = true;
    
    /**
     * Chooses the click handling in updateTableRowStatus. True gives per-row check toggling, false
     * clears every mark and checks a single parent group.
     */
    private boolean isMutiSelect = true;
    
    /**
     * When true, checkbox hits are tested against the row's depth-based indent rather than the two
     * fixed root and child zones.
     */
    private boolean multilevelMode = false;
    
    /**
     * Disables the row sorter, so view row indices equal model row indices. The mouse handlers and
     * getSelectRows pass rowAtPoint and getSelectedRows values straight to getRowElement.
     */
    public TreeTable(TreeTableModel tableModel)
    {
        super(tableModel);
        this.setGridColor(UIManager.getColor("Panel.background"));
        this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setRendererFactory(new DefaultTreeTableRanderFactory());
        this.setEditorFactory(new DefaultTreeTableCellEditorFactory());
        this.setColumnSelectionAllowed(false);
        this.setRowSelectionAllowed(true);
        // 禁用窗口排序
        this.setRowSorter(null);
        // This later call replaces the single-selection mode set above, so multiple interval
        // selection is the default unless a longer constructor overrides it.
        this.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // 禁用列拖动
        this.getTableHeader().setReorderingAllowed(false);
      
        // All check and expand handling is driven by this one listener.
        this.addMouseListener(new ToggleMouseHandler());
    }    
    /**
     * Sets both the table's selection mode and the flag that picks the check-handling branch on
     * click.
     */
    public TreeTable(TreeTableModel tableModel, boolean isMutiSelection)
    {
        this(tableModel);
        if(isMutiSelection)
        {
            this.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }else{
            this.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        }
        this.isMutiSelect = isMutiSelection;
    }
    
    /**
     * Same as the two-argument constructor, and also sets the checkbox flag used by
     * getCheckBoxLeftIndent.
     */
    public TreeTable(TreeTableModel tableModel, boolean isMutiSelection, boolean isCheckBoxVisiable)
    {
        this(tableModel);
        if(isMutiSelection)
        {
            this.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }else{
            this.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        }
        this.isMutiSelect = isMutiSelection;
        this.checkBoxVisiable = isCheckBoxVisiable;
    }
    
    public TreeTable(TreeTableModel tableModel, boolean isMutiSelection, boolean isCheckBoxVisiable,boolean isChildCheckBoxVisiable)
    {
        this(tableModel,isMutiSelection,isCheckBoxVisiable);
        this.bChildCheckBoxVisiable = isChildCheckBoxVisiable;
    }

    /**
     * multilevelMode routes checkbox clicks through the depth-based hit test and the full
     * descendant and ancestor update.
     */
    public TreeTable(TreeTableModel tableModel, boolean isMutiSelection, boolean isCheckBoxVisiable,boolean isChildCheckBoxVisiable,boolean multilevelMode)
    {
        this(tableModel,isMutiSelection,isCheckBoxVisiable,isChildCheckBoxVisiable);
        this.multilevelMode = multilevelMode;
    }
    public boolean isChildCheckBoxVisiable(){
    	 return bChildCheckBoxVisiable;
    }
    public boolean isCheckBoxVisiable()
    {
        return checkBoxVisiable;
    }
    
    /**
     * Takes effect on the next indent calculation, which happens on the next click.
     */
    public void setCheckVisiable(boolean visiable)
    {
        checkBoxVisiable = visiable;
    }
    
    public boolean isMutliSelected(){
    	return isMutiSelect;
    }
    
    /**
     * 设置表格使用的单元格渲染器
     * 
     * @param factory
     */
    public void setRendererFactory(ITreeTableRendererFactory factory)
    {
        rendererFactory = factory;
    }
    
    /**
     * 设置表格使用的单元格编辑器
     * 
     * @param factory
     */
    public void setEditorFactory(ITreeTableCellEditorFactory factory)
    {
        cellEditorFacoty = factory;
    }
    
    /**
     * 获取单元格渲染器
     * 
     * @return
     */
    public ITreeTableRendererFactory getRendererFactory()
    {
        return rendererFactory;
    }
    
    /**
     * 获取单元格编辑器
     * 
     * @return
     */
    public ITreeTableCellEditorFactory getEditorFactory()
    {
        return cellEditorFacoty;
    }
    
    /**
     * Editability depends only on the cell value's type: hyperlink, combo box and message-text
     * cells are editable, and all other values are not.
     */
    @Override
    public boolean isCellEditable(int rowInt, int colInt)
    {
        Object value = this.getValueAt(rowInt, colInt);
        if (value instanceof MutliHyperLinkCell)
        {
            return true;
        }
        if (value instanceof IsmTableCell.ComboBoxCell)
        {
            return true;
        }
        if (value instanceof IsmTableCell.MsgTextCell)
        {
            return true;
        }
        return false;
    }
    
    @Override
    public TableCellEditor getCellEditor(int rowInt, int colInt)
    {
        // The factory may return null to fall back to the editor the superclass would choose.
        TableCellEditor defaultEditor = getEditorFactory().getTableCellEditor(this, rowInt, colInt);
        if (null == defaultEditor)
        {
            return super.getCellEditor(rowInt, colInt);
        }
        return defaultEditor;
    }
    
    @Override
    public TableCellRenderer getCellRenderer(int rowInt, int colInt)
    {
        // A null result from the factory falls back to the superclass renderer.
        TableCellRenderer defaultRenderer = getRendererFactory().getTableCellRenderer(this, rowInt, colInt);
        if (null == defaultRenderer)
        {
            return super.getCellRenderer(rowInt, colInt);
        }
        return defaultRenderer;
    }
    
    /**
     * 获取树模型
     * 
     * @return
     */
    public TreeTableModel getTreeTableModel()
    {
        return (TreeTableModel)this.getModel();
    }
    
    /**
     * Always passes hasFocus as false and forces the component enabled, so focus and disabled
     * looks never reach the renderer.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
    {
        Object value = getValueAt(rowIndex, vColIndex);
        boolean isSelected = isCellSelected(rowIndex, vColIndex);
        Component component = renderer.getTableCellRendererComponent(this, value, isSelected, false, rowIndex, vColIndex);
        if (null != component)
        {
            component.setEnabled(true);
        }
        
        return component;
    }
    
    /**
     * 获取所有选中的数据
     * 
     * @return
     */
    public List<ITreeTableRow<?, ?>> getSelectRows()
    {
        // Selected view rows are used directly as model indices. A row with no element makes this
        // throw NullPointerException.
        int[] rows = getSelectedRows();
        List<ITreeTableRow<?, ?>> rowList = new ArrayList<ITreeTableRow<?, ?>>();
        for(int i : rows)
        {
        	if (getTreeTableModel().getRowElement(i) == null)
        	{
        		throw new NullPointerException("getTreeTableModel().getRowElement(i)");
        	}
            ITreeTableRow<?, ?> row = getTreeTableModel().getRowElement(i).getTableRow();
            rowList.add(row);
        }
        return rowList;
    }
    
    /**
     * 获取所有勾选（含半选）的行
     * 
     * @return
     */
    public List<TableRow> getMarkedRows()
    {
        // Scans every item from getAllItemList rather than only the selected rows, so half-checked
        // parents are included along with fully checked rows.
        List<TableRow> rowList = new ArrayList<TableRow>();
        List<RowItem> list = getTreeTableModel().getAllItemList();
        for(RowItem rowItem : list)
        {
            if (!SelectType.UNSELECT.equals(rowItem.getSelectType()))
            {
                ITreeTableRow<?, ?> row = rowItem.getTableRow();
                rowList.add(row);
            }
        }
        
        return rowList;
    }
    
    /**
     * Rejects any model that is not a TreeTableModel with IllegalArgumentException, because
     * getTreeTableModel casts the model without a check.
     */
    @Override
    public void setModel(TableModel newTableModel)
    {
        if (!(newTableModel instanceof TreeTableModel))
        {
            throw new IllegalArgumentException("DataModel must be of type " + TreeTableModel.class.getName());
        }
        
        super.setModel(newTableModel);
        
        newTableModel.addTableModelListener(new NewModelListner());
    }
    
    /**
     * 模型发生变化的监听器
     */
    private static class NewModelListner implements TableModelListener
    {
        @Override
        public void tableChanged(TableModelEvent e)
        {
            
        }
    }
    
    /**
     * Returns true while the table's preferred height is smaller than its parent's height.
     */
    public boolean isScrollableTracksViewportHeight()
    {
        return getPreferredSize().height < getParent().getHeight();
    }

    /**
     * 鼠标点击事件
     */
    private class ToggleMouseHandler extends MouseAdapter 
    {
        /**
         * Every release, including those of a double click, runs hit testing and check handling.
         */
        @Override
        public void mouseReleased(MouseEvent event)
        {
            updateTableRowStatus(event);
        }
        
        /**
         * 双击展开或折叠行
         */
        @Override
        public void mouseClicked(MouseEvent evt)
        {   
            // Only a left double click toggles, and it works anywhere in the row.
            if (evt.getClickCount() == 2  && SwingUtilities.isLeftMouseButton(evt))
            {
                togRow(evt);
            }
        }
        
        /**
         * 切换鼠标所在行的展开状态
         * 
         * @param event
         */
        private void togRow(MouseEvent event)
        {
            Component component = event.getComponent();
            if (component instanceof TreeTable)
            {
                TreeTable table = (TreeTable)component;
                // rowAtPoint gives -1 outside any row. Whatever getRowElement returns for that
                // index is checked for null before toggle.
                int row = table.rowAtPoint(event.getPoint());
                
                RowItem item = table.getTreeTableModel().getRowElement(row);
                if (null != item)
                {
                    item.toggle();
                }
            }
        }
    }

    /**
     * Decision order: a missing item logs and stops, an expand-icon hit toggles and stops, then
     * the check handling depends on the selection flag.
     */
    private void updateTableRowStatus(MouseEvent event)
    {
        TreeTable table = (TreeTable)event.getComponent();
        int row = table.rowAtPoint(event.getPoint());
        
        TreeTableModel model = table.getTreeTableModel();
        RowItem item = model.getRowElement(row);
        if (null == item)
        {
            ToolLoggerFactory.getLogger(TreeTable.this.getClass()).warn("item is null.");
            return;
        }
       
        int eventX = event.getX();
        // An expand or collapse hit consumes the click, so it never also changes a check mark.
        if(checkXValue(table, item, eventX))
        {
        	return;
        }
        
       RowItem rItem = model.getRowElement(row);
       if(null == rItem)
       {
           ToolLoggerFactory.getLogger(TreeTable.this.getClass()).warn("rowItem is null.");
           return;
       }
       if (isMutiSelect) {
        	eventXAboutHandle(event, row, model, eventX, rItem);
       } else
        {
            // In single mode every existing mark is cleared first, so only one parent group stays
            // checked.
            List<RowItem> rowItemList = model.getAllItemList();
            for (RowItem rI : rowItemList)
            {
                rI.setSelectType(TreeTableModel.SelectType.UNSELECT);
            }
            // Clicking a child checks its whole parent group, and clicking a root checks that
            // root's own group. For example, a child at row 5 whose parent is at row 3 with 2 sub
            // rows gives from = 3 and to = 5.
            RowItem parentItem = getRowItem(rItem);
            int from = model.getRowItemIndex(parentItem);
            
            parentItem.setSelectType(TreeTableModel.SelectType.SELECT);
            int childSize = parentItem.getTableRow().getSubRowList().size();
            int to = from + childSize;
            
            // Only rows directly after the parent whose parent matches are checked. The from < to
            // guard skips the loop when there are no sub rows.
            for (int index = from + 1; index <= to && from < to; index++)
            {
                RowItem subItem = model.getRowElement(index);
                if (null == subItem)
                {
                    continue;
                }
                
                if (parentItem.equals(subItem.getParent()))
                {
                    subItem.setSelectType(TreeTableModel.SelectType.SELECT);
                }
            }
            
            // Notifies listeners for the parent row and the span of its sub rows.
            model.fireTableRowsUpdated(from, to);
            
            this.repaint();
        }
    }

    /**
     * Returns the item's direct parent, or the item itself when it is a root. It goes only one
     * level up.
     */
    private RowItem getRowItem(RowItem rItem)
    {
        RowItem parentItem = rItem.getParent();
        if(null == parentItem)
        {
            parentItem = rItem;
        }
        return parentItem;
    }
    /**
     * Two-level mode uses fixed x zones. Root checkbox hits flip the root and its children,
     * child-zone hits flip the row and recompute its parent, and clicks right of x = 69 go to the
     * cell editor.
     */
    private void eventXAboutHandle(MouseEvent event, int row, TreeTableModel model, int eventX, RowItem rItem)
    {
    	if(multilevelMode){ //多层级树主模式
    		eventXAboutHandleByDepthMoreThanTwo(event, row, model, eventX, rItem);
    		return;
    	}
		if (isSelectParentMouseEvent(eventX) && null == rItem.getParent()) {
			updateSubNodes(rItem, row, model);
		} else if (isSelectChildMouseEvent(eventX)) {
			updateParentNode(rItem, row, model);
		} else if (eventX > 56 + 13) {
			updateCellEditorByMouseClick(event);
		} 
    }

    /**
     *  鼠标点击多层级树时处理
     * @param event 鼠标事件
     * @param row 当前行号
     * @param model 树表数据源
     * @param eventX 鼠标x坐标
     * @param rItem 新旧项数据对象
     */
    private void eventXAboutHandleByDepthMoreThanTwo(MouseEvent event, int row, TreeTableModel model, int eventX, RowItem rItem) 
    {
    	 // A checkbox hit counts only when the row reports its checkbox as visible. Otherwise a
    	 // click right of the box is forwarded to a hyperlink label.
    	 if(selsectCheckBox(rItem,eventX) && rItem.isCheckBoxVisible()){
    		 updateMiddleNode(rItem, row, model);
         }else if (eventX > getSelectBoxRightBoundary(rItem)) {
        	 updateCellEditorByMouseClick(event);
        }
	}
    
    /**
     * Right edge of the checkbox hot zone. For example, a depth-2 row with an expand icon gives 36
     * + 10 + 18 = 64.
     */
    private int getSelectBoxRightBoundary(RowItem rItem) {
		return getCheckBoxLeftIndent(rItem) + PADDING + HOTSPOT_SIZE; 
	}
    public boolean selsectCheckBox(RowItem rowItem,int eventX)
    {
    	int boxLeftIndent = getCheckBoxLeftIndent( rowItem) + PADDING;  //checkbox左边界起点 
    	// Depths 0 and 1 keep the fixed two-level zones. Only deeper rows use the indent-based
    	// zone.
    	if(rowItem.getDepth() == 0)
    	{
    		return isSelectParentMouseEvent(eventX);
    	}else if(rowItem.getDepth() == 1)
    	{
    		return isSelectChildMouseEvent(eventX);
    	}
    	// Open interval after the indent and padding. For example, a depth-2 row without an icon
    	// has indent 54, so x must fall in (64, 82).
    	return eventX > boxLeftIndent && eventX < boxLeftIndent + HOTSPOT_SIZE;
    }
    
    
    
    /**
     * 处理多层树多层中间节点。全选触发其所有子孙节点全部选中，全不选触发其所有子孙节点全都取消选中
     * @param rowItem 中间节点项数据
     * @param rowIndex 在树表中的位置
     * @param model 树表数据源
     */
    private void updateMiddleNode(RowItem rowItem, int rowIndex, TreeTableModel model)
    {
    	if(null == rowItem)
    	    return;
    	// A fully checked row clears itself and all its descendants. An unchecked or half-checked
    	// row becomes checked, and so do its descendants.
    	SelectType childRenSelectedType = SelectType.SELECT;
        SelectType parentSelectType = rowItem.getSelectType();
        if(SelectType.SELECT == parentSelectType)
        {
            rowItem.setSelectType(SelectType.UNSELECT);
            childRenSelectedType = SelectType.UNSELECT;
            
        }else if(SelectType.UNSELECT == parentSelectType || SelectType.HALF == parentSelectType)
        {
            rowItem.setSelectType(SelectType.SELECT);
        }

        // Descendants are updated first, so the ancestor recount below sees their new states.
        int lowestSubRowIndex = getLowestSubIndexAndUpdateAllSubNodes(rowItem, rowIndex, model, childRenSelectedType);
        int topParent = getTopParentIndexAndUpdateParents(rowItem, rowIndex, model);

        // Adds the clicked row to the table's own row selection in addition to its check mark.
        addRowSelectionInterval(rowIndex, rowIndex);
        // Refreshes the span from the topmost ancestor down to the last descendant found.
        model.fireTableRowsUpdated(topParent, lowestSubRowIndex);
	}
    
    /**
     * Recomputes each ancestor from its direct children and returns the row index of the topmost
     * ancestor. For a root it returns rowIndex unchanged.
     */
    private int getTopParentIndexAndUpdateParents(RowItem row, int rowIndex, TreeTableModel model){
    	
    	RowItem parentItem =  row.getParent();
    	if(parentItem == null){
    		return rowIndex;
    	}
    	int parentIndex =  model.getRowItemIndex(parentItem);
    	int selectedSubItemCount = 0;
    	int halfCount            = 0;
    	
    	// Scans from just after the parent until getRowElement yields null. Only items whose
    	// parent is this exact instance are counted.
    	for (int index = parentIndex + 1; index <= model.getRowCount(); index++)
        {
            RowItem item = model.getRowElement(index);
            if (item == null)
            {
                break;
            }
            
            if (item.getParent() == parentItem)
            {
            	if(TreeTableModel.SelectType.SELECT == item.getSelectType())
                    selectedSubItemCount++;
            	if (TreeTableModel.SelectType.HALF == item.getSelectType())
            		halfCount++;
            }
            
        }
    	
    	// With 3 sub rows: none checked or half gives UNSELECT, all 3 checked gives SELECT, and 2
    	// checked or any half-checked gives HALF.
    	if (selectedSubItemCount == 0 && halfCount == 0)
        {
            parentItem.setSelectType(SelectType.UNSELECT);
        } else if(selectedSubItemCount == parentItem.getTableRow().getSubRowList().size())
        {
            parentItem.setSelectType(SelectType.SELECT);
         
        }else{
        	parentItem.setSelectType(SelectType.HALF);
        }
    	// Recursion ends at a root, whose own index is then returned.
    	return getTopParentIndexAndUpdateParents(parentItem, parentIndex, model);
    	
    }
	/**
	 * Sets every descendant at any depth to the given state. It returns the getAllItemList index
	 * of the last descendant, or parentIndex when there are none.
	 */
	private int getLowestSubIndexAndUpdateAllSubNodes(RowItem parent, int parentIndex,
                                                      TreeTableModel model, SelectType childRenSelectedType)
    {
        int lowestSubRowIndex = parentIndex;
        List<RowItem> itemList = model.getAllItemList();
        for(int i = 0; i < itemList.size(); i++)
        {
            RowItem item = itemList.get(i);
            if (null == item)
            {
                continue;
            }
            if(isSubRow(parent, item)){
            	  item.setSelectType(childRenSelectedType);
                  lowestSubRowIndex = i;
            }
        }
        return lowestSubRowIndex;
    }
    /**
     * 判断subRow是否为targetParent的子孙节点
     * @param targetParent
     * @param subRow
     * @return 
     */
    public boolean isSubRow(RowItem targetParent, RowItem subRow){
    	// A root has no ancestors. An item is never treated as its own descendant.
    	if(subRow.getParent() == null){
    		return false;
    	}
    	// Walks up one parent at a time, using equals, until it reaches the target or a root.
    	if(subRow.getParent().equals(targetParent)){
    		return true;
    	}
    	return isSubRow(targetParent,subRow.getParent());
    }
    /**
     * Fixed root checkbox zone in two-level mode, open interval 36 < x < 46.
     */
    public static boolean isSelectParentMouseEvent(int eventX)
    {
        return eventX > 36 && eventX < 46;
    }
    /**
     * Fixed child checkbox zone in two-level mode, open interval 56 < x < 69.
     */
    public static boolean isSelectChildMouseEvent(int eventX){
    	return eventX > 56 && eventX < 69;
    }
    /**
     * Returns true after toggling when the click hit the expand icon, which tells the caller to
     * stop.
     */
    private boolean checkXValue(TreeTable table, RowItem item, int eventX)
    {
        if(isaContractionAndUnfold(table,item,eventX))
        {
            item.toggle();
            return true;
        }
       return false;
    }
    
    public boolean isaContractionAndUnfold(TreeTable table, RowItem item, int eventX)
    {
    	// The expand icon zone is x minus the indent, strictly between 10 and 18. For example, a
    	// depth-1 row with an icon has indent 18, so x must be 29 to 35.
    	int xValue = eventX - table.getCheckBoxLeftIndent(item);
        if(xValue > 10 && xValue < 18)
        {
            return true;
        }
        return false;
    }

    /**
     * 单元格编辑器可见，更新显示。如：更新按钮及超链接的样式
     * 
     * @param me
     *            Mouse event.
     */
    private void updateCellEditorByMouseClick(MouseEvent me)
    {
    	
        // Finds the component painted under the click inside the table, which is the hyperlink
        // label when an editor is showing.
        Component component = SwingUtilities.getDeepestComponentAt(this, me.getX(), me.getY());
        if(component instanceof ToolHyperLinkLabel)
        {
            ToolHyperLinkLabel lable = (ToolHyperLinkLabel)component;
            MouseListener[] listeners =  lable.getMouseListeners();
            // The event is passed unchanged, so its source and coordinates stay those of the
            // table.
            for(MouseListener li :listeners)
            {
                li.mouseClicked(me);
            }
           
        }
        
    }

    
    /**
     * 更新所有子节点的选中状态
     * 
     * @param parent
     *            Parent row item.
     * @param row
     *            Current row.
     * @param model
     *            Table model.
     */
    private void updateSubNodes(RowItem parent, int row, TreeTableModel model)
    {
        if(null == parent)
        {
            return;
        }
        
        // Same toggle rule as updateMiddleNode, but only for a root and its direct children.
        SelectType childRenSelectedType = SelectType.SELECT;
        SelectType parentSelectType = parent.getSelectType();
        if(SelectType.SELECT == parentSelectType)
        {
            parent.setSelectType(SelectType.UNSELECT);
            childRenSelectedType = SelectType.UNSELECT;
            
        }else if(SelectType.UNSELECT == parentSelectType || SelectType.HALF == parentSelectType)
        {
            parent.setSelectType(SelectType.SELECT);
        }

        int from = row;
        // For example, a root at row 4 with 3 sub rows refreshes rows 4 to 7.
        int to = from + parent.getTableRow().getSubRowList().size();  
      
        List<RowItem> itemList = model.getAllItemList();
        for(RowItem item : itemList)
        {
            // Only direct children of this root change, and grandchildren keep their state.
            if (null == item || !parent.equals(item.getParent()))
            {
                continue;
            }
           
            item.setSelectType(childRenSelectedType);
        }
        model.fireTableRowsUpdated(from, to);
    }
    
    /**
     * @param rowItem
     * @param row
     * @param model
     */
    private void updateParentNode(RowItem rowItem, int row,TreeTableModel model)
    {
        
        // reverse() is applied to the clicked row first, so the recount below includes its new
        // state.
        rowItem.reverse();
        RowItem parentItem = getRowItem(rowItem);
        int from = model.getRowItemIndex(parentItem);
        int childSize = parentItem.getTableRow().getSubRowList().size();
        int to = from + childSize;
        // 单选模式，只要选中父节点则决定都选中。
        if (!isMutiSelect)
        {
        	// In single mode the parent is checked whatever the children's states.
        	parentItem.setSelectType(SelectType.SELECT);
        }else
        {
        	int selectedSubItemCount = 0;
            // Counts only fully checked rows in the block after the parent. A missing row throws
            // NullPointerException.
            for (int index = from + 1; index <= to && from < to; index++)
            {
            	RowItem item = model.getRowElement(index);
                if (item == null)
                {
                    throw new NullPointerException("subItem");
                }
               
                if (TreeTableModel.SelectType.SELECT == item.getSelectType())
                {
                    selectedSubItemCount++;
                }
                
            }
            // For example, with 3 sub rows: 0 checked gives UNSELECT, 1 or 2 gives HALF, and 3
            // gives SELECT. Half-checked children are not counted.
            if (0 == selectedSubItemCount)
            {
                parentItem.setSelectType(SelectType.UNSELECT);
            } else if(selectedSubItemCount > 0 && selectedSubItemCount < childSize)
            {
                parentItem.setSelectType(SelectType.HALF);
             
            }else{
            	parentItem.setSelectType(SelectType.SELECT);
            }
        }
        
       
        // Selects the clicked row and refreshes only that row and its parent row.
        addRowSelectionInterval(row, row);
        model.fireTableRowsUpdated(row, row);
        model.fireTableRowsUpdated(from, from);
    }

    /**
     * 复选框左起位置
     * 
     * @return
     */
    public int getCheckBoxLeftIndent(RowItem rowItem)
    {   
        // A null item or a root with neither an expand icon nor visible checkboxes gets one level
        // of indent.
        if (null == rowItem)
        {
            return HOTSPOT_SIZE;
        }
        if(rowItem.getParent() == null && !rowItem.hasExpandAndCollapseIcon() && !checkBoxVisiable)
        {
            return HOTSPOT_SIZE ;
        }
        // Rows with an expand icon start at depth * 18, so a depth-0 root starts at 0.
        if (rowItem.hasExpandAndCollapseIcon())
        {
            return rowItem.getDepth() * HOTSPOT_SIZE;
        }
        // Rows without an icon are shifted one level right. For example, depth 1 gives 36.
        return (rowItem.getDepth() + 1) * HOTSPOT_SIZE;
    }
}
