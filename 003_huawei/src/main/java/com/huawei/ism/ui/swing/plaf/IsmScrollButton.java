/*
 * Draws a scroll bar arrow button with a two-tone gradient, a button border and a centred arrow
 * icon. The look depends on the button model's state and the arrow's direction. The whole face is
 * painted here instead of by the superclass.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * An arrow button of the scroll bar.
 */
public class IsmScrollButton extends MetalScrollButton
{
    private static final long serialVersionUID = -5596621024400026060L;
    /**
     * constructor
     * @param dir direction
     * @param width width
     * @param freeStanding State( true or false )
     */
    public IsmScrollButton(int dir, int width, boolean freeStanding)
    {
        // The superclass gets two pixels more than the scroll bar width as the button size.
        super(dir, width + 2, freeStanding);
        this.setBorder(IsmBorders.getButtonBorder(true));
        this.setBorderPainted(true);
    }

    /**
     * paint
     * @param g Graphics
     */
    @Override
    public void paint(Graphics g)
    {
        int w = this.getWidth();
        int h = this.getHeight();
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ScrollButton.style");
        ButtonState bs = ButtonState.NORMAL;
        boolean isHorizontal = getDirection() == EAST || getDirection() == WEST;
        // The pressed and rollover checks come after the enabled check, so either one replaces
        // DISABLED when the model reports it.
        if (!model.isEnabled())
        {
            bs = ButtonState.DISABLED;
        }
        if (!model.isPressed() && model.isRollover())
        {
            bs = ButtonState.ROLLOVER;
        }
        else if (model.isPressed())
        {
            bs = ButtonState.PRESSED;
        }
        IsmPlafUtils.drawDualGradient(this, g, style.getGradientUL(bs), style.getGradientDR(bs), new Rectangle(0, 0, w,
                h), isHorizontal);
        IsmPlafUtils.drawButtonBorder(style, bs, g, new Rectangle(0, 0, w, h), false);
        Icon icon = null;
        // NORTH, EAST and WEST have their own icons. SOUTH and any other value fall through to the
        // down arrow.
        switch (this.getDirection())
        {
            case NORTH:
                icon = IsmIconFactory.getScrollBarUpArrowIcon();
                break;
            case EAST:
                icon = IsmIconFactory.getScrollBarRightArrowIcon();
                break;
            case WEST:
                icon = IsmIconFactory.getScrollBarLeftArrowIcon();
                break;
            default:
                icon = IsmIconFactory.getScrollBarDownArrowIcon();
                break;
        }
        // The icon is centred. With a 17-pixel button and a 7-pixel icon, it starts at x=5.
        icon.paintIcon(this, g, (w - icon.getIconWidth()) / 2, (h - icon.getIconHeight()) / 2);
    }

}
