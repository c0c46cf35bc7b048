package com.huawei.ism.ui.swing.table;

/**
 * This interface used for modeling row.
 * 
 */
public interface TableRow<U, K>
{
    
    /**
     * Get the value of the specified column index 
     * 
     * @param columnIndex      the id of column to modify.
     * 
     * @return the value of cell
     */
    Object getValueAt(int columnIndex);
    
    /**
     * Set the new value of the specified column index 
     * 
     * @param columnIndex      the id of column to modify.
     * @param value the new value of cell
     */
    void setValueAt(int columnIndex, Object value);
    
    /**
     * 
     * Each line data has a unique value , the value can be used for index row
     * 
     * @return data row identifier.
     */
    K getIdentifier();
    
    
    /**
     * Get the user object of the row.
     * 
     * @return user object
     */
    U getUserObject();
    
    /**
     * Get the total number of columns of row data.
     * 
     * @return normal column count
     */
    int getColumnCount();
}
