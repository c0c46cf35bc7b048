/*
 * Shows a row-count strip for a table that can be filtered repeatedly: view counts for the rows
 * now shown and selected, and totals for all model rows and for the selected model indexes kept in
 * the table's total-selection list across filters. The selection, model and sorter listeners
 * registered in addHandler update this list and refresh the labels. Two flags shared by these
 * listeners, isChangingTable and isSorterChanged, stop selection events fired while rows are
 * filtered from editing the list. setChangeTableEnd clears both flags, and remarkSelRows marks
 * stored rows again once they are visible.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.UCD;

import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Description: 支持多次过滤的表格控件，处理表格多页全面选择的问题<br/>
 * <p/>
 */
public class MultiFilterTableCountPane extends TableCountPane {

    // 显示表格中所有的行标签
    private JLabel totalCountLabel = new JLabel(ResourceManager.getString("ITEMS"));

    // 显示表格中所有的行数
    private JLabel totalCount = new JLabel("0");

    // 显示表格中所有的已经选择的的行标签
    private JLabel totalSelectLabel = new JLabel(ResourceManager.getString("SELECTED"));

    // 显示表格中所有的已经选择的的行数
    private JLabel totalSelectCount = new JLabel("0");

    // 显示表格中当前行的总数标签
    private JLabel curTotalCountLabel = new JLabel(ResourceManager.getString("CUR_ITEMS"));

    // 显示表格中当前行的总数
    private JLabel curTotalCount = new JLabel("0");

    // 显示表格中当前已经选择的的行标签
    private JLabel curSelectLabel = new JLabel(ResourceManager.getString("CUR_SELECTED"));

    // 显示表格中当前已经选择的的行数
    private JLabel curSelectCount = new JLabel("0");

    // 表格是否正在更新
    private boolean isChangingTable = false;

    // 是否是排序导致的表格改变
    private boolean isSorterChanged = false;

    // Rows selected when a deletion event arrives; their model indexes are looked up again once
    // the rows are gone.
    private List<TableRow> selRowsBeforeDelete = null;

    public MultiFilterTableCountPane(MultiFilterIsmTable table) {
        // The table is stored first because addHandler and updateRowCount both read it back
        // through getIsmTable; the last refresh replaces the "0" each label starts with.
        setIsmTable(table);
        doLayoutUI();
        addHandler();
        updateRowCount();
    }

    /**
     * 布局所有的UI.
     */
    private void doLayoutUI() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setOpaque(false);
        add(Box.createHorizontalStrut(8));
        add(totalCountLabel);
        add(Box.createHorizontalStrut(5));
        add(totalCount);
        add(totalSelectLabel);
        add(Box.createHorizontalStrut(5));
        add(totalSelectCount);
        add(curTotalCountLabel);
        add(Box.createHorizontalStrut(5));
        add(curTotalCount);
        add(curSelectLabel);
        add(Box.createHorizontalStrut(5));
        add(curSelectCount);

        // The trailing strut matches the leading one, so the labels have 8 pixels of space on both
        // ends.
        add(Box.createHorizontalStrut(8));

