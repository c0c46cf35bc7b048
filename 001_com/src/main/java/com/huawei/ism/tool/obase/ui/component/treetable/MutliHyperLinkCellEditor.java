/*
 * Builds an interactive row of links when a link cell starts editing. Unlike the renderer, it
 * creates a new panel on every call and gives each label a click listener bound to that link's map
 * entry. A click runs the mapped ActionListener. The editor holds no value of its own, so
 * getCellEditorValue returns null.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.tool.obase.ui.component.ToolHyperLinkLabel;
import com.huawei.ism.ui.swing.table.MutliHyperLink;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * <b>Function:</b> Multi- link interactive
 */
public class MutliHyperLinkCellEditor extends AbstractCellEditor implements
        TableCellEditor
{
    private static final long serialVersionUID = 1L;

    /**
     * Multi span between cells
     */
    private static final int HORIZONTAL_STRUT = 12;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column)
    {
        JPanel jPanel = new JPanel();
        jPanel.setOpaque(true);
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
        Map<String, ActionListener> actionMap;
        // A MutliHyperLinkCellByTable arrives here through the MutliHyperLink interface; any other
        // value is cast to MutliHyperLinkCell, so callers must pass one of these two types.
        if (value instanceof MutliHyperLink)
        {
            MutliHyperLink cell = (MutliHyperLink) value;
            actionMap = cell.getHyperActionMap();
        }
        else
        {
            MutliHyperLinkCell cell = (MutliHyperLinkCell) value;
            actionMap = cell.getHyperActionMap();
        }
        // Links follow the map's iteration order, each preceded by a HORIZONTAL_STRUT gap, the
        // same 12-pixel spacing the renderer uses.
        Iterator<Map.Entry<String, ActionListener>> ite = actionMap.entrySet().iterator();
        while (ite.hasNext())
        {
            Map.Entry<String, ActionListener> entry = ite.next();
            String text = entry.getKey();

            jPanel.add(Box.createHorizontalStrut(HORIZONTAL_STRUT));
            ToolHyperLinkLabel label = new ToolHyperLinkLabel(text);
            label.addClickListener(new LableListener(entry));
            jPanel.add(label);
        }
        return jPanel;
    }

    @Override
    public Object getCellEditorValue()
    {
        return null;
    }

    private static class LableListener implements ToolHyperLinkLabel.ClickListener
    {
        private static final long serialVersionUID = -8523704007518826166L;

        private transient Map.Entry<String, ActionListener> entry;

        /**
         * @param entry link text and the action run on click
         */
        public LableListener(Map.Entry<String, ActionListener> entry)
        {
            this.entry = entry;
        }

        @Override
        public void clickLink(MouseEvent event)
        {
            // The mouse event becomes the source of a new ActionEvent with id 0 and an empty
            // command string, so listeners cannot tell links apart by command.
            entry.getValue().actionPerformed(new ActionEvent(event, 0, ""));
        }

        /**
         * readObject
         * @param ois ObjectInputStream
         * @throws IOException if an I/O error occurs
         * @throws ClassNotFoundException The class file could not be found
         */
        private void readObject(ObjectInputStream ois)
                throws IOException, ClassNotFoundException
        {
            ois.defaultReadObject();
        }

    }

}
