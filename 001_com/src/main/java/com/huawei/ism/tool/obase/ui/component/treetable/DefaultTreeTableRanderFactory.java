/*
 * Picks a renderer for each cell of a tree table. Column 0 always gets a new
 * TreeTableNameRenderer, and other columns use the renderer carried by the cell value itself. The
 * lookup by column class returns null for every class.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.ui.swing.table.IsmTableCell;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultTreeTableRanderFactory implements ITreeTableRendererFactory
{
    public DefaultTreeTableRanderFactory()
    {
    }

    @Override
    public TableCellRenderer getTableCellRenderer(JTable table, Class<?> columnClass)
    {
        return null;
    }

    @Override
    public TableCellRenderer getTableCellRenderer(JTable table, int row, int column)
    {
        if (0 == column)
        {
            return new TreeTableNameRenderer();
        }
        // Only reached for columns 1 and up; a value that is neither an IsmTableCell nor a
        // MutliHyperLinkCell yields null.
        Object cell = table.getModel().getValueAt(row, column);
        if (cell instanceof IsmTableCell)
        {
            return ((IsmTableCell) cell).getRender();
        }
        else if (cell instanceof MutliHyperLinkCell)
        {
            return ((MutliHyperLinkCell) cell).getRender();
        }
        return null;
    }
}
