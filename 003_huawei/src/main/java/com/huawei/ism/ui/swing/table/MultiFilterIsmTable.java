/*
 * An IsmTable that remembers selected rows as model indices, so selections survive refiltering and
 * sorting that hide or move view rows. MultiFilterTableCountPane adds to and trims the set
 * returned by getTotalSelectedRows as the view selection changes. getMarkedRows reports the rows
 * from that set rather than from the current view selection.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import org.slf4j.Logger;

/**
 * Description: 支持多次过滤的表格，处理表格多页全面选择的问题<br/>
 * <p/>
 */
public class MultiFilterIsmTable extends IsmTable {

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(MultiFilterIsmTable.class);

    /**
     * 纪录所有选择的记录的模型索引，因为前后台排序的索引对应并不是一致的。
     */
    private Set<Integer> totalSelectedRows = new HashSet<Integer>();

    public MultiFilterIsmTable(TableModel model) {
        super(model, false);
    }

    /**
     * @return 所有选择的模型索引
     */
    Set<Integer> getTotalSelectedRows() {
        // Returns the live set; the count pane adds to and removes from it directly.
        return totalSelectedRows;
    }

    /**
     * 得到未选择的视图索引.
     */
    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    int[] getUnSelectedRows() {
        // The array is sized as view rows minus selected rows; 10 rows with 3 selected give 7
        // entries.
        int unSelRowCount = getRowCount() - getSelectedRowCount();
        int[] rv = new int[unSelRowCount];
        int rvIndex = 0;
        for (int index = 0; index < getRowCount(); index++) {
            if (!selectionModel.isSelectedIndex(index)) {
                rv[rvIndex++] = index;
            }
        }
        return rv;
    }

    @Override
    public List<TableRow> getMarkedRows() {
        // Rows are built only for an IsmAbstractTableModel; any other model gives an empty list.
        // The order follows the HashSet's iteration, not the table's row order.
        List<TableRow> rows = new ArrayList<TableRow>(totalSelectedRows.size());
        TableModel model = getModel();
        if (model instanceof IsmAbstractTableModel) {
            IsmAbstractTableModel ismAbstractTableModel = (IsmAbstractTableModel) model;
            for (int modelRowIndex : totalSelectedRows) {
                TableRow row = ismAbstractTableModel.getRow(modelRowIndex);
                rows.add(row);
            }
        }
        return rows;
    }
}
