/*
 * Scroll bar delegate that replaces the Metal arrows with UnifyScrollButton instances, paints the
 * track as a thin centred strip and paints the thumb as a block icon chosen by orientation and
 * state. installDefaults fixes the scroll increments and loads minimum and maximum thumb sizes for
 * the current orientation. setThumbBounds and getThumbBounds both pin the thumb height to
 * THUMB_HEIGHT. Before drawing the thumb icon, cptVShowThumb or cptHShowThumb recomputes the thumb
 * length from the track and suppresses the icon when the thumb would fill the whole track.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class UnifyScrollBarUI extends MetalScrollBarUI
{
    
    /**
     * Applied to the thumb rectangle's height in both orientations.
     */
    private static final int THUMB_HEIGHT = 22;
    
    public static ComponentUI createUI(JComponent c)
    {
        return new UnifyScrollBarUI();
    }
    
    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        
        // A block scroll moves twice as far as a unit scroll: 58 against 29.
        scrollbar.setBlockIncrement(58);
        scrollbar.setUnitIncrement(29);
        
        // Orientation is read at install time, so the thumb size limits match the orientation the
        // bar had then.
        if(scrollbar.getOrientation() == JScrollBar.VERTICAL)
        {
            minimumThumbSize = (Dimension)UIManager.get("ScrollBar.minimumVThumbSize");
            maximumThumbSize = (Dimension)UIManager.get("ScrollBar.maximumVThumbSize");
        }
        else
        {
            minimumThumbSize = (Dimension)UIManager.get("ScrollBar.minimumHThumbSize");
            maximumThumbSize = (Dimension)UIManager.get("ScrollBar.maximumHThumbSize");
        }
    }
    
    @Override
    protected JButton createDecreaseButton(int orientation)
    {
        // The button is stored in the Metal field as well as returned, so Metal code that reads
        // decreaseButton works with this button.
        decreaseButton = new UnifyScrollButton(orientation, scrollBarWidth, isFreeStanding);
        return decreaseButton;
    }
    
    @Override
    protected JButton createIncreaseButton(int orientation)
    {
        increaseButton = new UnifyScrollButton(orientation, scrollBarWidth, isFreeStanding);
        return increaseButton;
    }
    
    @Override
    protected void setThumbBounds(int x, int y, int width, int height)
    {
        
        // Unchanged bounds return at once, which skips both the repaint and the rollover reset
        // below.
        if((int)this.thumbRect.getX() == x && (int)this.thumbRect.getY() == y
                && this.thumbRect.width == width
                && this.thumbRect.height == height)
        {
            return;
        }
        
        int py = 0;
        // When the requested height differs from the current one, the stored rectangle is moved up
        // by 4 pixels.
        if(this.thumbRect.height != height)
        {
            py = 4;
        }
        
        // The repaint region is the union of the old rectangle and the requested one, so both the
        // vacated area and the newly covered area are redrawn; e.g. old y 10, new y 30, both 22
        // high, repaint y 10 to 52.
        int minX = Math.min(x, (int)this.thumbRect.getX());
        int minY = Math.min(y, (int)this.thumbRect.getY());
        int maxX = Math.max(x + width,
                (int)this.thumbRect.getX() + this.thumbRect.width);
        int maxY = Math.max(y + height,
                (int)this.thumbRect.getY() + this.thumbRect.height);
        
        this.thumbRect.setBounds(x, y - py, width, THUMB_HEIGHT);
        scrollbar.repaint(minX, minY, maxX - minX, maxY - minY);
        
        // Rollover is cleared after every move, so the thumb paints in its normal state until
        // rollover is set again.
        setThumbRollover(false);
    }
    
    /**
     * The track is the bar height less insets, both arrow buttons and both button gaps, and the
     * thumb takes extent/range of it. Example: height 200, no insets, 16-pixel buttons and no gaps
     * give a 168-pixel track. Range 100 and extent 100 give a 168-pixel thumb, which is not
     * shorter than the track, so false. Extent 50 gives 84, so true.
     */
    private boolean cptVShowThumb()
    {
        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        
        boolean squareButtons = SwingUIUtil.getBoolean(scrollbar,
                "ScrollBar.squareButtons", false);
        // With ScrollBar.squareButtons set, each button is as tall as the bar is wide; otherwise
        // its preferred height is used.
        int decrButtonH = squareButtons ? itemW : decrButton.getPreferredSize().height;
        int incrButtonH = squareButtons ? itemW : incrButton.getPreferredSize().height;
        
        int incrGap = UIManager.getInt("ScrollBar.incrementButtonGap");
        int decrGap = UIManager.getInt("ScrollBar.decrementButtonGap");
        
        int sbInsetsH = sbInsets.top + sbInsets.bottom;
        int sbButtonsH = decrButtonH + incrButtonH;
        int gaps = decrGap + incrGap;
        
        float trackH = sbSize.height - (sbInsetsH + sbButtonsH) - gaps;
        
        float min = scrollbar.getMinimum();
        float extent = scrollbar.getVisibleAmount();
        float range = scrollbar.getMaximum() - min;
        
        // An empty or negative range uses the maximum thumb height instead of dividing by the
        // range.
        int thumbH = (range <= 0) ? getMaximumThumbSize().height
                : (int)(trackH * (extent / range));
                
        if(thumbH >= (int)trackH)
        {
            return false;
        }
        return true;
    }
    
    /**
     * Horizontal counterpart of cptVShowThumb working on widths; a thumb as wide as the track, or
     * wider, means no icon is drawn.
     */
    private boolean cptHShowThumb()
    {
        
        Dimension sbSize = scrollbar.getSize();
        Insets sbInsets = scrollbar.getInsets();
        
        int incrGap = UIManager.getInt("ScrollBar.incrementButtonGap");
        int decrGap = UIManager.getInt("ScrollBar.decrementButtonGap");
        int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        boolean ltr = scrollbar.getComponentOrientation().isLeftToRight();
        
        boolean squareButtons = SwingUIUtil.getBoolean(scrollbar,
                "ScrollBar.squareButtons", false);
        int leftButtonW = squareButtons ? itemH : decrButton.getPreferredSize().width;
        int rightButtonW = squareButtons ? itemH : incrButton.getPreferredSize().width;
        
        // In a right-to-left bar the gaps swap sides; their sum, and so the track width, stays the
        // same.
        int leftGap = ltr ? decrGap : incrGap;
        int rightGap = ltr ? incrGap : decrGap;
        
        int sbInsetsW = sbInsets.left + sbInsets.right;
        int sbButtonsW = leftButtonW + rightButtonW;
        float trackW = sbSize.width - (sbInsetsW + sbButtonsW) - (leftGap + rightGap);
        
        float min = scrollbar.getMinimum();
        float max = scrollbar.getMaximum();
        float extent = scrollbar.getVisibleAmount();
        float range = max - min;
        
        int thumbW = (range <= 0) ? getMaximumThumbSize().width
                : (int)(trackW * (extent / range));
                
        if(thumbW >= (int)trackW)
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    protected Rectangle getThumbBounds()
    {
        Rectangle rect = super.getThumbBounds();
        // Pinned so that painting and anything else reading the thumb bounds see the same fixed
        // height that setThumbBounds stored.
        rect.height = THUMB_HEIGHT;
        return rect;
    }
    
    @Override
    protected void paintThumb(Graphics graphics, JComponent jcomponent, Rectangle thumbBounds)
    {
        
        // The icon is painted in thumb-local coordinates; the translate at the end undoes this
        // whether or not an icon was drawn.
        graphics.translate((int)thumbBounds.getX(), (int)thumbBounds.getY());
        boolean isHorizontal = scrollbar.getOrientation() == JScrollBar.HORIZONTAL;
        UnifyIconFactory.ScrollBarBlockIcon icon = null;
        if(isHorizontal)
        {
            icon = UnifyIconFactory.getScrollBarHBlockIcon();
        }
        else
        {
            icon = UnifyIconFactory.getScrollBarVBlockIcon();
        }
        
        IsmButtonStyle.ButtonState buttonState = IsmButtonStyle.ButtonState.NORMAL;
        // Disabled takes precedence; otherwise dragging or hovering selects the rollover look.
        if(!jcomponent.isEnabled())
        {
            buttonState = IsmButtonStyle.ButtonState.DISABLED;
        }
        else if(isDragging || isThumbRollover())
        {
            buttonState = IsmButtonStyle.ButtonState.ROLLOVER;
        }
        
        if(isHorizontal)
        {
            if(cptHShowThumb())
            {
                // The +1 rounds the vertical centring up: a 22-pixel thumb with a 9-pixel icon
                // places the icon at (22 - 9 + 1) >> 1 = 7.
                icon.paintIcon(jcomponent, graphics, 0,
                        (((thumbBounds.height - icon.getIconHeight()) + 1) >> 1), buttonState);
            }
        }
        else
        {
            if(cptVShowThumb())
            {
                // Horizontal centring here rounds down, e.g. a 14-pixel width with an 8-pixel icon
                // gives x = 3.
                icon.paintIcon(jcomponent, graphics,
                        (((thumbBounds.width - icon.getIconWidth()) >> 1)), 0, buttonState);
            }
        }
        graphics.translate(-(int)thumbBounds.getX(), -(int)thumbBounds.getY());
    }
    
    @Override
    protected void paintTrack(Graphics graphics, JComponent jcomponent, Rectangle trackBounds)
    {
        // Only a strip ScrollBar.TrackBarWidth thick is filled, centred across scrollBarWidth;
        // e.g. a width of 14 with a strip of 4 starts at 5. The old colour and origin are restored
        // afterwards so later painting is unaffected.
        int trackBarWidth = UIManager.getInt("ScrollBar.TrackBarWidth");
        int width = trackBounds.width;
        int height = trackBounds.height;
        Color oldColor = graphics.getColor();
        graphics.translate((int)trackBounds.getX(), (int)trackBounds.getY());
        
        boolean isHorizontal = scrollbar.getOrientation() == JScrollBar.HORIZONTAL;
        if(isHorizontal)
        {
            int startY = (scrollBarWidth - trackBarWidth) >> 1;
            graphics.setColor(UIManager.getColor("ScrollBar.TrackBarBG"));
            graphics.fillRect(0, startY, width, trackBarWidth);
        }
        else
        {
            int startX = (scrollBarWidth - trackBarWidth) >> 1;
            graphics.setColor(UIManager.getColor("ScrollBar.TrackBarBG"));
            graphics.fillRect(startX, 0, trackBarWidth, height);
        }
        
        graphics.setColor(oldColor);
        graphics.translate(-(int)trackBounds.getX(), -(int)trackBounds.getY());
    }
    
}
