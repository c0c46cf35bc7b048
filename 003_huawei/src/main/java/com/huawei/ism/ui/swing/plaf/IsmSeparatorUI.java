/*
 * Paints a separator as two adjacent one-pixel lines, the first in a foreground colour and the
 * second in a background colour, running vertically or horizontally by the separator's
 * orientation. A single shared delegate serves every separator, which works because painting reads
 * everything it needs from the component and UIManager and keeps no state between calls.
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
import javax.swing.plaf.metal.MetalSeparatorUI;

/**
 * IsmSeparatorUI
 */
public class IsmSeparatorUI
extends MetalSeparatorUI
{
    /**
     * instance
     */
    private static IsmSeparatorUI instance = new IsmSeparatorUI();

    /**
     * IsmSeparatorUI
     */
    public IsmSeparatorUI()
    {
        super();
    }

    /**
     * @param c JComponents
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    /**
     * paint
     * 
     * @param g Graphics
     * @param c JComponents
     */
    @Override
    public void paint(Graphics g, JComponent c)
    {
        Dimension s = c.getSize();
        if (CommonUtil.convertObject(c, JSeparator.class).getOrientation() == JSeparator.VERTICAL)
        {
            // Vertical lines look up their colours in UIManager on each paint, while horizontal
            // ones use the component's own foreground and background.
            g.setColor(getForegroundColor());
            // The lines at x=0 and x=1 span the full height, so a component narrower than 2 pixels
            // clips the second line.
            g.drawLine(0, 0, 0, s.height);
            g.setColor(getBackgroundColor());
            g.drawLine(1, 0, 1, s.height);
        }
        else
        { // HORIZONTAL
            g.setColor(c.getForeground());
            g.drawLine(0, 0, s.width, 0);
            g.setColor(c.getBackground());
            g.drawLine(0, 1, s.width, 1);
        }
    }

    /**
     * getForegroundColor
     * @return Color
     */
    private Color getForegroundColor()
    {
        return UIManager.getColor("Separator.foreground");
    }

    /**
     * getBackgroundColor
     * @return Color
     */
    private Color getBackgroundColor()
    {
        return UIManager.getColor("Separator.foreground");
    }

}
