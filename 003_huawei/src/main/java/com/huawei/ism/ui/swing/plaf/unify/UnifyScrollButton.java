/*
 * Arrow button for UnifyScrollBarUI that draws only an icon for its direction, centred in its
 * bounds with no Metal button frame, and takes its size from the arrow icons.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalScrollButton;

public class UnifyScrollButton extends MetalScrollButton
{
    
    private static final long serialVersionUID = -6336068584563893337L;
    
    public UnifyScrollButton(int direction, int width, boolean freeStanding)
    {
        super(direction, width, freeStanding);
    }
    
    @Override
    public void paint(Graphics g)
    {
        
        Icon icon = null;
        // Directions other than the four compass points fall back to the down arrow.
        switch(getDirection())
        {
            case NORTH:
                icon = UnifyIconFactory.getScrollBarUpArrowIcon();
                break;
            case EAST:
                icon = UnifyIconFactory.getScrollBarRightArrowIcon();
                break;
            case SOUTH:
                icon = UnifyIconFactory.getScrollBarDownArrowIcon();
                break;
            case WEST:
                icon = UnifyIconFactory.getScrollBarLeftArrowIcon();
                break;
            default:
                icon = UnifyIconFactory.getScrollBarDownArrowIcon();	
        }
        
        int width = getWidth();
        int height = getHeight();
        // Centring rounds down: a 16 by 16 button with a 7 by 4 icon paints the icon at (4, 6).
        icon.paintIcon(this, g, (width - icon.getIconWidth()) >> 1, (height - icon.getIconHeight()) >> 1);
    }
    
    
    @Override
    public Dimension getPreferredSize() {
        Icon icon = null;
        // Left and right buttons are sized by the left-arrow icon and all others by the down-arrow
        // icon, so the right arrow and the up arrow never size their own buttons.
        switch(getDirection())
        {
            case WEST:
            case EAST:
                icon = UnifyIconFactory.getScrollBarLeftArrowIcon();
                return new Dimension(icon.getIconWidth(), icon.getIconHeight());
            default:
                icon = UnifyIconFactory.getScrollBarDownArrowIcon();
                return new Dimension(icon.getIconWidth(), icon.getIconHeight());
        }
    }
    
    @Override
    public Dimension getMinimumSize() {
        // The icon size is reported as the minimum as well as the preferred size.
        return getPreferredSize();
    }
    
    @Override
    public Dimension getMaximumSize() {
        // No upper limit, so a layout may stretch the button; paint keeps the icon centred
        // whatever the size.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
}
