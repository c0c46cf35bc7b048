/*
 * Paints popup menu separators as a one-pixel-high gradient strip across the component's full
 * width, using the PopupMenuSeparator.gradient key. It reports a preferred size of zero width and
 * one pixel height.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class ArmorPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI
{
    private static final int HEIGHT = 1;

    public static ComponentUI createUI(final JComponent c)
    {
        return new ArmorPopupMenuSeparatorUI();
    }

    @Override
    public void paint(final Graphics graphics, final JComponent jComponent)
    {
        Dimension size = jComponent.getSize();

        // Only the top row is painted, even if the component is given more height.
        IsmPlafUtils.drawGradient(jComponent, graphics, "PopupMenuSeparator.gradient", 
                new Rectangle(0, 0, size.width, HEIGHT), false);
    }

    @Override
    public Dimension getPreferredSize(final JComponent c)
    {
        return new Dimension(0, HEIGHT);
    }

}
