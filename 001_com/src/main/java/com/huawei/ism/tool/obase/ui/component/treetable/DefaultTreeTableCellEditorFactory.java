/*
 * Chooses a cell editor by looking at the model value at the given row and column: a new
 * MutliHyperLinkCellEditor for a MutliHyperLinkCell value, otherwise null.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DefaultTreeTableCellEditorFactory implements ITreeTableCellEditorFactory
{
    @Override
    public TableCellEditor getTableCellEditor(JTable table, int row, int column)
    {
        Object value = table.getModel().getValueAt(row, column);
        if (value instanceof MutliHyperLinkCell)
        {
            return new MutliHyperLinkCellEditor();
        }
        else
        {
            return null;
        }
    }
}
