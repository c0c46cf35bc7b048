/*
 * Swing look-and-feel delegate that paints scroll bars on top of Metal behaviour. It sets scroll
 * step sizes when defaults are installed and swaps in IsmScrollButton arrows. It paints the thumb
 * and track from UIManager entries. The thumb's colours come from an IsmButtonStyle picked by the
 * thumb's current state, and a decoration icon is centred on it when there is room.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * IsmScrollBarUI
 */
public class IsmScrollBarUI extends MetalScrollBarUI
{
    public IsmScrollBarUI()
    {
        super();
    }

    /**
     * createUI
     * @param c JComponents
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmScrollBarUI();
    }

    /**
     * installs the defaults and sets the block and unit increments
     * 
     */
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Clicking the track then moves the bar by 40 and each arrow press moves it by 20.
        scrollbar.setBlockIncrement(40);
        scrollbar.setUnitIncrement(20);
    }

    /**
     * createDecreaseButton
     * 
     * @param orientation decrase
     * @return JButton
     */
    @Override
    protected JButton createDecreaseButton(int orientation)
    {
        // Kept in the inherited field, as Metal does, and built with the same width and
        // free-standing flag so the arrow matches the bar.
        this.decreaseButton = new IsmScrollButton(orientation, scrollBarWidth, isFreeStanding);
        return this.decreaseButton;
    }

    /**
     * @param orientation increase
     * @return JButton
     */
    @Override
    protected JButton createIncreaseButton(int orientation)
    {
        this.increaseButton = new IsmScrollButton(orientation, scrollBarWidth, isFreeStanding);
        return this.increaseButton;
    }

    /**
     * paintThumb
     * @param g Graphics
     * @param c JComponents
     * @param thumbBounds Rectangle
     */
    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds)
    {
        // The cast needs the look and feel to have put an IsmButtonStyle under this key.
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ScrollBarThumb.style");
        ButtonState bs = ButtonState.NORMAL;
        boolean isHorizontal = scrollbar.getOrientation() == JScrollBar.HORIZONTAL;
        // The thumb is inset 1 pixel at both ends along the scrolling axis only: a horizontal
        // thumb at x=10 with width 50 is filled at x=11 with width 48, at full height.
        int gapX = (isHorizontal) ? 1 : 0;
        int gapY = (isHorizontal) ? 0 : 1;
        // Disabled wins over dragging, and dragging over hover; otherwise the state stays NORMAL.
        if (!c.isEnabled())
        {
            bs = ButtonState.DISABLED;
        }
        else if (isDragging)
        {
            bs = ButtonState.PRESSED;
        }
        else if (isThumbRollover())
        {
            bs = ButtonState.ROLLOVER;
        }
        IsmPlafUtils.drawDualGradient(c, g, style.getGradientUL(bs), style.getGradientDR(bs), new Rectangle(
                (int) thumbBounds.getX() + gapX, (int) thumbBounds.getY() + gapY, thumbBounds.width - 2 * gapX,
                thumbBounds.height - 2 * gapY), isHorizontal);
        IsmPlafUtils.drawButtonBorder(style, bs, g, new Rectangle((int) thumbBounds.getX() + gapX, (int) thumbBounds
                .getY()
                + gapY, thumbBounds.width - 2 * gapX, thumbBounds.height - 2 * gapY), false);
        // decorate the mid of the thumb
        Icon icDecor = null;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL)
        {
            icDecor = UIManager.getIcon("ScrollBar.horizontalThumbDecorIcon");
        }
        else
        {
            icDecor = UIManager.getIcon("ScrollBar.verticalThumbDecorIcon");
        }
        int iconWidth = icDecor.getIconWidth();
        int iconHeight = icDecor.getIconHeight();
        // The icon is centred on the full thumb, not the inset rectangle: width 50 and icon width
        // 8 give xx = x + 21.
        int xx = (int) (thumbBounds.getX()) + (thumbBounds.width - iconWidth) / 2;
        int yy = (int) (thumbBounds.getY()) + (thumbBounds.height - iconHeight) / 2;
        int decorGap = 10;
        // The icon is drawn only if the thumb is at least 10 pixels longer than the icon along its
        // axis, so an 8-pixel icon needs a horizontal width of 18 or more.
        if (isHorizontal && thumbBounds.width >= iconWidth + decorGap
                || !isHorizontal && thumbBounds.height >= iconHeight + decorGap)
        {
            icDecor.paintIcon(c, g, xx, yy);
        }
    }

    /**
     * paintTrack
     * @param g Graphics
     * @param c JComponents
     * @param trackBounds Rectangle
     */
    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds)
    {
        // Orientation 0 is JScrollBar.HORIZONTAL, so the gradient flag is true for horizontal
        // bars.
        IsmPlafUtils.drawGradient(c, g, "ScrollBar.trackGradient", new Rectangle((int) trackBounds.getX(),
                (int) trackBounds.getY(), trackBounds.width, trackBounds.height), scrollbar.getOrientation() == 0);
    }

}
