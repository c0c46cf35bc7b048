/*
 * Holds one tree table row: a fixed-size array of column values, a user object, an identifier, and
 * links to a parent row and child rows. addSubRow and clearSubRows keep each child's parent link
 * in step when the child is a DefaultTreeTableRow, and setValue uses that link to walk upward.
 * Equality and hashing use the identifier when one is set, so two row objects with the same
 * identifier count as the same row.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Default implementation of a tree table row holding one value per column.
 */
public class DefaultTreeTableRow<U, K> implements ITreeTableRow<U, K>
{
    private ITreeTableRow<U, K> parent;
    private Object[] rowValues;
    private List<ITreeTableRow<U, K>> subRows = new ArrayList<ITreeTableRow<U, K>>();
    private U userObject;
    private K identifier;

    /**
     * columnCount fixes the array size; getValue or setValue with an index outside
     * 0..columnCount-1 throws ArrayIndexOutOfBoundsException.
     */
    public DefaultTreeTableRow(int columnCount, U userObject, K identifier)
    {
        rowValues = new Object[columnCount];
        this.userObject = userObject;
        this.identifier = identifier;
    }

    @Override
    public int hashCode()
    {
        // With no identifier the row falls back to identity hashing, which matches the identity
        // fallback in equals.
        if (null == identifier)
        {
            return super.hashCode();
        }
        return identifier.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof DefaultTreeTableRow<?, ?>))
        {
            return false;
        }
        DefaultTreeTableRow<? , ?> that = (DefaultTreeTableRow<? , ?>) obj;
        Object thisID = this.getIdentifier();
        Object thatID = that.getIdentifier();
        // If either identifier is null, only the same instance is equal, so two rows with null
        // identifiers and identical values are still different.
        if (null != thisID && null != thatID)
        {
            return thisID.equals(thatID);
        }
        return super.equals(obj);
    }

    @Override
    public ITreeTableRow<U, K> getParentRow()
    {
        return parent;
    }

    public void setParentRow(ITreeTableRow<U, K> row)
    {
        parent = row;
    }

    @Override
    public void clearSubRows()
    {
        Iterator<ITreeTableRow<U, K>> iterator = subRows.iterator();
        while (iterator.hasNext())
        {
            ITreeTableRow<U, K> subProp = iterator.next();
            if (subProp instanceof DefaultTreeTableRow)
            {
                ((DefaultTreeTableRow) subProp).setParentRow(null);
            }
        }
        subRows.clear();
    }

    @Override
    public void setValueAt(int index, Object value)
    {
        setValue(index, value);
    }

    /**
     * set the value of the cell, this is how you can change the table's data on the fly
     */
    @Override
    public void setValue(int idx, Object value)
    {
        // re-apply the parent's current value in the same column
        if (parent != null)
        {
            Object parentValue;
            // The parent's setValue repeats this step for its own parent, so the chain climbs
            // until an ancestor holds null in this column; the ancestors keep their values, and
            // only this row's cell changes.
            parentValue = parent.getValue(idx);
            if (parentValue != null)
            {
                parent.setValue(idx, parentValue);
            }
        }
        rowValues[idx] = value;
    }

    @Override
    public Object getValue(int idx)
    {
        return rowValues[idx];
    }

    public Object getValueAt(int index)
    {
        return getValue(index);
    }

    @Override
    public int getColumnCount()
    {
        // dummy
        return 0;
    }

    @Override
    public K getIdentifier()
    {
        return identifier;
    }

    @Override
    public U getUserObject()
    {
        return userObject;
    }

    @Override
    public List<ITreeTableRow<U, K>> getSubRowList()
    {
        return subRows;
    }

    @Override
    public void addSubRow(ITreeTableRow<U, K> subRow)
    {
        subRows.add(subRow);
        if (subRow instanceof DefaultTreeTableRow)
        {
            ((DefaultTreeTableRow) subRow).setParentRow(this);
        }
    }
}
