/*
 * Paints the menu bar over a background image when the theme supplies one as an ImageIcon. For an
 * opaque bar, update draws that image scaled to the bar's full size and then calls paint;
 * otherwise it falls back to the Metal update.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalMenuBarUI;

/**
 * <p>
 * Title:ArmorMenuBarUI
 * </p>
 * 
 */
public class ArmorMenuBarUI extends MetalMenuBarUI
{
    /**
     * createUI
     * 
     * @param x
     *        JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent x)
    {
        return new ArmorMenuBarUI();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.metal.MetalMenuBarUI#update(java.awt.Graphics, javax.swing.JComponent)
     */
    @Override
    public void update(Graphics g, JComponent c)
    {
        boolean isOpaque = c.isOpaque();
        Icon imageIcon = UIManager.getIcon("IsmMenuBar.BackGroundImageIcon");
        if (isOpaque && imageIcon instanceof ImageIcon)
        {
            ImageIcon backGroundImage = (ImageIcon) imageIcon;
            // The image covers the whole bar, so only paint follows, not super.update.
            g.drawImage(backGroundImage.getImage(), 0, 0, c.getWidth(), c.getHeight(), null);
            paint(g, c);
        }
        else
        {
            super.update(g, c);
        }
    }
}
