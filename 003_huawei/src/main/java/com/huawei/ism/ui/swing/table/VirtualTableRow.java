/*
 * Holds one table row's values by column and, while the row is on screen, a borrowed set of cell
 * components that mirror them. Attaching copies values into the cells, reads prefer the cell,
 * writes go to both, and detaching copies cell values back so edits made in the cells survive.
 * Equality and hashing follow the identifier.
 */
package com.huawei.ism.ui.swing.table;

import java.util.List;

public final class VirtualTableRow<U, K> implements TableRow<U, K> {
	/**
	 *用户对象
	 */
	private U userObjectU;

	private K identifierK;


	/**
	 * 真实值(和rowComps值同时改变)
	 */
	private Object[] rowValues;

	/**
	 * 每行的用户组件(和rowValues值同时改变)
	 */

	private IsmVirtualTableCell[] rowComps;

	
	/**
	 * @param columnCount
	 * @param userObject
	 * @param identifier
	 */
	public VirtualTableRow(int columnCount, U userObject, K identifier)
	{
	    super();
	    // A negative column count gives an empty row rather than an exception.
	    if(columnCount < 0)
	    {
	        rowValues = new Object[0];
	    }
	    else
	    {
	        rowValues = new Object[columnCount];
	    }
	    userObjectU = userObject;
	    identifierK = identifier;
	}

	/**
	 * @param columnCount
	 * @param identifier
	 */
	public VirtualTableRow(int columnCount,K identifier)
	{
		this(columnCount, null, identifier);
	}

	@Override
	public U getUserObject()
	{
		return userObjectU;
	}

	/**
	 * <p>
	 * Description: <br>
	 * 如果用组件，取组件，如果没有用组件，取真实值
	 * </p>
	 * 
	 * @param columnIndex
	 * @return
	 */
	@Override
	public Object getValueAt(int columnIndex)
	{
		if(columnIndex < rowValues.length)
		{
			// A column with an attached cell returns the cell object itself, not its value;
			// indexes at or past the column count give null, and a negative index throws.
			if (rowComps != null&&columnIndex < rowComps.length&&rowComps[columnIndex]!=null)
	        {
	            return rowComps[columnIndex];
	        }
	        else
	        {
	            return rowValues[columnIndex];
	        }

		}
	    return null;
	}
	   /**
     * <p>
     * Description: <br>
     * 如果用组件，取组件中的值，如果没有用组件，取真实值
     * </p>
     * 
     * @param columnIndex
     * @return
     */
    public Object getRealValueAt(int columnIndex)
    {
        if(columnIndex < rowValues.length)
        {
            if (rowComps != null&&columnIndex < rowComps.length&&rowComps[columnIndex]!=null)
            {
                // Reads the cell's current value, which can differ from rowValues after the cell
                // was edited, until removeComps copies it back.
                return rowComps[columnIndex].getValue();
            }
            else
            {
                return rowValues[columnIndex];
            }
        }
        return null;
    }

	@Override
	public void setValueAt(int columnIndex, Object aValue)
	{
        // Columns past the column count are ignored without error.
        if (columnIndex < rowValues.length)
        {
            rowValues[columnIndex] = aValue;
            
            if (rowComps != null && columnIndex < rowComps.length && rowComps[columnIndex] != null)
        	{
        	    rowComps[columnIndex].setValue(aValue);
        	}
        }
	}

	public void setCompoments(IsmVirtualTableCell[] cells)
	{
	    rowComps = cells==null?null:cells.clone();

	    if (rowComps != null)
		{
			int length = Math.min(rowComps.length, rowValues.length); 
			for (int i = 0; i < length; i++)
			{
				IsmVirtualTableCell cell = rowComps[i];
				Object value = rowValues[i];
				// Null values are not pushed, so such a cell keeps whatever value it held before;
				// columns beyond either array's length are left out.
				if (cell != null && value != null)
				{
					cell.setValue(value);
				}
			}
		}

	}
	
	public void removeComps()
    {
       
        if (rowComps != null)
        {
            int length = rowComps.length; 
            for (int i = 0; i < length; i++)
            {
                IsmVirtualTableCell cell = rowComps[i];
                if (cell != null )
                {
                    // Every attached cell's value is copied back, null included, before the
                    // components are dropped.
                    rowValues[i] = cell.getValue();
                }
            }
        }
        rowComps = null;
    }

	/**
	 * <p>
	 * Description: <br>
	 * 为表格所有单元格赋值
	 * </p>
	 * 
	 * @param datas 存放为表格各个单元格所赋的值
	 */
	public void setValues(List<?> datas) {
        if (null == datas)
        {
            return;
        }
        
        // Entry i goes to column i; entries past the column count are dropped by setValueAt.
        for (int i = 0; i < datas.size(); i++)
        {
            setValueAt(i, datas.get(i));
        }
	}

	@Override
	public K getIdentifier()
	{
	    return identifierK;
	}

    /**
     * <p>
     * Description: <br>
     * 取表格中的列数
     * </p>
     * 
     * @return 表格记录列数
     */
    @Override
    public int getColumnCount() {
        return rowValues.length;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
        {
            return true;
        }
        
        if (!(obj instanceof TableRow))
        {
            return false;
        }
        
        TableRow that = (TableRow) obj;
        Object thisID = this.getIdentifier();
        Object thatID = that.getIdentifier();
        // When either identifier is null the rows are equal only if they are the same object;
        // otherwise any TableRow with an equal identifier matches.
        if (null == thisID || null == thatID)
        {
            return super.equals(obj);
        }
        
        return thisID.equals(thatID);
    }
    
    @Override
    public int hashCode()
    {
        if (null == identifierK)
        {
            return super.hashCode();
        }
        
        return identifierK.hashCode();
    }
}
