/*
 * Gives table headers a gradient background that switches to a highlight gradient for the hovered
 * column and for selected or focused cells. A mouse listener tracks the column under the pointer,
 * stores it in a static field that the nested renderer reads on each getTableCellRendererComponent
 * call, and then asks the header to repaint. installUI swaps in the custom renderer only when the
 * existing default renderer came from the look and feel, and uninstallUI puts the saved renderer
 * back. Because rolloverColumn is static, one value is shared by every header using this UI.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmTableHeaderCellRenderer;
import com.huawei.ism.util.CommonUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class UnifyTableHeaderUI extends BasicTableHeaderUI
{
    /**
     * -1 means no column is hovered; written by the listener, read by the renderer.
     */
    private static int rolloverColumn = -1;
    
    /**
     * The default renderer found at install time, restored in uninstallUI.
     */
    private TableCellRenderer render;
    
    public static ComponentUI createUI(JComponent h)
    {
        
        return new UnifyTableHeaderUI();
    }
    
    @Override
    public void installUI(JComponent jComponent)
    {
        super.installUI(jComponent);
        render = header.getDefaultRenderer();
        // Only a look-and-feel renderer is replaced; a renderer supplied by the application is
        // kept.
        if (render instanceof UIResource)
        {
            header.setDefaultRenderer(new TableHeaderCellRender(CommonUtil.convertObject(
                jComponent,
                JTableHeader.class)));
        }
    }
    
    @Override
    protected MouseInputListener createMouseInputListener()
    {
        return new MouseInputHandler()
        {
            @Override
            public void mouseMoved(MouseEvent mouseEvent)
            {
                super.mouseMoved(mouseEvent);
                updateRolloverColumn(mouseEvent);
            }
            
            @Override
            public void mouseEntered(MouseEvent mouseEvent)
            {
                super.mouseEntered(mouseEvent);
                // Shows the hand cursor on entry unless the base handler has already set the
                // resize cursor for a column edge.
                if (header.getCursor() != Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR))
                {
                    header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }
                updateRolloverColumn(mouseEvent);
            }
            
            @Override
            public void mouseExited(MouseEvent mouseEvent)
            {
                super.mouseExited(mouseEvent);
                // Clearing the column and repainting removes the highlight once the pointer
                // leaves.
                rolloverColumn = -1;
                header.repaint();
            }
            
            @Override
            public void mousePressed(MouseEvent mouseEvent)
            {
                super.mousePressed(mouseEvent);
                // When columns can be reordered a press may start a drag, so the highlight is
                // dropped.
                if (header.getReorderingAllowed())
                {
                    rolloverColumn = -1;
                    header.repaint();
                }
            }
            
            @Override
            public void mouseDragged(MouseEvent mouseEvent)
            {
                super.mouseDragged(mouseEvent);
                updateRolloverColumn(mouseEvent);
            }
            
            @Override
            public void mouseReleased(MouseEvent mouseEvent)
            {
                super.mouseReleased(mouseEvent);
                updateRolloverColumn(mouseEvent);
            }
            
        };
    }
    
    private void updateRolloverColumn(MouseEvent mouseEvent)
    {
        // No tracking while a column is dragged, so the highlight does not follow the moving
        // column.
        if (header.getDraggedColumn() != null)
        {
            return;
        }
        
        // Points outside the header leave the previous value; columnAtPoint gives -1 for points
        // past the last column.
        if (header.contains(mouseEvent.getPoint()))
        {
            int col = header.columnAtPoint(mouseEvent.getPoint());
            // Repaints only when the column changes, so moving within one column causes no redraw.
            if (col != rolloverColumn)
            {
                rolloverColumn = col;
                
                header.repaint();
            }
        }
    }
    
    @Override
    public void uninstallUI(JComponent jComponent)
    {
        // Restores only when the current renderer is of this type; a renderer set by the
        // application after install stays.
        if (header.getDefaultRenderer() instanceof IsmTableHeaderCellRenderer)
        {
            header.setDefaultRenderer(render);
        }
        super.uninstallUI(jComponent);
    }
    
    private static class TableHeaderCellRender extends IsmTableHeaderCellRenderer
    {
        private static final long serialVersionUID = -466364326409311619L;
        
        private boolean isSelected;
        
        private boolean hasFocus;
        
        private boolean hasRollover;
        
        public TableHeaderCellRender(JTableHeader header)
        {
            super();
            
            // Centers the label, with the text to the left of the icon and 4 pixels between them.
            this.setHorizontalAlignment(SwingConstants.CENTER);
            this.setHorizontalTextPosition(SwingConstants.LEFT);
            this.setIconTextGap(4);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelectedTemp,
            boolean hasFocusTemp,
            int row,
            int column)
        {
            // State is captured on each call because one renderer paints every header cell; paint
            // then uses the values from the most recent call.
            this.isSelected = isSelectedTemp;
            this.hasFocus = hasFocusTemp;
            this.hasRollover = (column == rolloverColumn);
            
            return super.getTableCellRendererComponent(table, value, isSelectedTemp, hasFocusTemp, row, column);
        }
        
        @Override
        public void paint(Graphics graphics)
        {
            // Background first, then super paints the text and icon over it.
            paintBackGroud(this, graphics, this.isSelected || this.hasFocus || this.hasRollover);
            super.paint(graphics);
        }
    }
    
    /**
     * Fills the component's whole bounds with the dual gradient when highlighted, otherwise with
     * TableHeader.bgGradient alone; the final true is passed to IsmPlafUtils unchanged.
     */
    public static void paintBackGroud(JComponent comp, Graphics graphics, boolean isSelected)
    {
        String backgroundKey = "TableHeader.bgGradient";
        if (isSelected)
        {
            String selectedKey = "TableHeader.selectedGradient";
            
            IsmPlafUtils.drawDualGradient(comp,
                graphics,
                selectedKey,
                backgroundKey,
                new Rectangle(0, 0, comp.getWidth(), comp.getHeight()),
                true);
        }
        else
        {
            IsmPlafUtils.drawGradient(comp,
                graphics,
                backgroundKey,
                new Rectangle(0, 0, comp.getWidth(), comp.getHeight()),
                true);
        }
    }
}
