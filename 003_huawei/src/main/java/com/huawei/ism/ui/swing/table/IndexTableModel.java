/*
 * One-column, read-only model that mirrors an IsmTable's row count and shows, for each row index,
 * a checkbox cell reflecting whether that table currently selects the row. Values are derived on
 * every request from the live selection, so only two shared cell instances exist.
 */
package com.huawei.ism.ui.swing.table;

import javax.swing.table.AbstractTableModel;

class IndexTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    
    private final IsmTable indexTable;
    private IsmTableCell.CheckBoxCell selCell = new IsmTableCell.CheckBoxCell(true);
    private IsmTableCell.CheckBoxCell unSelCell = new IsmTableCell.CheckBoxCell(false);
    
    IndexTableModel(IsmTable table) {
        indexTable = table;
    }
    
    @Override
    public int getColumnCount() {
        return 1;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        boolean isRowSelected = this.indexTable.isRowSelected(rowIndex);
        
        return isRowSelected ? selCell : unSelCell;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return IsmTableCell.CheckBoxCell.class;
    }
    
    @Override
    public int getRowCount() {
        return indexTable.getRowCount();
    }    
}
