package com.huawei.ism.tool.obase.ui.component.treetable;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Supplies renderers either by column class or per cell.
 */
public interface ITreeTableRendererFactory
{
    /**
     * Obtain the rendering
     * @param columnClass Class of column
     * @return render
     */
    public TableCellRenderer getTableCellRenderer(JTable jTable, Class<?> columnClass);

    /**
     * May return null when no renderer fits the cell.
     */
    public TableCellRenderer getTableCellRenderer(JTable jTable, int row, int column);
}
