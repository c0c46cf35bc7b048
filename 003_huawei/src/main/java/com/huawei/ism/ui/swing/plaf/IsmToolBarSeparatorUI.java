/*
 * Paints a toolbar separator as a pair of adjacent one-pixel lines centred across its thickness.
 * createUI hands every separator the same delegate.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class IsmToolBarSeparatorUI extends BasicToolBarSeparatorUI
{
    /**
     * Has no per-component fields, so a single instance can serve all separators.
     */
    private static IsmToolBarSeparatorUI instance = new IsmToolBarSeparatorUI();

    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        Dimension s = c.getSize();

        JSeparator sep = CommonUtil.convertObject(c, JSeparator.class);
        // Vertical separators use the UIManager separator colours at x = width/2 and width/2 + 1
        // (width 10 gives 5 and 6). Horizontal separators use the component's own foreground and
        // background colours.
        if (sep.getOrientation() == JSeparator.VERTICAL)
        {
            g.setColor(getForegroundColor());
            g.drawLine(s.width / 2, 0, s.width / 2, s.height);
            g.setColor(getBackgroundColor());
            g.drawLine(s.width / 2 + 1, 0, s.width / 2 + 1, s.height);
        }
        else
        { // HORIZONTAL
            g.setColor(c.getForeground());
            g.drawLine(0, s.height / 2, s.width, s.height / 2);
            g.setColor(c.getBackground());
            g.drawLine(0, s.height / 2 + 1, s.width, s.height / 2 + 1);
        }
    }

    private Color getForegroundColor()
    {
        return UIManager.getColor("Separator.foreground");
    }

    private Color getBackgroundColor()
    {
        return UIManager.getColor("Separator.background");
    }
}
