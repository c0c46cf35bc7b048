/*
 * Radio button menu items reuse the Armor menu item painting and 30-pixel height, take their
 * UIManager keys from the RadioButtonMenuItem prefix, and handle mouse events themselves. A
 * release inside the item's bounds clears the menu selection and clicks the item. Any other event
 * inside selects the given path, and leaving an armed item selects the path minus its last
 * element.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

/**
 * The Ism L&F radio button menu item.
 * 
 */
public class ArmorRadioButtonMenuItemUI extends ArmorMenuItemUI
{
    /**
     * Creates the UI for the RadioButtonMenuItem.
     * 
     * @param b
     *            the button menu item
     * 
     * @return the ComponentUI instance
     */
    public static ComponentUI createUI(final JComponent b)
    {
        return new ArmorRadioButtonMenuItemUI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getPropertyPrefix()
    {
        return "RadioButtonMenuItem";
    }

    public void processMouseEvent(final JMenuItem jMenuItem, final MouseEvent mouseEvent,
            final MenuElement[] menuElementPath, final MenuSelectionManager menuSelectionManager)
    {
        Point point = mouseEvent.getPoint();
        // Bounds are tested in the item's own coordinates, x from 0 up to but not including the
        // width, and likewise for y.
        if ((point.getX() >= 0) && (point.getX() < jMenuItem.getWidth()) && (point.getY() >= 0)
                && (point.getY() < jMenuItem.getHeight()))
        {
            if (MouseEvent.MOUSE_RELEASED == mouseEvent.getID())
            {
                // The selected path is cleared before doClick, the click fires with no pressed
                // delay, and the armed flag is reset afterwards.
                menuSelectionManager.clearSelectedPath();
                jMenuItem.doClick(0);
                jMenuItem.setArmed(false);
            }
            else
            {
                menuSelectionManager.setSelectedPath(menuElementPath);
            }
        }
        else if (jMenuItem.getModel().isArmed())
        {
            // 鼠标移出时取消armed，保留上级菜单的选中路径.
            MenuElement[] newMenuElementPath = new MenuElement[menuElementPath.length - 1];
            // For a path of four elements, the first three are copied, keeping the parent menus
            // selected while this item loses its highlight.
            int last = menuElementPath.length - 1;
            for (int i = 0; i < last; i++)
            {
                newMenuElementPath[i] = menuElementPath[i];
            }
            menuSelectionManager.setSelectedPath(newMenuElementPath);
        }
    }
}
