/*
 * Holds a group of link texts, each mapped to an ActionListener, and draws them side by side in
 * one table cell. Every cell shares one static renderer, whose single panel is emptied and
 * refilled on each call, so the returned component is valid only until the next cell is rendered.
 * The renderer accepts either this class or a MutliHyperLinkCellByTable that wraps it. It only
 * draws the link labels and attaches no click handling.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.tool.obase.ui.component.ToolHyperLinkLabel;
import com.huawei.ism.ui.swing.table.IsmTable;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * <b>Function:</b> Multi- link display
 */
public class MutliHyperLinkCell
{
    private static MutliHyperlinkRenderer render = new MutliHyperlinkRenderer();

    /**
     * Keyed by link text, so adding a second link with the same text replaces the first listener;
     * the HashMap's iteration order, not the order of adding, decides the left-to-right order of
     * the links.
     */
    private Map<String, ActionListener> hyperLinkMap = new HashMap<String, ActionListener>();

    private static final long serialVersionUID = 1808111220086856741L;

    /**
     * Access to Render
     * @return TableCellRenderer
     */
    public TableCellRenderer getRender()
    {
        return render;
    }

    /**
     * Operation
     * @return Map
     */
    public Map<String, ActionListener> getHyperActionMap()
    {
        return hyperLinkMap;
    }

    /**
     * Add link
     * @param text String
     * @param action ActionListener
     */
    public void addHyperLinkCell(String text, ActionListener action)
    {
        hyperLinkMap.put(text, action);
    }

    static class MutliHyperlinkRenderer implements TableCellRenderer
    {
        private JPanel panel = null;

        private static final long serialVersionUID = 1L;

        public MutliHyperlinkRenderer()
        {
            panel = new JPanel();
            panel.setOpaque(true);
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        }

        public JPanel getPanel()
        {
            return panel;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Clears the labels left over from the previous cell, because the same panel is reused
            // for every cell.
            panel.removeAll();
            // Step 1: verify table and value instance of
            if (!checkTable(table, value))
            {
                return null;
            }
            // Step 2: add the action
            MutliHyperLinkCell cell = getCell(value);
            if (cell != null)
            {
                Map<String, ActionListener> actionMap = cell.getHyperActionMap();
                Iterator<Map.Entry<String, ActionListener>> it = actionMap.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<String, ActionListener> entry = it.next();
                    String text = entry.getKey();

                    // A 12-pixel gap comes before every label, including the first, so three links
                    // give gap, label, gap, label, gap, label.
                    panel.add(Box.createHorizontalStrut(12));
                    ToolHyperLinkLabel label = new ToolHyperLinkLabel(text);
                    panel.add(label);
                }
            }
            // Step 3: setting color
            TreeTableUtils.setCompColor(panel, isSelected, (IsmTable) table, row);
            return panel;
        }

        /**
         * Verify table and value instance of
         * @param table JTable
         * @param value Object
         * @return boolean
         */
        protected boolean checkTable(JTable table, Object value)
        {
            // A TreeTable accepts any value, but a plain IsmTable accepts only the wrapper type,
            // so a bare MutliHyperLinkCell in such a table fails the check.
            return table instanceof TreeTable
                    || (table instanceof IsmTable && value instanceof MutliHyperLinkCellByTable);
        }

        /**
         * Access to the MutliHyperLinkCell
         * @param value Object
         * @return MutliHyperLinkCell
         */
        protected MutliHyperLinkCell getCell(Object value)
        {
            // Unwraps the wrapper to its inner cell; any other value gives null, and the panel
            // then keeps no labels, only its colors.
            if (value instanceof MutliHyperLinkCell)
            {
                return (MutliHyperLinkCell) value;
            }
            else if (value instanceof MutliHyperLinkCellByTable)
            {
                return ((MutliHyperLinkCellByTable) value).getMutliHyperLinkCell();
            }
            return null;
        }
    }
}
