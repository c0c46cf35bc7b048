/*
 * Table whose row sorter keeps the user's row selection across sort toggles and compares every
 * column with one shared comparator. When a sort is toggled, selected rows are saved as model
 * indices, the sort runs, and the rows are mapped back to their new view positions and reselected
 * as merged intervals. Afterwards the registered VirtualTableScrollPane is asked to refresh its
 * displayed rows, so it must be set through setVirtualTableScrollPane before any sort is toggled.
 */
package com.huawei.ism.ui.swing.table;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class IsmVirtualTable extends IsmTable
{
    /**
     * <~序列化ID~>
     */
    private static final long serialVersionUID = 1441065115576860840L;
    
    /**
     * Stateless and shared by all instances; getComparator returns it for every column.
     */
    private static final ComparableComparator VISTUAL_COMPARATOR =
            new ComparableComparator();
    
    /**
     * 虚拟表格滚动面板
     */
    private VirtualTableScrollPane virtualTableScrollPane;

    public IsmVirtualTable(VirtualTableModel vTableModel,
            boolean isSimpleTable)
    {
        super(vTableModel, isSimpleTable);
        
        // dataModel is the model the superclass constructor installed, so the sorter wraps the
        // same model as the table.
        TableRowSorter<TableModel> sorter = new IsmVistualTableRowSorter(dataModel);
        
        setRowSorter(sorter);
    }

    public IsmVirtualTable(VirtualTableModel vTableModel)
    {
        super(vTableModel);
        
        TableRowSorter<TableModel> sorter = new IsmVistualTableRowSorter(dataModel);
        
        setRowSorter(sorter);
    }

    /**
     * 返回虚拟表格滚动pane
     * @return VirtualTableScrollPane 虚拟表格滚动pane
     */
    public VirtualTableScrollPane getVirtualTableScrollPane()
    {
        return virtualTableScrollPane;
    }

    /**
     * 注册虚拟表格滚动pane
     * @param virtualTableScrollPane 虚拟表格滚动pane
     */
    public void setVirtualTableScrollPane(
            VirtualTableScrollPane virtualTableScrollPane)
    {
        this.virtualTableScrollPane = virtualTableScrollPane;
    }

    private final class IsmVistualTableRowSorter
            extends TableRowSorter<TableModel>
    {

        /**
         * 构造函数
         */
        private IsmVistualTableRowSorter(TableModel vTableModel)
        {
            super(vTableModel);
        }

        @Override
        public void setRowFilter(
                RowFilter<? super TableModel, ? super Integer> filter)
        {
            super.setRowFilter(filter);
            fireFilterChanged();
        }

        @Override
        public void toggleSortOrder(int column)
        {
            // Selection is saved as model indices because view indices change when the rows are
            // reordered.
            int [] selRows = getSelectedRows();
            for (int i = 0; i < selRows.length; i++)
            {
                selRows[i] = IsmVirtualTable.this.convertRowIndexToModel(selRows[i]);
            }
            // Cleared before sorting so that no old view positions stay selected after the rows
            // move.
            clearSelection();
            super.toggleSortOrder(column);
            int startIndex = -1;
            int endIndex = -1;
            for (int i = 0; i < selRows.length; i++)
            {
                // Maps each saved row to its new view position; a row the current filter hides
                // maps to -1 and is skipped below.
                selRows[i] = IsmVirtualTable.this.convertRowIndexToView(selRows[i]);
            }
            // Sorting makes neighbouring rows adjacent. For example, view rows 5, 3, 4, 9 become
            // 3, 4, 5, 9 and are reselected as the intervals [3,5] and [9,9].
            Arrays.sort(selRows);
            // 按排序后的位置恢复原有选中行，连续的行合并为一个区间
            for (int i = 0; i < selRows.length; i++)
            {
                int rowIndexToView = selRows[i];
                if (rowIndexToView >= 0)
                {
                    if (startIndex == -1)
                    {
                        startIndex = rowIndexToView;
                        endIndex = rowIndexToView;
                    }
                    else if (rowIndexToView - 1 == endIndex)
                    {
                        endIndex = rowIndexToView;
                    }
                    else
                    {
                        addRowSelectionInterval(startIndex, endIndex);
                        startIndex = rowIndexToView;
                        endIndex = rowIndexToView;
                    }
                }
            }
            // Adds the last open run, which the loop only closes when it finds a gap.
            if (startIndex != -1 && endIndex != -1)
            {
                addRowSelectionInterval(startIndex, endIndex);
            }
            // Needs the scroll pane registered; a null pane here throws NullPointerException.
            getVirtualTableScrollPane().initDispalyRow(IsmVirtualTable.this);
        }

        /*
         * 所有列都使用同一个比较器
         * 
         * @see javax.swing.DefaultRowSorter#getComparator(int)
         */
        @Override
        public Comparator<?> getComparator(int column)
        {
            return VISTUAL_COMPARATOR;
        }

    }

    /**
     * 比较器，比较虚拟表格单元格中的值
     */
    private static class ComparableComparator implements Comparator,
            Serializable
    {
        /**
         * <~序列化ID~>
         */
        private static final long serialVersionUID = -183458342748434454L;

        /*
         * @see java.util.Comparator#compare(java.lang.Object,
         * java.lang.Object)
         */
        @Override
        @SuppressWarnings(
        { "unchecked", "rawtypes" })
        public int compare(Object o1, Object o2)
        {
        	Object value1 = o1;
        	Object value2 = o2;
            // Cells are unwrapped so that their values are compared; any other object is compared
            // as it is.
            if(o1 instanceof IsmVirtualTableCell)
            {
            	value1 = ((IsmVirtualTableCell)o1).getValue();
            }
            
            if(o2 instanceof IsmVirtualTableCell)
            {
            	value2 = ((IsmVirtualTableCell)o2).getValue();
            }
            
            // Both values must be Comparable with each other. Otherwise this throws
            // ClassCastException, and a null first value throws NullPointerException.
            return ((Comparable) value1).compareTo(value2);
        }
    }
}
