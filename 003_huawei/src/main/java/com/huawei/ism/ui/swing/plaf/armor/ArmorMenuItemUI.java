/*
 * Paints menu items with a background that switches to the IsmTopMenu.selectedColor when the item
 * is armed or is a selected JMenu. It redraws the label of enabled items in a selection or normal
 * foreground color over what the parent class paints. It fixes every item's preferred height at 30
 * pixels. createUI returns a new instance for each component, so items share no UI state.
 */
package com.huawei.ism.ui.swing.plaf.armor;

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
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class ArmorMenuItemUI extends IsmMenuItemUI
{
    /**
     * 此处的大小用于设置menuitem的高度
     */
    private static final int MENU_ITEM_HEIGHT = 30;
    public static ComponentUI createUI(final JComponent c)
    {
        return new ArmorMenuItemUI();
    }
    @Override
    protected void paintBackground(Graphics grap, final JMenuItem menuItem,
            final Color bgColor)
    {
        int menuWidth = menuItem.getWidth();
        int menuHeight = menuItem.getHeight();

        ButtonModel model = menuItem.getModel();
        Insets margin = menuItem.getMargin();
        // The plain background is used unless the item is armed or is a JMenu whose model is
        // selected; for example, a selected JRadioButtonMenuItem that is not armed still gets the
        // plain background.
        if ((!model.isArmed()) && !((menuItem instanceof JMenu) & model.isSelected()))
        {
            // Alpha 255 makes the UIManager color fully opaque before filling.
            grap.setColor(IsmPlafUtils.mixAlpha(UIManager.getColor("MenuItem.background"), 255));
            // The fill covers the item minus its margin on each side, so a 100x30 item with
            // 2-pixel margins fills a 96x26 area at (2,2).
            grap.fillRect(margin.left, margin.top, menuWidth - margin.left
                    - margin.right, menuHeight - margin.top - margin.bottom);
        }
        else
        {
            grap.setColor(UIManager.getColor("IsmTopMenu.selectedColor"));
            grap.fillRect(margin.left, margin.top, menuWidth - margin.left
                    - margin.right, menuHeight - margin.top - margin.bottom);
        }
    }

    @Override
    protected void paintText(final Graphics graphics, final JMenuItem menuItem,
            final Rectangle textRect, final String text)
    {
        if (menuItem instanceof JRadioButtonMenuItem)
        {
            // Radio button items get their text moved 12 pixels right; the passed rectangle is
            // changed in place, so both the parent's drawing and the redraw below use the shifted
            // position.
            textRect.setLocation((int) textRect.getX() + 12, (int) textRect.getY());
        }
        ButtonModel model = menuItem.getModel();
        int mnemIndex = menuItem.getDisplayedMnemonicIndex();
        FontMetrics fm = SwingUIUtil.getFontMetrics(menuItem, graphics);
        super.paintText(graphics, menuItem, textRect, text);
        // Disabled items keep only what the parent painted; enabled ones are drawn again at the
        // baseline, textRect.y plus the font ascent, with the mnemonic character underlined.
        if (menuItem.isEnabled())
        {
            if ((model.isArmed()) || ((menuItem instanceof JMenu) & model.isSelected()))
            {
                graphics.setColor(selectionForeground); // Uses protected field.
            }
            else
            {
                graphics.setColor(UIManager.getColor("MenuItem.foreground"));
            }
            SwingUIUtil.drawStringUnderlineCharAt(menuItem, graphics, text, mnemIndex,
                    (int) textRect.getX(), (int) textRect.getY() + fm.getAscent());
        }
    }

    @Override
    protected Dimension getPreferredMenuItemSize(final JComponent jc, final Icon checkIcon,
            final Icon arrowIcon, final int defaultTextIconGap)
    {
        Dimension preferredMenuItemSize = super.getPreferredMenuItemSize(jc, checkIcon,
                arrowIcon, defaultTextIconGap);
        preferredMenuItemSize.height = MENU_ITEM_HEIGHT;
        return preferredMenuItemSize;
    }
}
