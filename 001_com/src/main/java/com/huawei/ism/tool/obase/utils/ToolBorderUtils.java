/*
 * Supplies custom Swing borders for the tool's split pane dividers and panels, plus a helper that
 * marks a component's corners. The divider border reads its colors and a cut-border flag from
 * UIManager on every paint, so a theme change shows up on the next repaint without rebuilding the
 * border. The panel borders and the corner helper each save the Graphics color, paint with a fixed
 * color and then restore the old color, so later painting on the same Graphics is unaffected. The
 * static factory methods return a new instance on each call.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.constant.UiConstants;
import com.huawei.ism.ui.swing.plaf.IsmBorders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * 工具边框工具
 * 
 */
public class ToolBorderUtils
{
    /**
     * Thickness in pixels of each side of the content panel border. It is used both for the insets
     * and for the painted bands.
     */
    private static final int CONTENTPANELBORDERWIDTH = 5;

    /**
     * 工具分隔条的边框
     */
    public static class ToolSplitPaneDividerBorder extends IsmBorders.SplitPaneDividerBorder

    {
        
        /**
         * 设置分隔条边框
         * 
         * @see com.huawei.ism.ui.swing.plaf.IsmBorders.SplitPaneDividerBorder#paintBorder(java.awt.Component,
         *      java.awt.Graphics, int, int, int, int)
         */
        public void paintBorder(Component comp, Graphics grap, int xCoordinates,
                int yCoordinates, int width, int height)
        {
            // Both edge colors come from the same UIManager key, so the left or top line and the
            // right or bottom line are drawn in one color.
            Color highlight = UIManager.getColor("SplitPane.borderColor");
            Color shadow = UIManager.getColor("SplitPane.borderColor");

            JSplitPane splitPane = null;
            
            // Only a BasicSplitPaneDivider is painted; any other component gets no border drawing
            // at all.
            if (comp instanceof BasicSplitPaneDivider)
            {
                BasicSplitPaneDivider tmp = (BasicSplitPaneDivider) comp;
                splitPane = tmp.getBasicSplitPaneUI().getSplitPane();
                Dimension size = comp.getSize();
                // The left component is also the top component in a vertical split, so this one
                // check serves both orientations below.
                Component child = splitPane.getLeftComponent();
                
                // When the cut-border flag is set, the outline uses the border color; otherwise it
                // is drawn in the divider's own background color so it blends in.
                boolean borderCutted = UIManager.getBoolean("SplitPaneDivider.BorderCutted");
                grap.setColor(borderCutted ? highlight : comp.getBackground());
                // The outline is width-1 by height-1 because drawRect covers one extra pixel; a
                // 6×200 divider at the origin gets a rectangle from (0,0) to (5,199).
                grap.drawRect(xCoordinates, yCoordinates, width - 1, height - 1);

                // In a horizontal split the divider is a vertical bar, so its edges are vertical
                // lines at its left and right sides.
                if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
                {
                    if (child != null)
                    {
                        grap.setColor(highlight);
                        // The line at x=0 is drawn only when a left component exists.
                        grap.drawLine(0, 0, 0, size.height);
                    }
                    child = splitPane.getRightComponent();
                    if (child != null)
                    {
                        grap.setColor(shadow);
                        // The right edge is at size.width - 1, the last pixel column; for a
                        // 6-pixel-wide divider that is x=5.
                        grap.drawLine(size.width - 1, 0, size.width - 1,
                                size.height);
                    }
                    
                    // With the cut-border flag set, a 3-pixel strip across the top is filled with
                    // the base color, covering the top of the outline drawn above.
                    if (UIManager.getBoolean("SplitPaneDivider.BorderCutted"))
                    {
                        grap.setColor(UIManager.getColor("IsmArmorStyle.BaseColor"));
                        grap.fillRect(0, 0, width, 3);
                        grap.fillRect(0, height, width, height);
                    }
                }
                else
                {
                    // In a vertical split the divider is a horizontal bar, so the top and bottom
                    // edges get the lines instead.
                    if (child != null)
                    {
                        grap.setColor(highlight);
                        grap.drawLine(0, 0, size.width, 0);
                    }
                    child = splitPane.getRightComponent();
                    if (child != null)
                    {
                        grap.setColor(shadow);
                        // The bottom line sits on the last pixel row, size.height - 1, and is
                        // drawn only when a bottom component exists.
                        grap.drawLine(0, size.height - 1, size.width,
                                size.height - 1);
                    }
                }
            }
        }
    }

    /**
     * 获取工具分隔条边框
     */
    public static Border getSplitPaneDividerBorder()
    {
        // Returns a new border on each call.
        return new ToolSplitPaneDividerBorder();
    }
    
    /**
     * TAB内容的中心区域边框
     */
    private static class ContentPanelBorder implements Border
    {

