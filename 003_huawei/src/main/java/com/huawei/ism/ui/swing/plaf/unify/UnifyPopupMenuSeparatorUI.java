/*
 * Paints a popup menu separator as a one-pixel line in the Separator.background colour along the
 * top of its area, and reports a preferred height of that one pixel.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class UnifyPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI
{
    private static final int HEIGHT = 1;
    
    public static ComponentUI createUI( JComponent c )
    {
        return new UnifyPopupMenuSeparatorUI();
    }
    
    @Override
    public void paint( Graphics graphics, JComponent jcomponent )
    {
        Dimension size = jcomponent.getSize();
        graphics.setColor(UIManager.getColor("Separator.background"));
        graphics.fillRect(0, 0, size.width, HEIGHT);
    }
    
    @Override
    public Dimension getPreferredSize( JComponent jcomponent )
    {
        // A width of 0 leaves the width to the popup's layout; only the height is fixed.
        return new Dimension(0, HEIGHT);
    }
}
