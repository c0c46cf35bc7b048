/*
 * Lends a fixed pool of cell component sets to the rows in the visible window, so a large table
 * needs only num sets. init fills each pool entry from one getCompoents call, and a parallel slot
 * array records which row holds which entry. readyForDisplay, driven by scrolling, gathers up to
 * num rows from a view index, frees the sets of rows that left that window and hands free sets to
 * rows that entered it. The add and remove methods edit the row list and fire the matching table
 * events.
 */
package com.huawei.ism.ui.swing.table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class VirtualTableModel extends IsmAbstractTableModel{
	
	private static final Logger LOGGER = LoggerFactory
			.getLogger(VirtualTableModel.class);
	
	/**
	 * 多出显示的远行数，为平滑显示
	 */
	public static final int EXTRA_ROW_NUM = 5;
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7057504085278764412L;
	
	/**
	 * 用户组件
	 */
	private CompsBean[] comps;
	
	/**
	 * 每行与用组件的对应关系
	 */
    private VirtualTableRowBean[] rowBeans;

    /**
     * 缓存的数量
     */
    private int num = 0;

	public VirtualTableModel(String[] columnNames, int... visibleColumnIds) {
		this(20,columnNames, visibleColumnIds);
	}
	
	
	
	/**
	 * @param num 缓存行数
	 * @param columnNames
	 * @param visibleColumnIds
	 */
	public VirtualTableModel(int num,String[] columnNames, int... visibleColumnIds) {
		super(columnNames, visibleColumnIds);
		// Pool size is the requested count plus EXTRA_ROW_NUM rows on each side, so the default 20
		// gives 30; the fixed-column constructor below keeps num as given, giving 20.
		this.num = num + EXTRA_ROW_NUM*2;
		// init calls the abstract getCompoents while this constructor runs, before subclass fields
		// are assigned, so implementations must not rely on them.
		init();
	}

	public VirtualTableModel(String[] columnNames,
			int[] fiexedVisibleColumnIds, int... visibleColumnIds) {
		this(20,columnNames, fiexedVisibleColumnIds, visibleColumnIds);
	}
	
	/**
	 * @param num 缓存行数
	 * @param columnNames
	 * @param fiexedVisibleColumnIds
	 * @param visibleColumnIds
	 */
	public VirtualTableModel(int num,String[] columnNames,
			int[] fiexedVisibleColumnIds, int... visibleColumnIds) {
		super(columnNames, fiexedVisibleColumnIds, visibleColumnIds);
		this.num = num;
		init();
	}
	
    @Override
	public void removeAll() {
        if (getRowList().isEmpty())
        {
            return;
        }
        getRowList().clear();
        fireTableDataChanged();
	}
    
    @Override
    public void removeRow(TableRow... targetRows) {
        if (null == targetRows || 0 == targetRows.length || getRowList().isEmpty())
        {
            return;
        }
        
        int firstRow = -1;
        int lastRow = -1;
        
        List<TableRow> validRows = new LinkedList<TableRow>();
        Set<Object> removeIdentifiers = new HashSet<Object>();
        
        for (TableRow targetRow : targetRows)
        {
            // indexOf matches by equals, which for VirtualTableRow compares identifiers; rows not
            // in the list are skipped.
            final int currentRow = getRowList().indexOf(targetRow);
            if (-1 == currentRow)
            {
                continue;
            }
            // The reported span covers every matched index, gaps included: matches at 2 and 7
            // report rows 2 to 7.
            if (firstRow >= 0 && lastRow >= 0)
            {
                firstRow = Math.min(firstRow, currentRow);
                lastRow = Math.max(lastRow, currentRow);
            }
            else
            {
                lastRow = firstRow = currentRow;
            }
            
            validRows.add(targetRow);
            
            removeIdentifiers.add(targetRow.getIdentifier());
        }
        
        if (firstRow >= 0 && lastRow >= 0)
        {
            fireTableRowsDeleted(firstRow, lastRow);
        }
        
        if (!validRows.isEmpty())
        {
            getRowList().removeAll(validRows);
            fireTableDataChanged();
        }
    }


    @Override
    public void addRow(TableRow... targetRows) {
        if (null == targetRows || 0 == targetRows.length)
        {
            return;
        }
        
        int firstRow = getRowList().size();
        int removeItems = 0;
        
        List<TableRow> updateList = new ArrayList<TableRow>();
        
        for (TableRow targetRow : targetRows)
        {
            // A row equal to a listed one, by identifier for VirtualTableRow, replaces it and
            // moves to the end, also when the same row is given twice in one call.
            if (getRowList().contains(targetRow))
            {
                getRowList().remove(targetRow);
                removeItems++;
                
                LOGGER.error("Override the reduplicate the TableRow: "
                        + targetRow.getIdentifier());
            }
            
            getRowList().add(targetRow);
            
            updateList.add(targetRow);
        }
        
        // Every given row replaced an existing one, e.g. 3 given and 3 removed, so they are
        // reported as updates.
        if (targetRows.length == removeItems && targetRows.length > 0)
        {
            super.updateRow(updateList);
        }
        else if (removeItems > 0)
        {
            // Moved rows shift the others, so listeners must reread everything.
            fireTableDataChanged();
        }
        else
        {
            // Only new rows are left here: with 10 rows and 3 added, endRow is 10 + 3 - 1 = 12.
            final int endRow = firstRow + targetRows.length - removeItems - 1;
            if (firstRow <= endRow)
            {
                fireTableRowsInserted(firstRow, endRow);
            }
        }
    }

    public void addRows(List<TableRow> rows)
    {
        for(TableRow row : rows)
        {
            // One addRow call and one event per row; a null list throws NullPointerException.
            addRow(row);
        }
    }  
    
    /**
     * <p>
     * Description: <br>
     * 程序初始化时，生成组件
     *        
     * </p>
     */
    public void init()
    {
        // Rebuilds both arrays, leaving every slot empty and every pool entry unused; getCompoents
        // runs num times.
        comps = new CompsBean[num];
        rowBeans = new VirtualTableRowBean[num];
        for(int i = 0 ; i < num ; i++)
        {
            CompsBean bean = new CompsBean();
            bean.setCells(getCompoents());
            comps[i] = bean;
        }
    }
    /**
     * <p>
     * Description: <br>
     * 实现此方法，返回用户定义cell在所在行的位置
     *        
     * </p>
     * @return
     */
    public abstract IsmVirtualTableCell[] getCompoents();
    
    public void readyForDisplay(int index, IsmVirtualTable table)
    {

        int rowCount =  table.getRowCount();
        int remainRowCount = rowCount - index;
        // The window is the smaller of num and the rows left: 100 rows, num 30 and index 90 give
        // 10. An index equal to the row count gives an empty window and changes nothing.
        int needInitRowCount = remainRowCount > num ? num : remainRowCount;
        VirtualTableRow[] newRows = new VirtualTableRow[ needInitRowCount];
        int iterIndex = index;
        for(int i = 0 ; i < needInitRowCount ; i++)
        {
            // index is a view position, so each one is mapped to the model; every model row must
            // be a VirtualTableRow or the cast fails.
            int modelRowIndex = table.convertRowIndexToModel(iterIndex++);
            VirtualTableRow row = (VirtualTableRow) getRow(modelRowIndex);
            newRows[i] = row;            
        }
        // Freeing first lets the adds that follow find free slots and sets: with num 30 and the
        // window moved 5 rows down, 5 rows give their sets back and 5 new rows take them.
        removeComps(newRows);
        addComps(newRows);
    }
    /**
     * <p>
     * Description: <br>
     *       删除组件
     * </p>
     * @param newRows
     */
    private void removeComps(VirtualTableRow[] newRows)
    {
        if(newRows == null || newRows.length == 0)
            return;
        for(VirtualTableRowBean rowBean : rowBeans)
        {
            // A freed slot keeps its bean with a null row, which isInRows counts as present, so it
            // is left alone.
            if(rowBean != null)
            {
                if (!(isInRows(rowBean.getRow(), newRows))) // 判断VirtualTableRowBean对应的VirtualTableRow是否还需要用户组件
                {
                    removeCompsBean(rowBean);
                }
            }
        }
    }

    
    
    /**
     * <p>
     * Description: <br>
     *       添加组件
     * </p>
     * @param newRows
     */
    private void addComps(VirtualTableRow[] newRows)
    {
        if(newRows == null || newRows.length == 0)
            return;
        for(VirtualTableRow row : newRows)
        {
            // Presence is checked by identity against the slots; a null entry counts as present
            // and is skipped.
            if(!(isInRows( row))) //判断VirtualTableRow是否被加到VirtualTableRowBean
            {
                addRowBean(row);
            }
        }        
    }



    /**
     * <p>
     * Description: <br>
     *       判断VirtualTableRow是否被加到VirtualTableRowBean
     * </p>
     * @param row
     * @return
     */
    private boolean isInRows(VirtualTableRow row)
    {
        if(row == null)
            return true;
        for(VirtualTableRowBean rowBean : rowBeans)
        {
            if(rowBean != null)
            {
                if(row == rowBean.getRow())
                    return true;
            }
        }
        return false;
    }
    
    private boolean isInRows(VirtualTableRow row,VirtualTableRow[] rows)
    {
        if(row == null)
            return true;
        for(VirtualTableRow listedRow : rows)
        {
            if(row == listedRow)
                    return true;
            
        }
        return false;
    }
    /**
     * <p>
     * Description: <br>
     *        删除VirtualTableRowBean,并清理其对应组件
     * </p>
     * @param rowBean
     */
    private void removeCompsBean(VirtualTableRowBean rowBean)
    {
        // Cell values go back into the row before the pool entry is marked free and the slot
        // emptied; the slot object stays for reuse.
        for(int i = 0 ; i < num ; i++)
        {
            if(rowBeans[i] == rowBean)
            {
                rowBean.getRow().removeComps();
                comps[rowBean.getUserCompsIndex()].setUse(false);
                rowBean.setRow(null);
                return;
            }
        }
  
    }
    
    
    /**
     * <p>
     * Description: <br>
     *       添加VirtualTableRowBean
     * </p>
     * @param row
     */
    private void addRowBean(VirtualTableRow row)
    {
        for(int i = 0 ; i < num ; i++)
        {
            // Slots are created on first need and the first one without a row is taken; when all
            // of them hold rows, the row gets no components.
            if(rowBeans[i] == null)
            {
                rowBeans[i] = new VirtualTableRowBean();                
            }
            if(rowBeans[i].getRow() == null)
            {
                rowBeans[i].setRow(row);
                getNextCompsForRow(rowBeans[i]);
                return;
            }
        }
        
    }
    
    
    /**
     * <p>
     * Description: <br>
     *        为VirtualTableRowBean添加组件
     * </p>
     * @param rowBean
     */
    private void getNextCompsForRow(VirtualTableRowBean rowBean)
    {
        int length = comps.length;
        for(int i = 0 ; i < length ; i++)
        {
            // Takes the first unused entry. The arrays are copied on the way, but the cell objects
            // are shared, so the same components move from row to row.
            if(!(comps[i].isUse()))
            {
                IsmVirtualTableCell[] cells = comps[i].getCells();
                if(null == cells)//判断组件是否为空
                {
                    throw new NullPointerException();
                }
                rowBean.getRow().setCompoments(cells);
                rowBean.setUserCompsIndex(i);
                comps[i].setUse(true);
                return;
            }
        }  
    }
    
    /**
     * Pairs a row with the pool index it borrowed; the index is -1 until assigned and is not reset
     * when the row leaves.
     */
    private static class VirtualTableRowBean
    {
        private VirtualTableRow row = null;

        private int userCompsIndex = -1;

        public VirtualTableRow getRow()
        {
            return row;
        }

        public void setRow(VirtualTableRow row)
        {
            this.row = row;
        }

        public int getUserCompsIndex()
        {
            return userCompsIndex;
        }

        public void setUserCompsIndex(int userCompsIndex)
        {
            this.userCompsIndex = userCompsIndex;
        }

    }
    
    /**
     * One pool entry: the cells from one getCompoents call and whether a row holds them now.
     */
    private static class CompsBean
    {

        private IsmVirtualTableCell[] cells;

        private boolean use = false;

        public IsmVirtualTableCell[] getCells()
        {
            return null==cells?null:cells.clone();
        }

        public void setCells(IsmVirtualTableCell[] cells)
        {
            this.cells = cells;
        }

        public boolean isUse()
        {
            return use;
        }

        public void setUse(boolean use)
        {
            this.use = use;
        }

    }

}
