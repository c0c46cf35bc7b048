/*
 * Flattens a tree of ITreeTableRow objects into a Swing table model whose first column carries the
 * tree structure. The root rows live in tableRows, and each rebuild walks them depth first,
 * appending one RowItem per row to allItemList and linking each item to its parent's item.
 * publishedItemList is the subset the JTable sees: an item is published when it has no parent or
 * its parent item is visible, and getRowCount and getValueAt read only that list. Expansion state
 * lives in each RowItem. Methods that rebuild allItemList either reset that state or, in
 * updateTabelView, carry it across keyed by user object.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.table.AbstractTableModel;

public class TreeTableModel
    extends AbstractTableModel
{
    
    public TreeTableModel(final String[] columns)
    {
        // Copies the header array, so later changes to the caller's array do not alter the column
        // names. Both item lists start empty, so the table shows no rows until setRows or
        // addOneRow is called.
        String[] tempTableColumns = columns.clone();
        this.tableColumns = tempTableColumns;
        
        this.allItemList = new ArrayList<RowItem>();
        this.publishedItemList = new ArrayList<RowItem>();
    }
    
    public List<RowItem> getAllItemList()
    {
        // Returns the live list, not a copy. It is cleared and refilled with new items on every
        // rebuild, so RowItem references held from before no longer match its entries.
        return this.allItemList;
    }

    /**
     * 获取列对应的名称
     */
    public String getColumnName(final int column)
    {
        return tableColumns[column];
    }

    /**
     * 设置对应的数据
     */
    public void setRows(final ITreeTableRow<?, ?>... newRows)
    {
        this.setRows(true, newRows);
    }
    
    /**
     * 设置对应的数据
     */
    public void setRows(final boolean showExpandAndCollapseIcon, final ITreeTableRow<?, ?>... newRows)
    {
        //清空数据
        this.tableRows.clear();
        // Replaces all root rows; buildModel then rebuilds every item and expands each non-leaf
        // row, discarding any earlier expansion state.
        this.tableRows.addAll(Arrays.asList(newRows));
        this.buildModel(showExpandAndCollapseIcon);
    }
    
    /**
     * Reads nothing from the stream, so after deserialization this class's fields stay null;
     * getRowIndex and getRowItem then return their not-found values.
     */
    private void readObject(ObjectInputStream in)
    {
    }
    
    public List<ITreeTableRow<?, ?>> getAllTableRows()
    {
        // Rows come back in depth-first order, as in allItemList, including rows hidden under
        // collapsed parents.
        List<ITreeTableRow<?, ?>> allRowList = new ArrayList<>();
        for (RowItem item : allItemList)
        {
            allRowList.add(item.getTableRow());
        }
        return allRowList;
    }

    /**
     * 删除表格中指定的行
     * @param row 待删除的行
     */
    @Deprecated
    public void deleteRow(final ITreeTableRow<?, ?> row)
    {
        this.deleteTableRow(row);
        
        // Rebuilds with the two-argument addRowListToModel, so every new item starts collapsed.
        // updateVisiableRows(true) then still publishes the roots and their direct children.
        this.allItemList.clear();
        this.addRowListToModel(this.tableRows, null);
        this.updateVisiableRows(true);
    }

    private void deleteTableRow(ITreeTableRow<?, ?> row)
    {
        // Changes only the data tree; the items must be rebuilt afterwards. A root is removed from
        // tableRows by equals, while any other row is searched for under every root.
        ITreeTableRow<?, ?> parentRow = row.getParentRow();
        if (null == parentRow)
        {
            //如果remove row是根节点，则直接remove
            this.tableRows.remove(row);
        }
        else
        {
            //如果remove row不是根节点，则找到root节点后，遍历
            for (ITreeTableRow<?, ?> tableRow : this.tableRows)
            {
                this.removeSubRow(row, tableRow);
            }
        }
    }

    private void removeSubRow(ITreeTableRow<?, ?> needRemoveRow, ITreeTableRow<?, ?> rootTableRow)
    {
        // Searches depth first for the row equal to needRemoveRow's parent and removes
        // needRemoveRow from that row's sub list. The removal touches a child's list, not the list
        // being iterated at this level.
        if (needRemoveRow.getParentRow().equals(rootTableRow))
        {
            rootTableRow.getSubRowList().remove(needRemoveRow);
            return;
        }
        
        rootTableRow.getSubRowList().forEach(middleRow -> this.removeSubRow(needRemoveRow, middleRow));
    }
    
    /**
     * 删除表格中指定的行，删除数据，然后更新界面
     * @see #deleteRow
     */
    public void deleteRowByUpdate(final ITreeTableRow<?, ?> row)
    {
        this.deleteRowByUpdate(row, true);
    }
    
    /**
     * 删除表格中指定的行，删除数据，然后更新界面
     * @see #deleteRow
     */
    public void deleteRowByUpdate(final ITreeTableRow<?, ?> row, final boolean showExpandAndCollapseIcon)
    {
        // 删除数据
        this.deleteTableRow(row);
        // Unlike deleteRow, this keeps the expansion state of the remaining rows.
        this.updateTabelView(showExpandAndCollapseIcon);
    }
    
    /**
     * 添加、删除行后，刷新表格，保持原先树的展开、折叠状态
     */
    public void updateTabelView()
    {
        this.updateTabelView(true);
    }
    
    public void updateTabelView(final boolean showExpandAndCollapseIcon)
    {
        
        // 保留原有的row和hidden状态的对应关系
        Map<Object, Boolean> rowAndVisibleMap = this.allItemList.stream()
            .collect(Collectors.toMap(rowItem -> rowItem.getTableRow().getUserObject(), rowItem -> rowItem.isVisible(),
                (oldRow, newRow) -> newRow));
        
        //清空原有的所有数据
        this.allItemList.clear();
        //重新加入行
        this.addRowListToModel(this.tableRows, null, showExpandAndCollapseIcon);
        
        // Rows without a saved entry keep the RowItem default, so a newly added non-leaf row
        // appears collapsed.
        this.allItemList.stream()
            .filter(rowItem -> rowAndVisibleMap.containsKey(rowItem.getTableRow().getUserObject()))
            .forEach(rowItem -> rowItem
                .setVisible(rowAndVisibleMap.get(rowItem.getTableRow().getUserObject()).booleanValue()));
        
        // Publishes by the same rule as updateVisiableRows(false).
        this.publishedItemList.clear();
        this.allItemList.stream()
            .filter((rowItem -> rowItem.getParent() == null || rowItem.getParent().isVisible()))
            .forEach((rowItem -> this.publishedItemList.add(rowItem)));
        
        this.fireTableDataChanged();
    }
    
    /**
     * 更新树中的指定的行的数据
     */
    public void updateRow(final ITreeTableRow<?, ?> newRow)
    {
        // 先更新数据，即父行中的子行
        ITreeTableRow<?, ?> parentRow = newRow.getParentRow();
        // With a parent, only that parent's list is checked. Otherwise the root list and each
        // root's direct sub rows are checked.
        if (null != parentRow)
        {
            this.updateRow(parentRow, newRow);
        }
        else
        {
            // indexOf and set rely on equals, so newRow must compare equal to the row it replaces.
            int rootIndex = this.tableRows.indexOf(newRow);
            if (-1 != rootIndex)
            {
                this.tableRows.set(rootIndex, newRow);
            }
            for (ITreeTableRow<?, ?> parent : this.tableRows)
            {
                this.updateRow(parent, newRow);
            }
        }
        
        // 更新界面模型中对应的行
        int currentRow = this.getIndexInItemList(this.allItemList, newRow);
        
        if (currentRow < 0)
        {
            return;
        }
        else
        {
            RowItem rowItem = this.allItemList.get(currentRow);
            rowItem.setTableRow(newRow);
        }
        
        this.fireTableRowsUpdated(0, getRowCount());
    }
    
    /**
     * Replaces the first sub row equal to childRow. The raw List cast is needed because a list
     * typed with a wildcard accepts no element.
     */
    private void updateRow(final ITreeTableRow<?, ?> parentRow, final ITreeTableRow<?, ?> childRow)
    {
        int index = parentRow.getSubRowList().indexOf(childRow);
        if (-1 != index)
        {
            ((List) parentRow.getSubRowList()).set(index, childRow);
        }
    }
    
    private int getIndexInItemList(final List<RowItem> itemList, final ITreeTableRow<?, ?> row)
    {
        // Returns the position of the first item whose row equals row, or -1. RowItem uses
        // identity equals, so indexOf finds that same item.
        for (RowItem item : itemList)
        {
            if (item.getTableRow().equals(row))
            {
                return itemList.indexOf(item);
            }
            
        }
        return -1;
    }
    
    public int getColumnCount()
    {
        return this.tableColumns.length;
    }
    
    /**
     * 获取table显示的行数
     */
    public int getRowCount()
    {
        // Counts only published rows, so JTable row indexes are positions in publishedItemList;
        // getAllRowCount covers the whole tree.
        return this.publishedItemList.size();
    }
    
    public int getAllRowCount()
    {
        return this.allItemList.size();
    }
    
    /**
     * 获取当前在界面显示中的第rowIndex行的数据
     * 
     * @param rowIndex
     *            在界面显示中的index
     */
    public RowItem getRowElement(final int rowIndex)
    {
        // Returns null for -1 or an index past the end; any other negative index reaches get and
        // throws.
        if (-1 == rowIndex)
        {
            return null;
        }
        else if (this.publishedItemList.size() <= rowIndex)
        {
            return null;
        }
        return this.publishedItemList.get(rowIndex);
    }
    
    public ITreeTableRow<?, ?> getRow(final int rowIndex)
    {
        // Unlike getRowElement, this does no range check, so get throws on a bad index.
        RowItem item = this.publishedItemList.get(rowIndex);
        return item.getTableRow();
    }
    
    /** 获取当前rowItem在显示列表中的index */
    public int getRowItemIndex(final RowItem rowItem)
    {
        return this.publishedItemList.indexOf(rowItem);
    }
    
    /**
     * 获取行id在allItemList中的行号，该id可由用户自定义，称为标识id
     *@param id 标识id
     */
    public int getRowIndex(final Object id)
    {
        if (null == this.allItemList)
        {
            return -1;
        }
        
        // The result is a position in allItemList, not a table row. With root A collapsed over two
        // children, a following root B has index 3 here but is table row 1.
        for (RowItem item : this.allItemList)
        {
            if ((null != item.getTableRow()) && (null != item.getTableRow().getIdentifier())
                && item.getTableRow().getIdentifier().equals(id))
            {
                return this.allItemList.indexOf(item);
            }
        }
        
        return -1;
        
    }
    
    /**
     * 获取行id在rowList中的RowItem，该id由用户自定义，称为标识id
     * @param id 标识id
     */
    public RowItem getRowItem(final Object id)
    {
        if (null == this.allItemList)
        {
            return null;
        }
        
        for (RowItem item : this.allItemList)
        {
            if ((null != item.getTableRow()) && (null != item.getTableRow().getIdentifier())
                && item.getTableRow().getIdentifier().equals(id))
            {
                return item;
            }
        }
        
        return null;
    }
    
    public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        RowItem item = this.getRowElement(rowIndex);
        if (null == item)
        {
            return null;
        }
        
        // Column 0 returns the RowItem itself, so the name renderer can read its parent, icon and
        // check state.
        if (0 == columnIndex)
        {
            // 首列
            return item;
        }
        else
        {
            return item.getTableRow().getValue(columnIndex);
        }
    }
    
    /**
     * 使treetable展开或收缩
     * @param isUpdate 是否在更新时调用  
     */
    protected void updateVisiableRows(final boolean isUpdate)
    {
        
        // Rebuilds the published list from the stored item state, in allItemList order. When
        // isUpdate is true, children of root items are published even while their root is
        // collapsed.
        this.publishedItemList.clear();
        Iterator<RowItem> iter = allItemList.iterator();
        while (iter.hasNext())
        {
            RowItem item = iter.next();
            
            RowItem parent = item.getParent();
            
            if ((parent == null) || (parent.isVisible()
                    //更新时，需要处理展开和折叠的子节点，同级重新点击时不需要
                    //同级重新点击时不需要去除展开和折叠的子节点
                    || isUpdate && (parent.parent == null)))
            {
                this.publishedItemList.add(item);
            }
        }
        this.fireTableDataChanged();
    }
    
    /**
     * 由数据创建界面模型
     * @param showExpandAndCollapseIcon 是否展示展开、收缩按钮 
     */
    private void buildModel(boolean showExpandAndCollapseIcon)
    {
        // 如果有数据对应的界面模型先清空
        allItemList.clear();
        // 创建行对应视图的映射模型
        this.addRowListToModel(tableRows, null, showExpandAndCollapseIcon);
        
        // 默认所有的非叶节点都展开
        for (RowItem item : allItemList)
        {
            
            // Every item starts with visible false, so one toggle expands each non-leaf row, and
            // toggle ignores leaves. Each toggle republishes and fires a change, so this loop
            // costs one full pass per non-leaf row.
            item.toggle();
        }
        
        fireTableDataChanged();
        
    }
    
    /**
     * 深度优先遍历行并创建RowItem对应的界面模型类
     */
    private void addRowListToModel(final List<?> rowList, final RowItem parent)
    {
        Iterator<?> iter = rowList.iterator();
        while (iter.hasNext())
        {
            ITreeTableRow<?, ?> row = (ITreeTableRow<?, ?>)iter.next();
            
            // Preorder: an item is appended before its descendants, so a parent always precedes
            // its children. Each item gets an icon only when its row has sub rows.
            RowItem rowItem = new RowItem(row, parent);
            allItemList.add(rowItem);
            
            List<?> subRows = row.getSubRowList();
            addRowListToModel(subRows, rowItem);
        }
    }
    
    /**
     * 深度优先遍历行并创建RowItem对应的界面模型类
     */
    private void addRowListToModel(final List<?> rowList, final RowItem parent, boolean showExpandAndCollapseIcon)
    {
        Iterator<?> iter = rowList.iterator();
        while (iter.hasNext())
        {
            ITreeTableRow<?, ?> row = (ITreeTableRow<?, ?>)iter.next();
            RowItem rowItem;
            // With the flag false, non-root rows get no icon, and isVisible then ignores their
            // visible field, so they act as expanded. For root R, child C and grandchild G, G is
            // published whenever R is expanded.
            if (!showExpandAndCollapseIcon &&
                //根节点行是否有展示按钮，由其是否有子行决定
                parent != null)
            {
                rowItem = new RowItem(row, parent, showExpandAndCollapseIcon);
            }
            else
            {
                rowItem = new RowItem(row, parent);
            }
            allItemList.add(rowItem);
            
            List<?> subRows = row.getSubRowList();
            addRowListToModel(subRows, rowItem, showExpandAndCollapseIcon);
        }
    }
    
    public void addOneRow(final ITreeTableRow<?, ?> tableRow)
    {
        this.addOneRow(tableRow, true);
    }
    
    public void addOneRow(final ITreeTableRow<?, ?> tableRow, final boolean showExpandAndCollapseIcon)
    {
        //加入父行
        this.tableRows.add(tableRow);
        
        //构建父行的Item
        RowItem rowItem = new RowItem(tableRow, null);
        
        // updateTabelView clears these items and rebuilds from tableRows. Their only effect is to
        // put the new rows' default collapsed state into its saved map, while existing rows keep
        // theirs.
        this.allItemList.add(rowItem);
        List<?> subRows = tableRow.getSubRowList();
        
        //递归处理子行
        this.addRowListToModel(subRows, rowItem, showExpandAndCollapseIcon);
        
        //界面更新
        this.updateTabelView(showExpandAndCollapseIcon);
    }
    
    /**
     * 定义成员类使用的数据结构
     */
    public class RowItem
    {
        
        private ITreeTableRow<?, ?> tableRow;
        
        private RowItem parent;
        
        // 是否展示收折图标，叶节点不显示
        private boolean showExpandAndCollapseIcon = true;
        
        /**
         * Expanded flag of this item alone. isVisible() combines it with the ancestors' state and
         * ignores it for rows without an icon.
         */
        private boolean visible = true;
        
        // 勾选框状态
        private SelectType seletType = SelectType.UNSELECT;
        
        // 勾选框组件
        private JComponent checkBox;
        
        public RowItem(final ITreeTableRow<?, ?> row, final RowItem parent)
        {
            
            this.tableRow = row;
            this.parent = parent;
            // A real row starts collapsed; only a null row starts true. A null sub-row list would
            // throw on isEmpty below.
            this.visible = null == row;
            if (null != row)
            {
                List<?> subRows = row.getSubRowList();
                //如果子节点为空，则不需要根据展开和折叠icon
                this.showExpandAndCollapseIcon = !subRows.isEmpty();
            }
            
        }
        
        public RowItem(final ITreeTableRow<?, ?> row, final RowItem parent, final boolean showExpandAndCollapseIcon)
        {
            
            this.tableRow = row;
            this.parent = parent;
            this.visible = null == row;
            // Takes the icon flag as given, without looking at sub rows, so a row with children
            // can show no icon.
            this.showExpandAndCollapseIcon = showExpandAndCollapseIcon;
            
        }
        
        public void setTableRow(final ITreeTableRow<?, ?> row)
        {
            this.tableRow = row;
        }
        
        public ITreeTableRow<?, ?> getTableRow()
        {
            return this.tableRow;
        }
        
        public RowItem getParent()
        {
            return this.parent;
        }
        
        /**
         * 获取树形结构的深度
         * @return 树深度
         */
        public int getDepth()
        {
            // Counts parent links by recursion: a root is 0 and its child is 1.
            int depth = 0;
            if (this.parent != null)
            {
                depth = this.parent.getDepth();
                depth++ ;
            }
            return depth;
        }
        
        public void reverse()
        {
            // Swaps SELECT and UNSELECT; HALF is left unchanged.
            if (SelectType.SELECT == this.seletType)
            {
                this.seletType = SelectType.UNSELECT;
            }
            else if (SelectType.UNSELECT == this.seletType)
            {
                this.seletType = SelectType.SELECT;
            }
        }
        
        public void setSelectType(final SelectType type)
        {
            this.seletType = type;
        }
        
        public SelectType getSelectType()
        {
            return this.seletType;
        }
        
        public boolean hasExpandAndCollapseIcon()
        {
            return this.showExpandAndCollapseIcon;
        }
        
        public int hashCode()
        {
            // Identity-based, so indexOf on the item lists matches only the same item object, even
            // when two items wrap equal rows.
            return super.hashCode();
        }
        
        public boolean equals(final Object obj)
        {
            return super.equals(obj);
        }
        
        public void toggle()
        {
            // Leaf items ignore the call. Otherwise the flag flips and the whole published list is
            // rebuilt from every item's state.
            if (this.hasExpandAndCollapseIcon())
            {
                this.visible = (visible ? false : true);
                updateVisiableRows(false);
            }
        }
        
        public boolean isVisible()
        {
            // True when every ancestor is expanded and this item is expanded or has no icon. Under
            // a collapsed root, every descendant returns false.
            return (parent == null || parent.isVisible()) && (!this.showExpandAndCollapseIcon || visible);
        }
        
        public void setVisible(boolean visible)
        {
            // Sets the flag only; the published list changes on the next updateVisiableRows or
            // updateTabelView.
            this.visible = visible;
        }
        
        public String toString()
        {
            if ((null != this.tableRow) && (null != this.tableRow.getValue(0)))
            {
                return this.tableRow.getValue(0).toString();
            }
            
            return "";
        }
        
        public boolean isCheckBoxVisible()
        {
            // False until a renderer has stored a component, and whenever it last stored null.
            return null != this.checkBox && this.checkBox.isVisible();
        }

        public void setCheckBox(JComponent checkBox)
        {
            this.checkBox = checkBox;
        }
        
    }
    
    /**
     * 定义行勾状态图标信息
     */
    public enum SelectType
    {
        HALF, UNSELECT, SELECT;
    }
    
    /**
     * Holds root rows only; deeper rows are reached through getSubRowList.
     */
    private List<ITreeTableRow<?, ?>> tableRows = new ArrayList<ITreeTableRow<?, ?>>();
    
    private String[] tableColumns = null;
    
    /**
     * Holds the depth-first items for every row, expanded or not, and is refilled from tableRows
     * by each bulk update.
     */
    private transient List<RowItem> allItemList;
    
    /**
     * Holds the items the JTable sees, in allItemList order.
     */
    private transient List<RowItem> publishedItemList;

    public static final int NAME_COLUMN = 0;
    
}
