/*
 * Paints a split pane divider. It fills the background, then draws either a gradient strip behind
 * the one-touch buttons or a centred grip icon, and finally lets the superclass draw over it.
 * Colours, the strip offset and the grip icons come from UIManager. The gradient and the strip
 * both follow the split pane's orientation.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * The divider between the two components in the BasicSplitPaneUI
 */
public class IsmSplitPaneDivider extends BasicSplitPaneDivider
{
    private static final long serialVersionUID = 1L;

    /**
     * divider
     * 
     * @param ui BasicSplitPaneUI
     *            BasicSplitPaneUI
     * @see javax.swing.plaf.basic.BasicSplitPaneDivider#BasicSplitPaneDivider(BasicSplitPaneUI)
     */
    public IsmSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
    }

    /**
     * method : paint
     * 
     * @param g Graphics
     *            Graphics
     * @see BasicSplitPaneDivider#paint(Graphics)
     */
    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2 = null;
        // Painting happens only for a Graphics2D context. Otherwise nothing is drawn, not even the
        // superclass content.
        if (g instanceof Graphics2D)
        {
            g2 = (Graphics2D) g;
            int orientation = splitPane.getOrientation();
            GradientPaint grad = null;
            g2.setColor(UIManager.getColor("SplitPane.backgound"));
            // The whole divider is filled first, so the later strip or grip sits on a uniform
            // background.
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (splitPane.isOneTouchExpandable())
            {
                Color buttonStartColor = UIManager.getColor("SplitPane.buttonStartColor");
                Color buttonEndColor = UIManager.getColor("SplitPane.buttonEndColor");
                // In a vertical split the divider is a horizontal band, so the gradient runs top
                // to bottom across its thickness. In a horizontal split it runs left to right.
                if (orientation == JSplitPane.VERTICAL_SPLIT)
                {
                    grad = new GradientPaint(0, 0, buttonStartColor, 0, getHeight(), buttonEndColor);

                }
                else
                {
                    grad = new GradientPaint(0, 0, buttonStartColor, getWidth(), 0, buttonEndColor);
                }
                g2.setPaint(grad);
                // the one touch button area is 25 pixels wide
                int oneTouchButtonOffset = UIManager.getInt("SplitPane.oneTouchButtonOffset");
                if (orientation == JSplitPane.VERTICAL_SPLIT)
                {
                    // The strip starts at the configured offset and spans the band's full
                    // thickness. With an offset of 2, it covers x 2 to 26.
                    g2.fillRect(oneTouchButtonOffset, 0, 25, getHeight());
                }
                else
                {
                    g2.fillRect(0, oneTouchButtonOffset, getWidth(), 25);
                }
            }
            else
            {
                // The V grip is the default, and the H grip replaces it for vertical splits.
                Icon bump = UIManager.getIcon("SplitPane.bumpIconV");
                if (orientation == JSplitPane.VERTICAL_SPLIT)
                {
                    bump = UIManager.getIcon("SplitPane.bumpIconH");
                }
                // Adding 1 before halving rounds the x offset up. For a 10-pixel width and a
                // 5-pixel icon this gives 3 rather than 2.
                bump.paintIcon(this, g,
                        (getWidth() - bump.getIconWidth() + 1) >> 1,
                        (getHeight() - bump.getIconHeight()) >> 1);
            }
            // The superclass paints last, so its children and border are drawn on top of this
            // background.
            super.paint(g);
        }
    }
}
