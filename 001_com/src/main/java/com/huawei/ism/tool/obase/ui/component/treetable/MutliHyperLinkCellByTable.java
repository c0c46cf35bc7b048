/*
 * Wraps a MutliHyperLinkCell inside an IsmTableCell so that an IsmTable can show the same group of
 * links. Adding links, reading the action map and getting the renderer are all passed on to the
 * inner cell. The inner cell is created with the wrapper and returned by getMutliHyperLinkCell,
 * which the shared renderer uses to unwrap it.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.MutliHyperLink;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * <b>Function:</b> Multi- link display
 */
public class MutliHyperLinkCellByTable extends IsmTableCell implements MutliHyperLink
{
    private MutliHyperLinkCell mutliHyperLinkCell = new MutliHyperLinkCell();

    /**
     * Add link
     * @param text String
     * @param action ActionListener
     */
    public void addHyperLinkCell(String text, ActionListener action)
    {
        mutliHyperLinkCell.addHyperLinkCell(text, action);
    }

    @Override
    public String toString()
    {
        return null;
    }

    @Override
    public TableCellRenderer getRender()
    {
        return mutliHyperLinkCell.getRender();
    }

    public TableCellEditor getMutliHyperLinkCellEditor()
    {
        // Each call creates a new editor, which reads the links through the MutliHyperLink
        // interface.
        return new MutliHyperLinkCellEditor();
    }

    /**
     * Get map Wrap
     * @return Map<String, ActionListener>
     */
    @Override
    public Map<String, ActionListener> getHyperActionMap()
    {
        return mutliHyperLinkCell.getHyperActionMap();
    }

    /**
     * Multi- link cells
     * @return MutliHyperLinkCell
     */
    public MutliHyperLinkCell getMutliHyperLinkCell()
    {
        return mutliHyperLinkCell;
    }
}
