package com.huawei.ism.ui.swing.table;

import com.huawei.ism.util.SerialSet;
import com.huawei.ism.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Columns are addressed two ways. A view column index selects an entry of visibleColIds, and that
 * column id indexes allColumnNames and the TableRow values. Visible ids {3, 1} make view column 0
 * show column id 3.
 */
public abstract class IsmAbstractTableModel extends AbstractTableModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmAbstractTableModel.class);

    private static final long serialVersionUID = 1L;

    /**
     * 数据允许通过业务运行的增删改操作进行数据、结构的变更
     */
    private SerialSet<TableRow> rowList = new SerialSet<TableRow>();

    /**
     * Column class per column id. It is filled from the first row and never cleared here.
     */
    private Map<Integer, Class<?>> columnClass = new HashMap<Integer, Class<?>>(0);

    /**
     * ids of the columns to be shown
     */
    private List<Integer> visibleColIds = new ArrayList<Integer>(0);

    /**
     * list of column ids which must be shown forcibly
     */
    private List<Integer> fixedVisibleColumnID = new ArrayList<Integer>(0);

    /**
     * store all the column names that in the table
     */
    private String[] allColumnNames;

    /**
     * Creates a model with the given column names and visible column ids.
     * 
     * @param columnNames String[]
     * @param visibleColumnIds int[]
     */
    public IsmAbstractTableModel(String[] columnNames, int... visibleColumnIds) {
        // A null names array means no columns. Otherwise the array is copied.
        if (null == columnNames) {
            allColumnNames = new String[0];
        } else {
            this.allColumnNames = new String[columnNames.length];
            System.arraycopy(columnNames, 0, allColumnNames, 0, allColumnNames.length);
        }

        int[] validVisibleColumnIds = visibleColumnIds;
        // No visible ids means all columns: three names give {0, 1, 2}.
        if (null == validVisibleColumnIds || validVisibleColumnIds.length == 0) {
            validVisibleColumnIds = new int[allColumnNames.length];
            for (int i = 0; i < allColumnNames.length; i++) {
                validVisibleColumnIds[i] = i;
            }
        }

        // Must come before the fixed columns, which are skipped while visibleColIds is empty. The
        // structure event fires before any listener can be registered.
        setVisibleColumns(validVisibleColumnIds); // init the visibility Colums
        setFixedVisableColumns(0); // init the forever visibility column
    }

    /**
     * @param columnNames String[]
     * @param fiexedVisibleColumnIds an array of the not removable columns which only can be showed or hidden in the
     *            menu list. At the least, the first column is fiexed visible column.
     * @param visibleColumnIds int[]
     */
    public IsmAbstractTableModel(String[] columnNames, int[] fiexedVisibleColumnIds, int... visibleColumnIds) {
        this(columnNames, visibleColumnIds);
        // Appends to the fixed columns already added by the delegated constructor rather than
        // replacing them.
        setFixedVisableColumns(fiexedVisibleColumnIds);
    }

    /**
     * set the table's Fixed Visable columnsID
     * 
     * @param fixedVisibleColumnIDs forcibly visibility ids
     */
    public void setFixedVisableColumns(int... fixedVisibleColumnIDs) {
        // With no visible columns, nothing becomes fixed.
        if (visibleColIds.isEmpty()) {
            return;
        }
        // an empty parameter makes the first visible column fixed
        if (Utils.isNullArray(fixedVisibleColumnIDs)) {
            // Uses the first visible id, not column 0: visible {2, 0} fixes column 2.
            fixedVisibleColumnID.add(visibleColIds.get(0));
            return;
        }
        for (int i = 0; i < fixedVisibleColumnIDs.length; i++) {
            if (!visibleColIds.contains(fixedVisibleColumnIDs[i])) {
                throw new IllegalArgumentException("the visibleColumnIdsForever must be in the visibleColumnIds");
            }
            fixedVisibleColumnID.add(fixedVisibleColumnIDs[i]);
        }
    }

    /**
     * 设置要显示(可见)的列索引。
     * <p>
     * 输入的列索引可以是单个的，也可以是多个的，且不要求是有序的！
     * <p>
     * 该方法会根据输入的visibleColumnIds更新模型可见的列，且调用一次该方法后就会调用{@link #fireTableStructureChanged()}。
     * <p>
     * 该方法会校验列索引的有效性，列索引必须小于{@link #getAllColumnCount()}。<br>
     * 
     * @param visibleColumnIds 可变int数组，表示要显示的列索引，在使用该策略进行{@link #getColumnCount()}以及
     *            {@link #getValueAt(int, int)} 方法时会根据该参数进行具体的策略实现 <br>
     *            为空时不做处理
     * @exception ArrayIndexOutOfBoundsException 如果存在一个以上的<tt>visibleColumnIds</tt>
     *                参数不小于{@link #getAllColumnCount()}
     */
    public void setVisibleColumns(int... visibleColumnIds) {
        // Null or empty leaves the visible columns unchanged and fires no event. In
        // setCustomVisibleColumns, empty means all columns.
        if (null == visibleColumnIds || visibleColumnIds.length <= 0) {
            return;
        }
        visibleColIds.clear();
        for (int visibleColumnId : visibleColumnIds) {
            // The list is already cleared, so an out-of-range id leaves only the earlier ids and
            // no event fires.
            if (visibleColumnId >= allColumnNames.length) {
                throw new ArrayIndexOutOfBoundsException(visibleColumnId);
            }
            visibleColIds.add(visibleColumnId);
        }
        fireTableStructureChanged();
    }

    /**
     * set custom visible column method
     * 
     * @param visibleColumnIds visible column ids
     */
    public void setCustomVisibleColumns(int... visibleColumnIds) {
        if (null == visibleColumnIds) {
            return;
        }
        visibleColIds.clear();

        // An empty array shows every column.
        if (0 == visibleColumnIds.length) {
            for (int i = 0; i < allColumnNames.length; i++) {
                visibleColIds.add(i);
            }
        } else {
            for (int visibleColumnId : visibleColumnIds) {
                if (visibleColumnId >= allColumnNames.length) {
                    throw new ArrayIndexOutOfBoundsException(visibleColumnId);
                }
                visibleColIds.add(visibleColumnId);
            }
        }
        fireTableStructureChanged();
    }

    /**
     * 表格视图的可见列
     * 
     * @return 可见列的ID
     */
    public int[] getVisibleColumns() {
        // Returns a copy; changing it does not touch the model.
        int visibleColumnIds[] = new int[visibleColIds.size()];
        for (int i = 0; i < visibleColIds.size(); i++) {
            visibleColumnIds[i] = visibleColIds.get(i);
        }
        return visibleColumnIds;
    }

    /**
     * 表格视图的永远显示可见列
     * 
     * @return 永远显示的列的ID
     */
    public int[] getFixedVisiableColumn() {
        int visibleColumnIdsForever[] = new int[fixedVisibleColumnID.size()];
        for (int i = 0; i < fixedVisibleColumnID.size(); i++) {
            visibleColumnIdsForever[i] = fixedVisibleColumnID.get(i);
        }
        return visibleColumnIdsForever;
    }


    /**
     * 表格视图的列数
     * 
     * @return 所有列数
     */
    public int getAllColumnCount() {
        return allColumnNames.length;
    }

    /**
     * 获得指定可见列索引对应的列名称，可见列索引会先转换为实际的列ID。 <br>
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(int column) {
        int id = -1;
        // An index outside visibleColIds is used directly as a column id and throws if it is
        // beyond allColumnNames.
        if (column < visibleColIds.size() && column >= 0) {
            id = visibleColIds.get(column);
        }
        if (id < 0) {
            return allColumnNames[column];
        }
        return allColumnNames[id];
    }

    /**
     * 返回实际可见的列数。在Table中初始化时调用{@link IsmAbstractTableModel#setVisibleColumns(int...)}
     * <br>
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return visibleColIds.size();
    }

    /**
     * 以当前可见列为基础，表格视图中任意单元格的位置，获取该位置的实际被封装的值。<br>
     * 必须实现该方法，以便根据列索引得到被封装的实际值
     * 
     * @param rowIndex int
     * @param columnIndex int
     * @return 指定表格视图rowIndex、columnIndex的实际值，出错时返回<tt>null</tt>
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object cellValue = null;
        try {
            int column = 0;
            // An out-of-range view column falls back to column id 0. Any failure, such as a bad
            // row index, is logged and yields null.
            if (columnIndex < visibleColIds.size() && columnIndex >= 0) {
                column = visibleColIds.get(columnIndex);
            }
            cellValue = getRow(rowIndex).getValueAt(column);
        } catch (Throwable t) {
            LOGGER.error("", t);
        }
        return cellValue;
    }

    /**
     * {@inheritDoc}
     * @param aValue the new value thas is to be set; this can be <code>null</code>
     * @param rowIndex   the row whose value is to be changed
     * @param columnIndex the column whose value is to be changed
     * @see #getValueAt
     * @see #isCellEditable
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);
    }
    
    /**
     * 表格视图中的行数，表格视图与实际基础模型的行数一致，不需要进行行索引的转换，因此无需同步方法。<br>
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        // Row indices are model indices; the table converts view indices when sorting.
        return rowList.size();
    }

    public TableRow getRow(int rowIndex) {
        return rowList.get(rowIndex);
    }

    /**
     * 从TableModel中移除所有TableRow。
     */
    public abstract void removeAll();

    public List<TableRow> getAllRows() {
        // A new list holding the same row objects.
        return new ArrayList<TableRow>(rowList);
    }

    /**
     * 更新已添加的TableRow。方法会根据List中的TableRow逐个进行处理，如果当次循环中的TableRow的唯一标识符与已添加的TableRow一致，则以新的替换旧的，否则会忽略该条数据。
     * 
     * @param targetRows 可变TableRow保存的List。
     */
    public void updateRow(TableRow... targetRows) {
        if (null == targetRows || targetRows.length == 0) {
            return;
        }

        int firstRow = -1;
        int lastRow = -1;
        int currentRow = 0;
        for (TableRow targetRow : targetRows) {
            // Rows not present are skipped. A match keeps its position, but the stored object is
            // replaced by the given one.
            if (rowList.contains(targetRow)) {
                currentRow = rowList.indexOf(targetRow);
                if (-1 != currentRow) {
                    if ((firstRow < 0) || (lastRow < 0)) {
                        firstRow = currentRow;
                        lastRow = currentRow;
                    } else {
                        firstRow = Math.min(firstRow, currentRow);
                        lastRow = Math.max(lastRow, currentRow);
                    }
                    rowList.set(currentRow, targetRow);
                }
            }
        }
        // One event spans the lowest to the highest updated index, including untouched rows in
        // between.
        if ((firstRow >= 0) && (lastRow >= 0)) {
            fireTableRowsUpdated(firstRow, lastRow);
        }
    }

    /**
     * 将参数中的TableRow从现有的TableModel中移除。方法会根据给出的TableRow逐个尝试移除，<br>
     * 如果给出的TableRow列表中存在已有数据中不包含的数据，则会忽略该条数据对TableModel的影响。
     * 
     * @param targetRows 可变TableRow数组
     */
    public abstract void removeRow(TableRow... targetRows);

    /**
     * 向Table中添加数据。本方法在向Table中添加数据的时候，会将参数 <tt>tableRows</tt>
     * 中的所有TableRow都保存到内部的一个列表（List）中。但是，如果第二次、第三次或者说第 N次调用本方法时，发现当前TableRow已经包含了要添加的
     * {@link TableRow}，则会<font color=red>着重＋增粗 </font>尝试进行替换。
     * 该方法底层会先尝试从内部列表中移除该TableRow，如果移除成功，<font color=red>则以替换的方式添加</font>，否则<font
     * color=red>忽略该数据</font>。
     * 
     * @param rows 带添加的TableRow，也是可变数组。
     */
    public abstract void addRow(TableRow... rows);

    /**
     * 快速设置TableModel中要显示的数据。
     * <p>
     * 该方法会根据给出的TableRow{@link TableRow}数据数组逐个处理：
     * <ol>
     * <li>如果数组中的TableRow在TableModel中已经存在，则更新 （调用{@link #updateRow(TableRow...)}）</li>
     * <li>如果数组中的TableRow在TableModel中不存在，则添加 （调用{@link #addRow(TableRow...)}）</li>
     * <li>TableModel中唯一标识符不在给出的数组中的TableRow，则从TableModel中移除 （调用{@link #removeRow(TableRow...)}）</li>
     * </ol>
     * 
     * @param targetRows 可变TableRow数组。虽然不推荐传入null值，但是该方法的内部有相关判断，认为如果是空- <tt>null</tt>，则不处理
     */
    public void setTableData(TableRow... targetRows) {
        // An empty array differs from null: every current row is removed.
        if (null == targetRows) {
            return;
        }

        List<TableRow> rowToBeRemoved = new LinkedList<TableRow>();
        List<TableRow> rowToBeUpdated = new LinkedList<TableRow>();
        List<TableRow> rowToBeAdded = new LinkedList<TableRow>();
        Set<Object> newIdentifierSet = new HashSet<Object>(0);

        Object identifier = null;
        // 第一步：收集本次设置所需的所有数据
        // 将本次给出的TableRow进行进一步的分类整理：
        // 1.已经存在的TableRow需要更新
        // 2.不存在的TableRow需要添加
        // 3.并且要求保证全部给出的TableRow的唯一标示都被收集到set中，以便后面判断哪些内容需要移除
        for (TableRow targetRow : targetRows) {
            identifier = targetRow.getIdentifier();
            newIdentifierSet.add(identifier);
            // Membership uses equals, so for identifier-based rows an existing identifier means
            // update.
            if (rowList.contains(targetRow)) {
                rowToBeUpdated.add(targetRow);
            } else {
                rowToBeAdded.add(targetRow);
            }
        }

        // Keeps only current rows whose identifier is not among the new ones; these get removed.
        rowToBeRemoved.addAll(rowList);
        Iterator<TableRow> tableRowIter = rowToBeRemoved.iterator();
        TableRow tableRow = null;
        while (tableRowIter.hasNext()) {
            tableRow = tableRowIter.next();
            if (newIdentifierSet.contains(tableRow.getIdentifier())) {
                tableRowIter.remove();
            }
        }

        // Remove, then update, then add. Update indices refer to the trimmed list, and new rows
        // append after the survivors. Existing A, B, C with new B, D gives B, D.
        removeRow(rowToBeRemoved.toArray(new TableRow[rowToBeRemoved.size()]));
        updateRow(rowToBeUpdated.toArray(new TableRow[rowToBeUpdated.size()]));
        addRow(rowToBeAdded.toArray(new TableRow[rowToBeAdded.size()]));
    }

    /**
     * 根据TableRow中单元格的数据类型来判断该单元格是否可以进行编辑，如果返回true，则表示可以进行编辑。<br>
     * 只有当该单元格的值（{@link #getValueAt(int, int)}）是{@link IsmTableCell}，且其编辑部分不为空时，单元格才支持编辑操作。
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // getValueAt yields null on errors, so a failing cell is not editable.
        Object value = getValueAt(rowIndex, columnIndex);
        if (value instanceof IsmTableCell) {
            IsmTableCell cell = (IsmTableCell) value;
            return null != cell.getEditor();
        }

        return false;
    }

    /**
     * 根据TableRow中的唯一标识符来获取该TableRow在TableModel中的位置。如果给出的唯一标识符在TableModel中不存在，则方法返回
     * <tt>-1</tt>。
     * 
     * @param rowIdentifier 行对应的唯一标识符（{@link TableRow#getIdentifier()}）的值
     * @return 指定TableRow的唯一标识符在TableModel中的位置。
     */
    public int getRowIndex(Object rowIdentifier) {
        int rowCount = getRowCount();
        TableRow row = null;
        for (int i = 0; i < rowCount; i++) {
            row = getRow(i);
            // Rows with a null identifier are skipped, so a null argument matches nothing.
            if (null != row.getIdentifier() && row.getIdentifier().equals(rowIdentifier)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * get row index of the specific table row
     * 
     * @param row TableRow
     * @return row index
     */
    public int getRowIndex(TableRow row) {
        // Found by equals, which may match a different instance with the same identifier.
        return rowList.indexOf(row);
    }

    /**
     * 根据唯一标识符获取对应的TableRow对象
     * 
     * @param rowIdentifier 唯一标识符
     * @return TableRow
     */
    public TableRow<?, ?> getTableRowBy(Object rowIdentifier) {
        int rowCount = getRowCount();
        TableRow<?, ?> row = null;
        for (int i = 0; i < rowCount; i++) {
            row = getRow(i);
            if (null == row.getIdentifier()) {
                continue;
            }
            if (row.getIdentifier().equals(rowIdentifier)) {
                return row;
            }
        }
        return null;
    }

    /**
     * 批量获取TableRow
     * 
     * @see #getTableRowBy(Object)
     */
    public List<TableRow> getTableRows(Object... rowIdentifiers) {
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        TableRow<?, ?> tableRow = null;
        // Unknown identifiers are skipped, so the result can be shorter than the input and out of
        // step with it. A null array throws NullPointerException.
        for (Object object : rowIdentifiers) {
            tableRow = getTableRowBy(object);
            if (null != tableRow) {
                tableRows.add(tableRow);
            }
        }
        return tableRows;
    }


    /**
     * 获取指定列上所有数据的类型，方法是根据第一行（{@link #getRowCount()}>0）获取<br>
     * 获取到一次后，会将该列的类型记录，下次再尝试获取时，直接从缓存中返回。<br>
     * If there is overriding this method to auto-detect column's class, you may need to override
     * {@link #getColumnName(int)}.
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        int column = 0;
        if (columnIndex < visibleColIds.size() && columnIndex >= 0) {
            column = visibleColIds.get(columnIndex);
        }
        // Cached by column id; the first class found stays even after the rows change. A null
        // first cell caches nothing, so later calls try again.
        Class<?> clazz = columnClass.get(column);

        if (null == clazz) {
            Object cell = null;
            try {
                if (getRowCount() > 0) {
                    cell = getRow(0).getValueAt(column);
                }

                if (null != cell) {
                    clazz = cell.getClass();
                    columnClass.put(column, clazz);
                }
            } catch (Throwable t) {
                LOGGER.error("", t);
            }
        }

        if (null != clazz) {
            return clazz;
        }
        // Falls back to AbstractTableModel's Object.class.
        return super.getColumnClass(columnIndex);
    }


    /**
     * 重置模型，会删除之前模型的数据，使用给出的数据来生成新的模型，并恢复原有的行选择
     * 
     * @param targetRows 新的行数据
     * @param table IsmTable
     */
    public void reset(List<TableRow> targetRows, IsmTable table) {
        SerialSet<Object> allId = new SerialSet<Object>();
        // The selection is saved as identifiers via model indices, since view indices are invalid
        // once the rows change.
        int[] selRows = table.getSelectedRows();
        for (int row : selRows) {
            allId.add(getRow(table.convertRowIndexToModel(row)).getIdentifier());
        }

        SerialSet<TableRow> newList = new SerialSet<TableRow>(targetRows);
        rowList = newList;
        // A data-changed event clears the table's selection, which the loop below restores.
        fireTableDataChanged();

        if (selRows.length == 0) {
            return;
        }

        int startIndex = -1;
        int endIndex = -1;
        Object id = null;
        // Consecutive view indices merge into one interval: view rows 2, 3, 4, 7 give 2-4 and 7-7.
        // Indices out of ascending order just start new intervals.
        for (int i = 0; i < getRowCount(); i++) {
            id = getRow(i).getIdentifier();
            if (allId.contains(id)) {
                int rowIndexToView = table.convertRowIndexToView(i);

                if (startIndex == -1) {
                    startIndex = rowIndexToView;
                    endIndex = rowIndexToView;
                } else {
                    if (rowIndexToView - 1 == endIndex) {
                        endIndex = rowIndexToView;
                    } else {
                        table.addRowSelectionInterval(startIndex, endIndex);
                        startIndex = rowIndexToView;
                        endIndex = rowIndexToView;
                    }
                }
            }
        }
        // Adds the last open interval.
        if (startIndex != -1 && endIndex != -1) {
            table.addRowSelectionInterval(startIndex, endIndex);
        }
    }

    /**
     * Utility method to add rows to the model.
     * @see #addRow(TableRow...)
     */
    public final void addRow(List<TableRow> tableRows) {
        if (null == tableRows || tableRows.isEmpty()) {
            return;
        }
        addRow(tableRows.toArray(new TableRow[tableRows.size()]));
    }

    /**
     * Utility method to update the rows of the model.
     * @see #updateRow(TableRow...)
     */
    public final void updateRow(List<TableRow> tableRows) {
        if (null == tableRows || tableRows.isEmpty()) {
            return;
        }
        updateRow(tableRows.toArray(new TableRow[tableRows.size()]));
    }

    /**
     * Utility method to remove the rows of the model.
     * @see #removeRow(TableRow...)
     */
    public final void removeRow(List<TableRow> tableRows) {
        if (null == tableRows || tableRows.isEmpty()) {
            return;
        }
        removeRow(tableRows.toArray(new TableRow[tableRows.size()]));
    }

    /**
     * Utility method to set the rows of the model.
     * @see #setTableData(TableRow...)
     */
    public final void setTableData(List<TableRow> tableRows) {
        // Unlike the other list helpers, an empty list is passed on and removes every row.
        if (null == tableRows) {
            return;
        }
        setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
    }

    public String[] getAllColumnNames() {
        return copyAllColum(allColumnNames);
    }

    private String[] copyAllColum(String[] toBeCopy) {
        if (toBeCopy == null) {
            return new String[0];
        }
        // Cloned so callers cannot change the stored names.
        return toBeCopy.clone();
    }

    public void setAllColumnNames(String[] allColumnNames) {
        this.allColumnNames = copyAllColum(allColumnNames);
    }

    public List<Integer> getVisibleColIds() {
        // Returns the live list; changes through it alter the view columns without any event. The
        // setter stores the given list as it is.
        return visibleColIds;
    }

    public void setVisibleColIds(List<Integer> visibleColIds) {
        this.visibleColIds = visibleColIds;
    }

    public SerialSet<TableRow> getRowList() {
        // The live row list; changes through it fire no table events.
        return rowList;
    }

    public void setRowList(SerialSet<TableRow> rowList) {
        this.rowList = rowList;
    }
}
