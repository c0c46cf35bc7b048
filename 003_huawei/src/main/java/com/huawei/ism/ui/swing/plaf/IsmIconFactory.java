/*
 * Hands out icons that look up their images in UIManager each time they are sized or painted,
 * instead of holding images. KeyedIcon picks between an enabled and a disabled key,
 * ButtonStateIcon builds a key from the button model's selection and state, and MenuArrowIcon
 * draws lines itself. Each getter returns a new instance, except the slider thumbs, which come
 * from MetalIconFactory. All three icon classes are UIResource, so Swing treats them as
 * look-and-feel values that a later UI install may replace.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.plaf.UIResource;

/**
 * Icons of the Ism look and feels. Each icon draws the image the current theme puts in the UI
 * defaults under its keys, so a theme change shows at once; the slider thumbs are Metal's.
 */
public final class IsmIconFactory
{
    /**
     * Height of the menu arrow; its width is half of this.
     */
    private static final int MENU_ARROW_SIZE = 8;

    /**
     * Size reported by state icons while the theme has no image for their key.
     */
    private static final int STATE_ICON_SIZE = 16;

    private IsmIconFactory()
    {
    }

    public static Icon getCheckBoxIcon()
    {
        return new ButtonStateIcon("CheckBox");
    }

    public static Icon getRadioButtonIcon()
    {
        return new ButtonStateIcon("RadioButton");
    }

    /**
     * Menu items share the check box and radio button keys, so they draw the same images as the
     * plain buttons.
     */
    public static Icon getCheckBoxMenuItemIcon()
    {
        return new ButtonStateIcon("CheckBox");
    }

    public static Icon getRadioButtonMenuItemIcon()
    {
        return new ButtonStateIcon("RadioButton");
    }

    public static Icon getComboBoxIcon()
    {
        return new KeyedIcon("ComboBox.arrowImage", "ComboBox.arrowImageDisable");
    }

    public static Icon getSpinnerPreviousIcon()
    {
        return new KeyedIcon("Spinner.downImage", "Spinner.downImageDisable");
    }

    public static Icon getSpinnerNextIcon()
    {
        return new KeyedIcon("Spinner.upImage", "Spinner.upImageDisable");
    }

    public static Icon getScrollBarUpArrowIcon()
    {
        return new KeyedIcon("ScrollBar.northButtonIconImage", "ScrollBar.northButtonIconImageDisabled");
    }

    public static Icon getScrollBarDownArrowIcon()
    {
        return new KeyedIcon("ScrollBar.southButtonIconImage", "ScrollBar.southButtonIconImageDisabled");
    }

    public static Icon getScrollBarLeftArrowIcon()
    {
        return new KeyedIcon("ScrollBar.westButtonIconImage", "ScrollBar.westButtonIconImageDisabled");
    }

    public static Icon getScrollBarRightArrowIcon()
    {
        return new KeyedIcon("ScrollBar.eastButtonIconImage", "ScrollBar.eastButtonIconImageDisabled");
    }

    public static Icon getMenuArrowIcon()
    {
        return new MenuArrowIcon();
    }

    public static Icon getSliderHorizontalIcon()
    {
        return MetalIconFactory.getHorizontalSliderThumbIcon();
    }

    public static Icon getSliderVerticalIcon()
    {
        return MetalIconFactory.getVerticalSliderThumbIcon();
    }

    /**
     * Draws the UI defaults icon of one key, or of the disabled key for a disabled component.
     */
    private static class KeyedIcon implements Icon, UIResource, Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String key;

        private final String disabledKey;

        KeyedIcon(String key, String disabledKey)
        {
            this.key = key;
            this.disabledKey = disabledKey;
        }

        private Icon icon(Component c)
        {
            Icon icon = null;
            // A null component, as the size getters pass, always takes the enabled key; a disabled
            // component falls back to it when the theme has no disabled image.
            if (null != c && !c.isEnabled())
            {
                icon = UIManager.getIcon(disabledKey);
            }
            return null == icon ? UIManager.getIcon(key) : icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Icon icon = icon(c);
            if (null != icon)
            {
                // Centers the chosen image in the box sized by the enabled image: an enabled image
                // 10 wide and a disabled one 8 wide puts the disabled one 1 pixel in.
                icon.paintIcon(c, g, x + (getIconWidth() - icon.getIconWidth()) / 2,
                        y + (getIconHeight() - icon.getIconHeight()) / 2);
            }
        }

        @Override
        public int getIconWidth()
        {
            // Sized from the enabled key alone, so the icon keeps one size across enabled and
            // disabled states; 0 when the theme has no image.
            Icon icon = icon(null);
            return null == icon ? 0 : icon.getIconWidth();
        }

        @Override
        public int getIconHeight()
        {
            Icon icon = icon(null);
            return null == icon ? 0 : icon.getIconHeight();
        }
    }

    /**
     * Draws the check box or radio button image of the button's state: selected or not, then
     * disabled, pressed, rollover or enabled.
     */
    private static class ButtonStateIcon implements Icon, UIResource, Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String prefix;

        ButtonStateIcon(String prefix)
        {
            this.prefix = prefix;
        }

        private Icon icon(Component c)
        {
            String selected = "unselected";
            String state = "Enabled";
            // Without a button, as in the size getters, the key is the unselected enabled one.
            if (c instanceof AbstractButton)
            {
                ButtonModel model = ((AbstractButton) c).getModel();
                selected = model.isSelected() ? "selected" : "unselected";
                if (!model.isEnabled())
                {
                    state = "Disabled";
                }
                else if (model.isPressed() && model.isArmed())
                {
                    state = "Pressed";
                }
                else if (model.isRollover() || model.isArmed())
                {
                    state = "Rollover";
                }
            }
            // Builds keys such as CheckBox.selectedPressedIcon; when the theme lacks that state it
            // falls back to the enabled image of the same selection.
            Icon icon = UIManager.getIcon(prefix + "." + selected + state + "Icon");
            return null == icon ? UIManager.getIcon(prefix + "." + selected + "EnabledIcon") : icon;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Icon icon = icon(c);
            if (null != icon)
            {
                icon.paintIcon(c, g, x, y);
            }
        }

        @Override
        public int getIconWidth()
        {
            Icon icon = icon(null);
            // Without an image the icon still reports 16 by 16, unlike KeyedIcon, which reports 0.
            return null == icon ? STATE_ICON_SIZE : icon.getIconWidth();
        }

        @Override
        public int getIconHeight()
        {
            Icon icon = icon(null);
            return null == icon ? STATE_ICON_SIZE : icon.getIconHeight();
        }
    }

    /**
     * The small triangle pointing to a sub menu, in the menu's foreground color.
     */
    private static class MenuArrowIcon implements Icon, UIResource, Serializable
    {
        private static final long serialVersionUID = 1L;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            g.setColor(c.getForeground());
            int half = MENU_ARROW_SIZE / 2;
            // Each column i runs from y + i to y + 7 - i, so four columns of heights 8, 6, 4 and 2
            // form a right-pointing triangle.
            for (int i = 0; i < half; i++)
            {
                g.drawLine(x + i, y + i, x + i, y + MENU_ARROW_SIZE - 1 - i);
            }
        }

        @Override
        public int getIconWidth()
        {
            return MENU_ARROW_SIZE / 2;
        }

        @Override
        public int getIconHeight()
        {
            return MENU_ARROW_SIZE;
        }
    }
}
