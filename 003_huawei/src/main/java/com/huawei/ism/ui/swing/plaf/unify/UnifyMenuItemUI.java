/*
 * Paints ordinary menu items with a flat background and a fixed height. Background and text
 * painting use the same highlight test, armed or a selected JMenu, so the fill and the text colour
 * change together.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmMenuItemUI;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class UnifyMenuItemUI extends IsmMenuItemUI
{

    private static final int MENU_ITEM_HEIGHT = 30;

    public static ComponentUI createUI (JComponent c)
    {
        return new UnifyMenuItemUI();
    }
    
    @Override
    protected void paintBackground(Graphics graphics, JMenuItem menuItem,
                                 Color bgColor)
    {
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();
        ButtonModel model = menuItem.getModel();

        // The fill covers the bounds minus the margin: for a 200x30 item with insets top 1, left
        // 2, bottom 1, right 2 it fills 196x28 at (2,1). With the zero margins set by the look and
        // feel it covers the whole item.
        Insets margin = menuItem.getMargin();

        if (model.isArmed()
                || (menuItem instanceof JMenu && model.isSelected()))
        {
            graphics.setColor(UIManager
                    .getColor("IsmTopMenu.selectedColor"));
            graphics.fillRect(margin.left, margin.top, menuWidth
                    - (margin.left + margin.right), menuHeight
                    - (margin.top + margin.bottom));
        } else
        {
            // Unhighlighted items use the menu background passed through modifyAlpha with 80.
            graphics.setColor(IsmPlafUtils.modifyAlpha(UIManager
                    .getColor("MenuItem.background"), 80));
            graphics.fillRect(margin.left, margin.top, menuWidth
                    - (margin.left + margin.right), menuHeight
                    - (margin.top + margin.bottom));

        }

    }

    @Override
    protected void paintText(Graphics graphics, JMenuItem menuItem,
            Rectangle textRect, String text)
    {
        ButtonModel model = menuItem.getModel();

        FontMetrics fm = SwingUIUtil.getFontMetrics(menuItem, graphics);

        int mnemIndex = menuItem.getDisplayedMnemonicIndex();

        // The superclass draws the text first, which covers disabled items; for enabled items the
        // text is drawn again over it in the chosen colour.
        super.paintText(graphics, menuItem, textRect, text);

        if (menuItem.isEnabled())
        {

            if (model.isArmed()
                    || (menuItem instanceof JMenu
                    && model.isSelected()))
            {
                graphics.setColor(this.selectionForeground);
            } else
            {
                graphics.setColor(UIManager.getColor("MenuItem.foreground"));
            }
            // The baseline is the text rectangle's top plus the font ascent, for example y 8 with
            // ascent 13 gives 21; the mnemonic index selects the character to underline.
            SwingUIUtil.drawStringUnderlineCharAt(menuItem,
                    graphics,
                    text,
                    mnemIndex,
                    (int)textRect.getX(), (int)textRect.getY()
                            + fm.getAscent()
                    );
        }
    }

    @Override
    protected Dimension getPreferredMenuItemSize(JComponent jComponent, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap)
    {
        // Width comes from the superclass; height is pinned to 30 pixels whatever the font size.
        Dimension preferredMenuItemSize = super.getPreferredMenuItemSize(jComponent, checkIcon, arrowIcon, defaultTextIconGap);
        preferredMenuItemSize.height = MENU_ITEM_HEIGHT;
        return preferredMenuItemSize;
    }
    
}
