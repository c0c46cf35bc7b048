package com.huawei.ism.ui.templets;

import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableScrollPane;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A table with its row count, filter field and a row of action buttons over it.
 */
public class TableButtonLayout extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final DefaultTableModel tableModel;

    private final IsmTable table;

    private final TableScrollPane tablePane;

    /**
     * @param columnNames the table's columns, all visible
     * @param multiSelection whether rows are marked with check boxes for a selection of several
     */
    public TableButtonLayout(String[] columnNames, boolean multiSelection)
    {
        super(new BorderLayout());
        int[] columns = new int[columnNames.length];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = i;
        }
        tableModel = new DefaultTableModel(columnNames, columns);
        table = new IsmTable(tableModel);
        tablePane = new TableScrollPane(multiSelection, true, table);
        add(tablePane, BorderLayout.CENTER);
    }

    /**
     * Adds a button for each action to the button row.
     */
    public void addButtonWith(Action... actions)
    {
        for (Action action : actions)
        {
            tablePane.addComponent2ButtonArea(new JButton(action));
        }
    }

    public DefaultTableModel getTableModel()
    {
        return tableModel;
    }

    public IsmTable getTable()
    {
        return table;
    }
}
