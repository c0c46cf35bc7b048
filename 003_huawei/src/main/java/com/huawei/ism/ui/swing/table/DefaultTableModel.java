package com.huawei.ism.ui.swing.table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: Table模型的默认实现。<br>
 */
public final class DefaultTableModel extends IsmAbstractTableModel {
    private static final long serialVersionUID = -7057504085278764412L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultTableModel.class);

    /**
     * Creates a model with the given column names and visible column ids.
     * 
     * @param columnNames String[]
     * @param visibleColumnIds int[]
     */
    public DefaultTableModel(String[] columnNames, int... visibleColumnIds) {
        super(columnNames, visibleColumnIds);
    }

    /**
     * @param columnNames String[]
     * @param fiexedVisibleColumnIds an array of the not removable columns which only can be showed or hidden in the
     *            menu list. At the least, the first column is fiexed visible column.
     * @param visibleColumnIds int[]
     */
    public DefaultTableModel(String[] columnNames, int[] fiexedVisibleColumnIds, int... visibleColumnIds) {
        super(columnNames, fiexedVisibleColumnIds, visibleColumnIds);
    }

    /**
     * 从TableModel中移除所有TableRow。
     */
    @Override
    public void removeAll() {
        // No event when there is nothing to remove.
        if (getRowList().isEmpty()) {
            return;
        }

        getRowList().clear();
        fireTableDataChanged();
    }

    @Override
    public void removeRow(TableRow... targetRows) {
        if (null == targetRows || targetRows.length == 0) {
            return;
        }

        if (getRowList().isEmpty()) {
            return;
        }

        List<TableRow> validRows = new LinkedList<TableRow>();
        Set<Object> removeIdentifiers = new HashSet<Object>(0);

        int firstRow = -1;
        int lastRow = -1;
        int currentRow = 0;
        for (TableRow targetRow : targetRows) {
            // Matching uses the rows' equals, so a different instance with an equal identifier is
            // found too.
            if (getRowList().contains(targetRow)) {
                currentRow = getRowList().indexOf(targetRow);
                if (-1 != currentRow) {
                    // The span runs from the lowest to the highest matched index and includes
                    // unrequested rows in between.
                    if ((firstRow < 0) || (lastRow < 0)) {
                        firstRow = currentRow;
                        lastRow = currentRow;
                    } else {
                        firstRow = Math.min(firstRow, currentRow);
                        lastRow = Math.max(lastRow, currentRow);
                    }

                    // 收集同一批移除的行
                    validRows.add(targetRow);
                    removeIdentifiers.add(targetRow.getIdentifier());
                }
            }
        }

        // Rows not in the model are ignored. If none match, no event fires.
        removeRowFor(validRows, firstRow, lastRow);
    }

    /**
     * Notifies the deletion of the row range and removes the collected rows.
     * 
     * @param validRows List<TableRow>
     * @param firstRow int
     * @param lastRow int
     */
    private void removeRowFor(List<TableRow> validRows, int firstRow, int lastRow) {
        // 触发通知
        if ((firstRow >= 0) && (lastRow >= 0)) {
            // The deletion event fires while the rows are still in the list. The data-changed
            // event after removal makes listeners reread everything.
            fireTableRowsDeleted(firstRow, lastRow);
        }

        if (!validRows.isEmpty()) {
            getRowList().removeAll(validRows);
            fireTableDataChanged();
        }
    }

    @Override
    public void addRow(TableRow... rows) {
        if (null == rows || rows.length == 0) {
            return;
        }

        // New rows are appended, so the inserted range starts at the old size.
        int firstRow = getRowList().size();
        int removeItems = 0;
        List<TableRow> updateList = new ArrayList<TableRow>(0);
        for (TableRow row : rows) {
            // 表格数据不允许重复
            if (getRowList().contains(row)) {
                // A duplicate is removed and added again, so it moves to the end of the list.
                getRowList().remove(row);
                removeItems++;
                LOGGER.error("Override the reduplicate the TableRow: " + row.getIdentifier());
            }

            getRowList().add(row);
            updateList.add(row);
        }

        // 重复添加的行执行更新操作
        if (rows.length == removeItems && rows.length > 0) {
            super.updateRow(updateList);
            return;
        }
        // Moved duplicates shift other rows, so listeners must reread everything.
        if (removeItems > 0) {
            fireTableDataChanged();
            return;
        }
        // Only new rows are left here: 10 existing and 3 given give the range 10 to 12.
        int endRow = firstRow + rows.length - removeItems - 1;
        if (firstRow <= endRow) {
            fireTableRowsInserted(firstRow, endRow);
        }
    }

    /**
     * Adds rows one at a time, firing an event for each. A null list throws NullPointerException.
     */
    public void addRows(List<TableRow> rows) {
        for (TableRow row : rows) {
            this.addRow(row);
        }
    }
}
