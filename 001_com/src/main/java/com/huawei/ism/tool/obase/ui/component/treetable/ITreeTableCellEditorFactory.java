package com.huawei.ism.tool.obase.ui.component.treetable;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Supplies a per-cell editor to a tree table.
 */
public interface ITreeTableCellEditorFactory
{
    /**
     * Obtain cell editor
     * @param row row index
     * @param column column index
     * @return cell editor or <code>null</code>
     */
    public TableCellEditor getTableCellEditor(JTable jTable, int row, int column);
}
