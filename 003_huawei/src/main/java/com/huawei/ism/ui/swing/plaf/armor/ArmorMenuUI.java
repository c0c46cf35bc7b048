/*
 * Paints JMenu components in two styles. Top-level menus get a bordered box with cut upper
 * corners, whose inset depends on rollover versus armed or selected. Submenus are filled edge to
 * edge with the item background or the selected color. paintBackground asks getMenuItemMargin for
 * the insets of the current state, and both check rollover before armed or selected. Text color
 * comes from a series of checks in which later ones override earlier ones, and submenus get a
 * fixed preferred height of 30 pixels.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.ui.swing.plaf.IsmMenuUI;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class ArmorMenuUI extends IsmMenuUI
{
    /**
     * 此处的大小用于设置子菜单的高度
     */
    private static final int MENU_ITEM_HEIGHT = 30;

    /**
     * 此处的大小用于设置menu和menuitem的文字与图片的间距.
     */
    private static final int DEFAULT_TEXT_ICON_GAP = 8;

    public static ComponentUI createUI(final JComponent c)
    {
        return new ArmorMenuUI();
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // Set after the parent's defaults so the 8-pixel gap replaces the value installDefaults
        // placed in the protected field.
        defaultTextIconGap = DEFAULT_TEXT_ICON_GAP;
    }

    @Override
    protected void paintBackground(final Graphics grap, final JMenuItem menuItem,
            final Color bgColor)
    {
        ButtonModel btnModel = menuItem.getModel();
        // 当控件不可用或不是JMenu时，不绘制背景
        if (!btnModel.isEnabled() || !(menuItem instanceof JMenu))
        {
            return;
        }

        int menuW = menuItem.getWidth();
        int menuH = menuItem.getHeight();

        JMenu menu = (JMenu) menuItem;
        Insets margin = getMenuItemMargin(menuItem, btnModel, menu);

        // 菜单区域left、top、ww和hh为菜单除去Margin后的绘画区域
        int left = margin.left;
        int top = margin.top;
        int ww = menuW - margin.left - margin.right;
        int hh = menuH - margin.top - margin.bottom;

        // Top-level menus take their border color from the normal state of the
        // ArmorToolBarButton.style entry; when neither rolled over nor armed nor selected, nothing
        // is painted.
        if (menu.isTopLevelMenu())
        {
            IsmButtonStyle style = (IsmButtonStyle) UIManager
                    .get("ArmorToolBarButton.style");
            Color borderColor = style.getBorderColor(IsmButtonStyle.ButtonState.NORMAL);

            if (btnModel.isRollover())
            {// rollover
                // Rollover draws a full border around the area and fills inside it, one pixel in
                // from each edge.
                IsmPlafUtils.drawBorderStyle(grap, borderColor, borderColor, new Rectangle(left, top,
                        ww, hh), true);
                grap.setColor(UIManager.getColor("IsmTopMenu.rolloverBackground"));
                grap.fillRect(left + 1, top + 1, ww - 2, hh - 2);
            }
            else if (btnModel.isArmed() || btnModel.isSelected())
            {// armed或被选中
                // The armed or selected box has no bottom edge; the side lines start two rows
                // down, and each upper corner is drawn as two small 2-pixel strips that leave the
                // outermost corner pixel unpainted.
                grap.setColor(borderColor);
                // 绘制角之外的上、左、右三条边
                grap.fillRect(left + 2, top, ww - 4, 1);
                grap.fillRect(left, top + 2, 1, hh - 1);
                grap.fillRect(left + ww - 1, top + 2, 1, hh - 1);
                // 绘制上方两个角
                grap.fillRect(left, top + 1, 2, 1);
                grap.fillRect(left + 1, top, 1, 2);

                grap.fillRect(left + ww - 2, top + 1, 2, 1);
                grap.fillRect(left + ww - 2, top, 1, 2);

                Graphics2D g2d = (Graphics2D) grap;
                // 内区填充.
                g2d.setColor(IsmPlafUtils.mixAlpha(
                        UIManager.getColor("MenuItem.background"), 
                        UIManager.getInt("PopupMenu.alpha")));
                g2d.fillRect(left + 2, top + 1, ww - 4, 1);
                g2d.fillRect(left + 1, top + 2, 1, hh - 1);
                g2d.fillRect(left + ww - 2, top + 2, 1, hh - 1);
                g2d.fillRect(left + 2, top + 2, ww - 4, hh - 1);
            }
        }
        else
        {
            // Submenus ignore the margin and fill the whole component, first with the item
            // background and then, when armed, selected, pressed or rolled over, with the selected
            // color on top.
            grap.setColor(UIManager.getColor("MenuItem.background"));
            grap.fillRect(0, 0, menuW, menuH);
            if (btnModel.isArmed() || btnModel.isSelected() || btnModel.isPressed()
                    || btnModel.isRollover())
            {
                grap.setColor(UIManager.getColor("IsmTopMenu.selectedColor"));
                grap.fillRect(0, 0, menuW, menuH);
            }
        }
    }
    /**
     * 根据状态获取菜单的边距.
     * @param menuItem
     * @param btnModel
     * @param menu
     */
    private Insets getMenuItemMargin(final JMenuItem menuItem, final ButtonModel btnModel,
            final JMenu menu)
    {
        // Falls back to the component's own margin for submenus and for top-level menus in no
        // highlighted state.
        Insets margin = menuItem.getMargin();

        if (menu.isTopLevelMenu())
        {
            // rollover
            if (btnModel.isRollover())
            {
                // Rollover takes precedence: a top-level menu that is both rolled over and
                // selected gets the rollover inset.
                margin = UIManager.getInsets("IsmTopMenu.rolloverInset");
            }
            else if (btnModel.isArmed() || btnModel.isSelected())
            {
                margin = UIManager.getInsets("IsmMenu.SelectedInsets");
            }
        }
        return margin;
    }

    @Override
    protected void paintText(final Graphics grap, final JMenuItem menuItem,
            final Rectangle textRect, final String text)
    {
        ButtonModel model = menuItem.getModel();
        FontMetrics fm = IsmPlafUtils.getFontMetrics(menuItem, grap);
        int mnemIndex = menuItem.getDisplayedMnemonicIndex();
        // Disabled items are drawn entirely by the parent class.
        if (!model.isEnabled())
        {
            super.paintText(grap, menuItem, textRect, text);
            return;
        }
        // The color checks run in order and the last match wins: submenu foreground, then
        // selection color when armed or a selected JMenu, then selection color on rollover, then
        // plain foreground for a selected top-level menu. So a selected top-level menu under the
        // mouse still gets the plain foreground. If none match, as for an idle enabled top-level
        // menu, the Graphics keeps the color it already had.
        if (menuItem instanceof JMenu == true && !((JMenu) menuItem).isTopLevelMenu())
        {
            grap.setColor(UIManager.getColor("MenuItem.foreground"));
        }

        if ((model.isArmed()) || (menuItem instanceof JMenu == true && model.isSelected()))
        {
            grap.setColor(selectionForeground); // Uses protected field.
        }

        if (model.isRollover())
        {
            grap.setColor(selectionForeground); // Uses protected field.
        }

        if (menuItem instanceof JMenu && ((JMenu) menuItem).isTopLevelMenu() && menuItem.isSelected())
        {
            grap.setColor(UIManager.getColor("MenuItem.foreground"));
        }
        SwingUIUtil.drawStringUnderlineCharAt(menuItem, grap, text, mnemIndex,
                (int) textRect.getX(), (int) textRect.getY() + fm.getAscent());
    }

    @Override
    protected Dimension getPreferredMenuItemSize(final JComponent jComponent,
            final Icon checkIcon, final Icon arrowIcon, final int defaultTextIconGap)
    {
        Dimension dim = super.getPreferredMenuItemSize(jComponent, checkIcon, arrowIcon,
                defaultTextIconGap);
        if (jComponent instanceof JMenu) //将此时的jComponent强转为JMenu
        {
            JMenu menu = (JMenu) jComponent;
            // Top-level menus keep the height computed by the parent; only submenus are forced to
            // 30 pixels.
            if (!menu.isTopLevelMenu()) //当false表示为子菜单时
            {
                dim.height = MENU_ITEM_HEIGHT;
            }
        }
        return dim;
    }
}
