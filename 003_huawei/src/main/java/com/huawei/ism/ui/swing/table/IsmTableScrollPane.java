/*
 * Wraps an IsmTable in a scroll pane with a corner button in the upper-right corner. When
 * multi-selection is on, it also adds a row-header index table and a three-state header checkbox
 * in the upper-left corner. Clicking an index row toggles that row's selection in the data table.
 * Clicking the checkbox selects every row or clears the selection. Listeners on the data table's
 * selection model, table model and row sorter all call updateIndexTable, which rebuilds the index
 * table and sets the checkbox state from the selected-row count. The multi-selection parts exist
 * only if initMultiSelection runs while the flag is true.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.ui.swing.table.TernaryCheckBoxRender.State;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class IsmTableScrollPane extends JScrollPane
{

    private static final long serialVersionUID = 1137156933314189987L;

    /**
     * checkbox的宽度
     */
    private static final int CHECKBOX_WIDTH = 22;

    /**
     * 第一列索引列的宽度
     */
    private static final int INDEX_COL_WIDTH = 38;

    /**
     * 索引列表组件
     */
    private JTable indexTable;

    /**
     * 索引表模型
     */
    private IndexTableModel indexTableModel = null;

    /**
     * 表头多选框
     */
    private TernaryCheckBoxRender headerCheckBox;

    /**
     * 数据表格组件
     */
    private IsmTable ismTable;

    /**
     * 是否启动多选框
     */
    private boolean multiSelection = false;

    /**
     * 表格头角落按钮
     */
    private JButton cornerButton;

    /**
     * 不处理任何事件的鼠标监听器
     */
    private static final class EptMouseAdapter extends MouseAdapter
    {

    }

    /**
     * The flag passed here decides, through the initMultiSelection call at the end, whether the
     * index table and header checkbox are built.
     */
    public IsmTableScrollPane(IsmTable table, boolean multiSelection)
    {
        super(table);
        this.multiSelection = multiSelection;
        this.ismTable = table;
        cornerButton = new TableCornerButton(ismTable);
        // Keeping the vertical bar always shown keeps space for the upper-right corner, where
        // cornerButton sits beside the column header.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, cornerButton);
        initMultiSelection();
    }

    public boolean isMultiSelection()
    {
        return multiSelection;
    }

    /**
     * Only stores the flag; it does not build or remove the index table or checkbox, and
     * setEnabled then reads the new value.
     */
    public void setMultiSelection(boolean multiSelection)
    {
        this.multiSelection = multiSelection;
    }

    /**
     * 设置多选时的处理方式
     */
    public void initMultiSelection()
    {
        // Without multi-selection, no index model, index table, checkbox or listeners are created,
        // and those fields stay null.
        if (!multiSelection)
        {
            return;
        }

        // 创建索引表格
        indexTableModel = new IndexTableModel(ismTable);
        // Multiple-interval mode lets each index click add or remove one row on its own, without
        // replacing the rest of the selection.
        ismTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        indexTable = new IsmTable(indexTableModel, true);
        // The index table only marks rows, so its own selection and focus are turned off and
        // clicks reach the data table through the mouse listener in addHandler.
        indexTable.setRowSelectionAllowed(false);
        indexTable.setCellSelectionEnabled(false);
        indexTable.setColumnSelectionAllowed(false);
        indexTable.setFocusable(false);
        indexTable.setAutoscrolls(false);
        // 索引组件的行高
        int rowHeight = UIManager.getInt("IsmTable.rowHeight");
        // 设置索引列表
        setRowHeaderView(indexTable);
        getRowHeader().setPreferredSize(new Dimension(INDEX_COL_WIDTH, rowHeight));
        getRowHeader().setPreferredSize(new Dimension(CHECKBOX_WIDTH, UIManager.getInt("IsmTableHeader.rowHeight")));
        // 设置表头多选框
        headerCheckBox = new TernaryCheckBoxRender();
        headerCheckBox.setName("_TernaryCheckBoxRender_headerCheckBox");
        // The checkbox fills the corner above the row header and to the left of the column header.
        setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, headerCheckBox);
        // 添加处理器
        addHandler();
        // 更新索引表
        updateIndexTable();
    }

    /**
     * 禁用组件的编辑功能
     * 
     * @param exceptColumns 例外的列索引
     */
    public void disableTableExceptColumns(int[] exceptColumns)
    {
        // The checkbox exists only when multi-selection was set up, hence the null checks
        // throughout this method.
        if(null != headerCheckBox )
        {
            headerCheckBox.setEnabled(false);
        }
        // This clears the edit flag on the shared ApplicationContext instance, so its effect
        // reaches beyond this pane.
        ApplicationContext.getInstance().setEdit(false);
        if(null != headerCheckBox )
        {
            // The added adapter handles no events, and the existing press handler already returns
            // early because the checkbox is disabled.
            headerCheckBox.addMouseListener(new EptMouseAdapter());
        }
        // The overridden setEnabled disables the data table and corner button, and also the
        // checkbox and index table when multi-selection is on.
        this.setEnabled(false);
        for (int columnIndex : exceptColumns)
        {
            ismTable.setEditingColumn(columnIndex);
        }
        ismTable.setEnabled(false);
        if(null != headerCheckBox )
        {
            // This runs after setEnabled(false) so the checkbox finally shows its
            // disabled-unselected look.
            headerCheckBox.setStateEnabled(State.DISABLED_UNSELECTED);
        }
    }

    /**
     * 设置组件所有的信息状态
     * 
     * @param enabled 是否启用
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        ismTable.setEnabled(enabled);
        cornerButton.setEnabled(enabled);
        // Under multi-selection the checkbox and index table are always non-null, so they are only
        // touched when the flag is true.
        if (multiSelection)
        {
            headerCheckBox.setEnabled(enabled);
            indexTable.setEnabled(enabled);
        }

    }

    /**
     * 更新索引表
     */
    public void updateIndexTable()
    {
        // The structure change makes the index table re-read its row count from the model, keeping
        // it level with the data table.
        indexTableModel.fireTableStructureChanged();
        // Example: 10 visible rows with 3 selected gives PARTIAL_SELECTED, 10 selected gives
        // SELECTED, and 0 gives UNSELECTED (also when there are no rows).
        int rowCount = ismTable.getRowCount();
        int selRowCount = ismTable.getSelectedRowCount();
        // 表头多选框
        if (0 == selRowCount)
        {
            headerCheckBox.setStateEnabled(State.UNSELECTED);
        }
        else if (selRowCount < rowCount)
        {
            headerCheckBox.setStateEnabled(State.PARTIAL_SELECTED);
        }
        else
        {
            headerCheckBox.setStateEnabled(State.SELECTED);
        }
    }

    /**
     * 添加处理器
     */
    private void addHandler()
    {
        // 添加表头事件
        headerCheckBoxListener();
        // 添加选择监听
        ListSelectionModel selectionModel = ismTable.getSelectionModel();
        selectionListener(selectionModel);
        // 添加索引操作
        indexTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent mouseEvent)
            {
                if (false == indexTable.isEnabled())
                {
                    return;
                }
                // rowAtPoint returns -1 below the last row, which is ignored. Index rows are used
                // directly as data-table view rows, since both tables list rows in the same order.
                int curRow = indexTable.rowAtPoint(mouseEvent.getPoint());
                if (curRow >= 0)
                {
                    // The row's selection is toggled. The resulting selection event reaches the
                    // listener from selectionListener, which refreshes the checkbox.
                    boolean preSelState = ismTable.isRowSelected(curRow);
                    if (preSelState)
                    {
                        ismTable.getSelectionModel().removeSelectionInterval(curRow, curRow);
                    }
                    else
                    {
                        ismTable.getSelectionModel().addSelectionInterval(curRow, curRow);
                    }
                }
            }
        });
    }

    /**
     * 选择功能处理器
     * 
     * @param selectionModel 表格的选择模型
     */
    private void selectionListener(ListSelectionModel selectionModel)
    {
        // Each selection change re-derives the checkbox state.
        selectionModel.addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                updateIndexTable();
            }
        });
        TableModel tableModel = ismTable.getModel();
        // Model changes, such as rows being added or removed, change both the row count and the
        // index rows.
        tableModel.addTableModelListener(new TableModelListener()
        {

            @Override
            public void tableChanged(TableModelEvent e)
            {
                updateIndexTable();
            }
        });

        // The table may have no sorter. Only a sorter present when this runs gets a listener.
        RowSorter<? extends TableModel> sorter = ismTable.getRowSorter();
        if (null != sorter)
        {
            sorter.addRowSorterListener(new RowSorterListener()
            {

                @Override
                public void sorterChanged(RowSorterEvent e)
                {
                    updateIndexTable();
                }
            });
        }
    }

    /**
     * 表头多选框的处理事件
     */
    private void headerCheckBoxListener()
    {
        headerCheckBox.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The hover look is dropped on press, before the enabled check, so a disabled
                // checkbox never keeps it.
                headerCheckBox.setRecovered(false);
                if (!headerCheckBox.isEnabled())
                {
                    return;
                }
                int rowCount = ismTable.getRowCount();
                int selRowCount = ismTable.getSelectedRowCount();
                // With every row selected, a click clears the selection; with none or some
                // selected, it selects all. For example, 5 rows with 2 selected become 5 selected.
                // An empty table counts as 0 of 0, so it is cleared.
                if (rowCount == selRowCount)
                {
                    headerCheckBox.setStateEnabled(State.UNSELECTED);
                    ismTable.clearSelection();
                }
                else
                {
                    headerCheckBox.setStateEnabled(State.SELECTED);
                    ismTable.selectAll();
                }
                headerCheckBox.repaint();
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // The hover look (recovered) appears only on an enabled checkbox, while
                // mouseExited clears it in every case.
                if (headerCheckBox.isEnabled())
                {
                    headerCheckBox.setRecovered(true);
                    headerCheckBox.repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                headerCheckBox.setRecovered(false);
                headerCheckBox.repaint();
            }

            @Override
            public void mouseReleased(MouseEvent mouseEvent)
            {
                // The hover look comes back after a release only if the pointer is still inside
                // the checkbox.
                if (headerCheckBox.isEnabled() && headerCheckBox.contains(mouseEvent.getPoint()))
                {
                    headerCheckBox.setRecovered(true);
                    headerCheckBox.repaint();
                }
            }
        });
    }

    /**
     * @return Returns the ismTable.
     */
    public IsmTable getIsmTable()
    {
        return ismTable;
    }
}