        /**
         * 获取边框边界
         * 
         * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
         */
        public Insets getBorderInsets(Component comp)
        {
            // Equal insets reserve 5 pixels on every side, so a 100×80 panel leaves a 90×70 area
            // for its content.
            return new Insets(CONTENTPANELBORDERWIDTH, CONTENTPANELBORDERWIDTH,
                    CONTENTPANELBORDERWIDTH, CONTENTPANELBORDERWIDTH);
        }

        /**
         * @see javax.swing.border.Border#isBorderOpaque()
         */
        public boolean isBorderOpaque()
        {
            // The border is not opaque, so Swing may paint what lies behind the border's pixels.
            return false;
        }

        /**
         * @see javax.swing.border.Border#paintBorder(java.awt.Component,
         *      java.awt.Graphics, int, int, int, int)
         */
        public void paintBorder(Component component, Graphics graphics,
                int xCoordinates, int yCoordinates, int width, int height)
        {
            // The caller's color is saved here and restored at the end, so later painting on this
            // Graphics keeps its color.
            Color oldColor = graphics.getColor();
            graphics.setColor(UiConstants.INNERBORDERCOLOR);

            // 上边框
            graphics.fillRect(xCoordinates, yCoordinates, width,
                    yCoordinates + CONTENTPANELBORDERWIDTH);

            // 左边框
            graphics.fillRect(xCoordinates, yCoordinates,
                    xCoordinates + CONTENTPANELBORDERWIDTH, height);

            // 下边框
            graphics.fillRect(xCoordinates, yCoordinates + height - CONTENTPANELBORDERWIDTH, xCoordinates + width,
                    yCoordinates + height);

            // 右边框
            graphics.fillRect(xCoordinates + width - CONTENTPANELBORDERWIDTH, yCoordinates,
                    xCoordinates + width, yCoordinates + height);
            
            graphics.setColor(oldColor);
            
        }

    }

    /**
     * 左边边框
     */
    private static class LeftPanelBorder implements Border
    {
        /**
         * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
         */
        public Insets getBorderInsets(Component comp)
        {
            // Space is reserved only on the top and right, 3 pixels each. Left and bottom get
            // none, which matches the two bands painted below.
            return new Insets(3, 0, 0, 3);
        }

        /**
         * @see javax.swing.border.Border#isBorderOpaque()
         */
        public boolean isBorderOpaque()
        {
            return false;
        }

        /**
         * @see javax.swing.border.Border#paintBorder(java.awt.Component,
         *      java.awt.Graphics, int, int, int, int)
         */
        public void paintBorder(Component component, Graphics graphics,
                int xCoordinates, int yCoordinates, int width, int height)
        {
            Color oldColor = graphics.getColor();
            graphics.setColor(UiConstants.INNERBORDERCOLOR);

            // 上边框
            graphics.fillRect(xCoordinates, yCoordinates, width,
                    yCoordinates + 3);

            // 右边框
            graphics.fillRect(xCoordinates + width - 3, yCoordinates, xCoordinates
                    + width, yCoordinates + height);
            graphics.setColor(oldColor);
        }
    }

    /**
     * 创建左侧边框
     */
    public static LeftPanelBorder createLeftPanelBorder()
    {
        return new LeftPanelBorder();
    }

    /**
     * 创建内容边框
     */
    public static ContentPanelBorder createContentPanelBorder()
    {
        return new ContentPanelBorder();
    }

    /**
     * 画圆弧边框
     * @param graphics
     * @param component
     * @param borderColor
     */
    public static void painRoundBorder(Graphics graphics, JComponent component,Color borderColor)
    {
        // Corner marks are placed relative to the component's own origin, so the Graphics must use
        // the component's coordinate space, as it does in its paint method.
        int xCoordinates = 0;
        int yCoordinates = 0;
        int cWidth = component.getWidth();
        int cHeight = component.getHeight();
        
        Color oldColor = graphics.getColor();
        graphics.setColor(borderColor);
        // Each corner gets two small rectangles that form a three-pixel L; at the top left they
        // cover (0,1), (1,1) and (1,0).
        graphics.fillRect(xCoordinates, yCoordinates + 1 ,2 , 1);
        graphics.fillRect(xCoordinates + 1, yCoordinates, 1, 2);
        graphics.fillRect(xCoordinates, yCoordinates + cHeight - 2, 2, 1);
        graphics.fillRect(xCoordinates + 1, yCoordinates + cHeight - 2, 1, 2);
        // For a 100×40 component the lower-right marks start at x=98, y=38 and cover (98,38),
        // (99,38) and (98,39).
        graphics.fillRect(xCoordinates + cWidth - 2, yCoordinates + cHeight - 2, 2, 1);
        graphics.fillRect(xCoordinates + cWidth - 2, yCoordinates + cHeight - 2, 1, 2);
        graphics.fillRect(xCoordinates + cWidth - 2, yCoordinates + 1, 2, 1);
        graphics.fillRect(xCoordinates + cWidth - 2, yCoordinates, 1, 2);
        graphics.setColor(oldColor);
    }
}
