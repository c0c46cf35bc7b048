/*
 * Extends the basic list UI in three ways: it tracks which row the mouse is over, swaps the list
 * background while the list is disabled, and maps a point to a row. A mouse monitor added in
 * installDefaults and removed in uninstallDefaults converts each pointer position to a row with
 * locationToRow. It stores that row in the IsmList, which the renderer reads to paint the rollover
 * color. locationToRow handles both uniform rows (cellHeight) and per-row heights (cellHeights),
 * which are inherited from BasicListUI.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.IsmList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * 
 * <p>
 * Title:ArmorListUI
 * </p>
 * 
 */
public class ArmorListUI extends BasicListUI
{
    /** 跟踪鼠标滑过行的监听器 */
    private RolloverRowMonitor monitor = new RolloverRowMonitor();

    /** 禁用前的背景色 */
    private Color enabledBackground;

    /**
     * 
     * 
     * createUI
     * 
     * @param list
     *        JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent list)
    {
        // A new delegate is created for each list because the monitor and the saved background are
        // per-list state.
        return new ArmorListUI();
    }

    /**
     * 安装默认UI属性和UIResource
     * 
     * @see javax.swing.plaf.basic.BasicListUI#installDefaults()
     */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // One monitor receives both motion and exit events.
        list.addMouseMotionListener(monitor);
        list.addMouseListener(monitor);
    }

    /**
     * uninstallDefaults
     * 
     * @see javax.swing.plaf.basic.BasicListUI#uninstallDefaults()
     */
    @Override
    protected void uninstallDefaults()
    {
        super.uninstallDefaults();
        list.removeMouseMotionListener(monitor);
        list.removeMouseListener(monitor);
    }

    /**
     * 绘制组件
     * 
     * @param g
     *        Graphics
     * @param c
     *        JComponent
     * @see javax.swing.plaf.basic.BasicListUI#paint(java.awt.Graphics,
     *      javax.swing.JComponent)
     */
    @Override
    public void paint(Graphics g, JComponent c)
    {

        super.paint(g, c);

        if (!c.isEnabled())
        {

            Color color = g.getColor();
            // The enabled background is captured only once, so repeated paints while disabled do
            // not overwrite it with the disabled color.
            if (enabledBackground == null)
            {
                enabledBackground = c.getBackground();
            }
            c.setBackground(UIManager.getColor("IsmList.diableBackgroud"));
            g.setColor(color);
        }
        else if (enabledBackground != null)
        {
            // Once the list is enabled again, the saved color is restored and cleared so that the
            // next disable captures a fresh value.
            c.setBackground(enabledBackground);
            enabledBackground = null;
        }
    }

    /**
     * 准确计算每一行
     * 
     * @param loction
     *        Point
     * @return 行号，找不到时为-1
     */
    public int locationToRow(Point loction)
    {
        int rowCount = list.getModel().getSize();
        if (rowCount <= 0)
        {
            return -1;
        }

        Insets insets = list.getInsets();

        // When cellHeights is null all rows share cellHeight; for example, with insets.top 2,
        // cellHeight 20 and y 45, the row is (45-2)/20 = 2.
        if (cellHeights == null)
        {
            if (loction.y < insets.top || loction.x < 0 || loction.x >= list.getWidth())
            {
                return -1;
            }
            int rowIndex = (cellHeight == 0)
                    ? -1
                    : (loction.y - insets.top) / cellHeight;
            if (rowIndex < 0 || rowIndex >= rowCount)
            {
                rowIndex = -1;
            }
            return rowIndex;
        }
        else if (rowCount > cellHeights.length)
        {
            // If the height array is shorter than the model, the point is reported as outside any
            // row rather than indexing past the array.
            return -1;
        }
        return locationRow(loction);
    }

    /**
     * Walks the rows from insets.top, adding up each height; with heights 20 and 30 and top 0, y
     * 35 misses row 0 (0 to 20) and falls in row 1 (20 to 50).
     */
    private int locationRow(Point loction)
    {
        int rowCount = list.getModel().getSize();
        Insets insets = list.getInsets();

        int columnIndex = 0;
        int yIndex = insets.top;
        int xIndex = insets.left;
        int xWidth = list.getWidth() + insets.right;

        int rowIndex = -1;
        // Points above the top inset, or outside insets.left to width plus insets.right
        // horizontally, return -1.
        if ((int) loction.getY() < yIndex
                || ((int) loction.getX() < xIndex || (int) loction.getX() > xWidth))
        {
            return rowIndex;
        }
        while (columnIndex < rowCount)
        {
            if ((int) loction.getY() >= yIndex && (int) loction.getY() < yIndex
                    + cellHeights[columnIndex])
            {
                rowIndex = columnIndex;
                break;
            }

            yIndex += cellHeights[columnIndex];
            columnIndex++;
        }
        // This stays -1 when the point lies below the last row.
        return rowIndex;
    }

    /**
     * RolloverRowMonitor
     * 
     */
    private final class RolloverRowMonitor extends MouseAdapter
    {
        /**
         * mouseMoved
         * 
         * @param e
         *        MouseEvent
         * @see java.awt.event.MouseAdapter#mouseMoved(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseMoved(MouseEvent e)
        {
            findRolloverRow(e);
        }

        /**
         * mouseExited
         * 
         * @param e
         *        MouseEvent
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(MouseEvent e)
        {
            // Exit reuses the same lookup; when the exit point lies outside the list's bounds it
            // maps to -1, which clears the highlight.
            findRolloverRow(e);
        }

        /**
         * findRolloverRow
         * 
         * @param e
         *        MouseEvent
         */
        private void findRolloverRow(MouseEvent e)
        {
            // Only IsmList stores a rollover row, so other lists are left untouched.
            if (!(list instanceof IsmList<?>))
            {
                return;
            }

            Point point = e.getPoint();
            int oldRow = locationToRow(point);
            IsmList<?> ismlist = (IsmList<?>) list;
            ismlist.setRolloverRow(oldRow);
            // A repaint is needed so the renderer redraws with the new rollover row.
            list.repaint();
            list.invalidate();
        }
    }
}
