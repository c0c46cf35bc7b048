/*
 * Swing table-header delegate that swaps in its own cell renderer at install time and puts the
 * saved one back on uninstall. A mouse handler tracks the view index of the column under the
 * pointer in a static rollover field and repaints the header when it changes. The renderer reads
 * that field on each getTableCellRendererComponent call. It also picks a sort arrow from the first
 * sort key and sets a tooltip when the title is wider than the cell. paint then maps the stored
 * flags to a button state that selects the gradient and inner-border colours.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 表格表头的UI
 */
public class IsmTableHeaderUI extends BasicTableHeaderUI
{
    /**
     * Saved in installUI so that uninstallUI can restore it.
     */
    private TableCellRenderer originalHeaderRenderer;

    /**
     * Static, so a single value is shared by every header using this UI; -1 means no column is
     * under the pointer.
     */
    private static int rolloverColumn = -1;

    public static ComponentUI createUI(JComponent c)
    {
        return new IsmTableHeaderUI();
    }

    @Override
    public void installUI(JComponent c)
    {
        super.installUI(c);
        originalHeaderRenderer = header.getDefaultRenderer();
        // Only a UIResource renderer is replaced, so a renderer the application set itself is left
        // in place.
        if (originalHeaderRenderer instanceof UIResource)
        {
            header.setDefaultRenderer(new IsmDefaultRenderer(header));
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new MyMouseInputHandler();
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        // The saved renderer is restored only while ours is still installed, so a renderer set
        // later by the application survives.
        if (header.getDefaultRenderer() instanceof IsmDefaultRenderer)
        {
            header.setDefaultRenderer(originalHeaderRenderer);
        }
        super.uninstallUI(c);
    }

    private class MyMouseInputHandler extends MouseInputHandler
    {
        @Override
        public void mouseMoved(MouseEvent evt)
        {
            super.mouseMoved(evt);
            updateRolloverColumn(evt);
        }

        @Override
        public void mouseEntered(MouseEvent evt)
        {
            super.mouseEntered(evt);
            updateRolloverColumn(evt);
        }

        @Override
        public void mouseExited(MouseEvent evt)
        {
            super.mouseExited(evt);
            rolloverColumn = -1;
            header.repaint();
        }

        @Override
        public void mousePressed(MouseEvent evt)
        {
            super.mousePressed(evt);
            // While reordering is allowed, a press can start a column drag, so the rollover
            // highlight is dropped and paint shows the dragged column as pressed instead.
            if (header.getReorderingAllowed())
            {
                rolloverColumn = -1;
                header.repaint();
            }
        }

        @Override
        public void mouseDragged(MouseEvent evt)
        {
            super.mouseDragged(evt);
            updateRolloverColumn(evt);
        }

        @Override
        public void mouseReleased(MouseEvent evt)
        {
            super.mouseReleased(evt);
            updateRolloverColumn(evt);
        }

    }

    private void updateRolloverColumn(MouseEvent evt)
    {
        // Nothing changes while a column is being dragged or when the point lies outside the
        // header. columnAtPoint gives -1 past the last column, which clears the highlight. A
        // repaint happens only when the index actually changes, so movement within one column
        // costs nothing.
        if ((header.getDraggedColumn() == null) && header.contains(evt.getPoint()))
        {
            int mouseOverColumn = header.columnAtPoint(evt.getPoint());
            if (mouseOverColumn != rolloverColumn)
            {
                rolloverColumn = mouseOverColumn;
                header.repaint();
            }
        }
    }

    public static class IsmDefaultRenderer extends DefaultTableCellRenderer
        implements UIResource
    {
        private static final long serialVersionUID = -466364326409311619L;

        /**
         * This field and the next three keep the state of the last getTableCellRendererComponent
         * call for paint to use, because one renderer component is reused for every header cell.
         */
        private boolean isSelected;

        private boolean hasFocus;

        private boolean hasRollover;

        private int column;

        /**
         * Set at construction and used by paint and viewIndexForColumn, whereas
         * getTableCellRendererComponent reads the header from the table it is given.
         */
        private JTableHeader header;

        public IsmDefaultRenderer(JTableHeader table)
        {
            this.header = table;
            setHorizontalAlignment(CENTER);
            // The text sits left of the icon, so a sort arrow appears to the right of the title, 4
            // pixels away.
            setHorizontalTextPosition(LEFT);
            setIconTextGap(4);
        }

        /**
         * {@inheritDoc}
         * 
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
         *      boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            JTableHeader tableHeader = table.getTableHeader();
            if (tableHeader != null)
            {
                setFont(tableHeader.getFont());
            }

            this.isSelected = isSelected;
            this.hasFocus = hasFocus;
            this.column = column;
            // Both values are view indices, since rolloverColumn comes from columnAtPoint.
            hasRollover = (column == rolloverColumn);

            setArrowIcon(table);

            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));

            // Text width available is the column width minus intercell spacing minus the border
            // insets. For example, a 100 px column with spacing 1 and insets 2 and 2 leaves 95, so
            // a 120 px title gets its full text as tooltip.
            int w = table.getColumnModel().getColumn(column).getWidth();
            w -= table.getIntercellSpacing().getWidth();
            if (getBorder() != null)
            {
                Insets border = getBorder().getBorderInsets(this);
                w -= (border.left + border.right);
            }
            String txt = ((value == null) ? "" : value.toString());
            FontMetrics fm = getFontMetrics(getFont());
            if (fm.stringWidth(txt) > w)
            {
                setToolTipText(txt);
            }
            else
            {
                // Cleared explicitly, because the shared component would otherwise keep the
                // previous cell's tooltip.
                setToolTipText(null);
            }

            return this;
        }

        private void setArrowIcon(JTable table)
        {
            RowSorter<?> sorter = table.getRowSorter();
            if (null == sorter || sorter.getSortKeys().isEmpty())
            {
                setIcon(null);
            }
            else
            {
                List<? extends RowSorter.SortKey> sortKeys = sorter.getSortKeys();
                if (sortKeys.isEmpty())
                {
                    return;
                }
                // Only the primary sort key gets an arrow. Its column is a model index, so this
                // cell's view column is converted before comparing. For example, view column 2
                // showing model column 0 gets the arrow for a key on column 0.
                RowSorter.SortKey sortKey = sortKeys.get(0);
                int sortColumn = sortKey.getColumn();
                SortOrder sortOrder = sortKey.getSortOrder();
                if (sortOrder != SortOrder.UNSORTED
                        && table.convertColumnIndexToModel(column) == sortColumn)
                {
                    if (sortOrder == SortOrder.ASCENDING)
                    {
                        Icon upIcon = UIManager.getIcon("Table.ascendingSortIcon");
                        setIcon(upIcon);
                    }
                    else
                    {
                        Icon downIcon = UIManager.getIcon("Table.descendingSortIcon");
                        setIcon(downIcon);
                    }
                }
                else
                {
                    setIcon(null);
                }
            }
        }

        /**
         * Columns are matched by identity; when nothing matches, the result is -1, which no
         * rendered column index equals.
         */
        private int viewIndexForColumn(TableColumn aColumn)
        {
            TableColumnModel cm = header.getColumnModel();
            for (int column = 0; column < cm.getColumnCount(); column++)
            {
                if (cm.getColumn(column) == aColumn)
                {
                    return column;
                }
            }
            return -1;
        }

        @Override
        public void paint(Graphics g)
        {
            Dimension size = getSize();
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("TableHeader.style");
            IsmButtonStyle.ButtonState bs = IsmButtonStyle.ButtonState.NORMAL;
            // The precedence is a disabled table, then the column being dragged as PRESSED, then
            // selection, focus or rollover as ROLLOVER, and otherwise NORMAL.
            if (!header.getTable().isEnabled())
            {
                bs = IsmButtonStyle.ButtonState.DISABLED;
            }
            else
            {
                if (column == viewIndexForColumn(header.getDraggedColumn()))
                {
                    bs = IsmButtonStyle.ButtonState.PRESSED;
                }
                else if (isSelected || hasFocus || hasRollover)
                {
                    bs = IsmButtonStyle.ButtonState.ROLLOVER;
                }
            }

            IsmPlafUtils.drawDualGradient(header, g,
                    style.getGradientUL(bs), style.getGradientDR(bs),
                    new Rectangle(0, 0, size.width, size.height), true);
            IsmButtonStyle headerStyle = (IsmButtonStyle) UIManager.get("TableHeader.style");
            // The inner border changes only for PRESSED, so rollover alters just the gradient.
            IsmButtonStyle.ButtonState innerBorderState = bs == IsmButtonStyle.ButtonState.PRESSED
                    ? IsmButtonStyle.ButtonState.PRESSED
                    : IsmButtonStyle.ButtonState.NORMAL;
            Color ul = headerStyle.getInnerBorderColorLU(innerBorderState);
            Color dr = headerStyle.getInnerBorderColorRD(innerBorderState);

            int w = size.width;
            int h = size.height;

            g.setColor(ul);
            g.fillRect(0, 1, w, 1); // top
            g.fillRect(0, 1, 1, h - 2); // left

            g.setColor(dr);
            // The bottom line lands at y = h - 2 and the right one at x = w - 2. For example, h =
            // 20 puts the bottom line at y = 18, leaving the last row to the cell border.
            g.fillRect(1, h - 3 + 1, w - 2, 1); // bottom
            g.fillRect(w - 3 + 1, 1, 1, h - 2); // right

            // Called last so the text, icon and border are drawn over the gradient.
            super.paint(g);
        }

    }
}