        // Each of the four count labels is given the same 50 by 25 size through
        // UCD.setJComponentSize.
        UCD.setJComponentSize(totalCount, 50, 25);
        UCD.setJComponentSize(totalSelectCount, 50, 25);
        UCD.setJComponentSize(curTotalCount, 50, 25);
        UCD.setJComponentSize(curSelectCount, 50, 25);
    }

    /**
     * 分别刷新总行数和选择的总数
     */
    private void updateRowCount() {
        MultiFilterIsmTable ismTable = (MultiFilterIsmTable) getIsmTable();
        int rowCount = ismTable.getRowCount();
        int selRowCount = ismTable.getSelectedRowCount();

        // The cur labels use view counts, which follow the current filter, while the totals use
        // the model row count and the size of the cross-filter selection list; for example, 100
        // model rows filtered to 20, with 3 selected here and 7 overall, shows 100, 7, 20 and 3.
        curTotalCount.setText("" + rowCount);
        curSelectCount.setText("" + selRowCount);
        totalCount.setText("" + ismTable.getModel().getRowCount());
        totalSelectCount.setText("" + ismTable.getTotalSelectedRows().size());
    }

    /**
     * 更新总共选择的行.
     */
    private void updateTotalSelRows() {
        MultiFilterIsmTable ismTable = (MultiFilterIsmTable) getIsmTable();

        // Selected view rows are converted to model indexes and added only when not already
        // present, so a row selected again after a filter change is not counted twice.
        int[] rows = ismTable.getSelectedRows();
        int modelRowIndexTmp;
        for (int row : rows) {
            modelRowIndexTmp = ismTable.convertRowIndexToModel(row);
            boolean exist = false;
            for (int modelRowIndex : ismTable.getTotalSelectedRows()) {
                if (modelRowIndex == modelRowIndexTmp) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                ismTable.getTotalSelectedRows().add(modelRowIndexTmp);
            }
        }

        // Rows the table reports as unselected are converted to model indexes in the same way
        // before being passed to remove on the stored list.
        int[] unSelRows = ismTable.getUnSelectedRows();
        for (int viewRowIndex : unSelRows) {
            modelRowIndexTmp = ismTable.convertRowIndexToModel(viewRowIndex);
            ismTable.getTotalSelectedRows().remove(modelRowIndexTmp);
        }
    }

    /**
     * 注册选择、数据和排序监听器以刷新计数
     */
    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    public void addHandler() {
        MultiFilterIsmTable ismTable = (MultiFilterIsmTable) getIsmTable();
        ListSelectionModel selectionModel = ismTable.getSelectionModel();

        // 行选择改变刷新总数
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // While a filter reshapes the view, selection events come from rows leaving or
                // returning, so the stored list is left as it is and only the labels refresh.
                if (!isChangingTable) {
                    updateTotalSelRows();
                }
                updateRowCount();

                // A selection event after a sort-order change ends that sort's window, so the flag
                // is cleared here.
                if (isSorterChanged) {
                    isSorterChanged = false;
                }
            }
        });

        // 表格数据变化刷新总数
        TableModel tableModel = ismTable.getModel();
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent event) {
                // The remapping runs before the label refresh so that totalSelectCount shows the
                // adjusted indexes.
                remapSelRows(event.getType() == TableModelEvent.DELETE);
                updateRowCount();
            }
        });

        // 排序导致表格改变
        RowSorter<? extends TableModel> sorter = ismTable.getRowSorter();
        if (null != sorter) {
            sorter.addRowSorterListener(new RowSorterListener() {
                public void sorterChanged(RowSorterEvent rowSorterEvent) {
                    // A sort-order change sets isSorterChanged and clears isChangingTable; any
                    // other event marks the table as changing only when no sort is under way, so
                    // re-sorting alone does not freeze the selection list.
                    if (rowSorterEvent.getType() == RowSorterEvent.Type.SORT_ORDER_CHANGED) {
                        isSorterChanged = true;
                        isChangingTable = false;
                    } else {
                        if (!isSorterChanged) {
                            isChangingTable = true;
                        }
                    }

                    updateRowCount();
                }
            });
        }
    }

    /**
     * The models fire the deletion event, spanning the lowest to the highest deleted index, while
     * the rows are still in the list, and a data-changed event once they are gone. So the selected
     * rows are taken at the first event and their new model indexes looked up at the next one.
     */
    private void remapSelRows(boolean deleting) {
        MultiFilterIsmTable ismTable = (MultiFilterIsmTable) getIsmTable();
        // Remapping needs getRowIndex, which only IsmAbstractTableModel offers here, so other
        // models leave the list untouched.
        if (!(ismTable.getModel() instanceof IsmAbstractTableModel)) {
            return;
        }
        // The rows are kept as row objects on the delete event because model indexes shift once
        // rows are removed.
        if (deleting) {
            selRowsBeforeDelete = ismTable.getMarkedRows();
        } else if (null != selRowsBeforeDelete) {
            // Example: with model rows 2 and 5 selected and row 3 deleted, the two row objects are
            // looked up again and give 2 and 4; a lookup that gives a negative index is skipped.
            ismTable.getTotalSelectedRows().clear();
            for (TableRow row : selRowsBeforeDelete) {
                int modelRow = ((IsmAbstractTableModel) ismTable.getModel()).getRowIndex(row);
                if (modelRow >= 0) {
                    ismTable.getTotalSelectedRows().add(modelRow);
                }
            }
            // Clearing the capture means later non-delete events leave the list alone until the
            // next delete.
            selRowsBeforeDelete = null;
        }
    }

    /**
     * 过滤结束后重新设置表中的选择行.
     */
    public void remarkSelRows() {
        MultiFilterIsmTable ismTable = null;
        if (getIsmTable() instanceof MultiFilterIsmTable) {
            ismTable = (MultiFilterIsmTable) getIsmTable();
        }

        TableModel model = getIsmTable().getModel();
        IsmAbstractTableModel tableModel = null;
        if (model instanceof IsmAbstractTableModel) {
            tableModel = (IsmAbstractTableModel) model;
        }

        // Nothing is re-marked unless both the table and its model have the expected types.
        if (ismTable == null || tableModel == null) {
            return;
        }

        List<TableRow> allViewRows = ismTable.getAllRows();

        int rowIndex = 0;
        int rowViewIndex = 0;
        for (TableRow row : allViewRows) {
            // Each row is matched by identifier to a model index and then to a view index, and it
            // is marked only if that index is in the stored list and the row is visible under the
            // current filter (view index not -1).
            rowIndex = tableModel.getRowIndex(row.getIdentifier());
            rowViewIndex = ismTable.convertRowIndexToView(rowIndex);
            if (ismTable.getTotalSelectedRows().contains(rowIndex) && rowViewIndex != -1) {
                ismTable.markTableRow(row);
            }
        }
    }

    /**
     * 表格改变动作结束.
     */
    public void setChangeTableEnd() {
        // Clearing both flags lets the next selection event update the stored list again.
        this.isChangingTable = false;
        this.isSorterChanged = false;
    }
}
