package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

/**
 * Create a check box menu item UI in case of using the ArmorLookAndFeel
 * 
 */
public class ArmorCheckBoxMenuItemUI extends ArmorMenuItemUI {

    /**
     * Creates a new instance of this class using the specified component
     * 
     * @param c present but not used
     * @return a new instance of this class
     */
    public static ComponentUI createUI(JComponent c) {
        return new ArmorCheckBoxMenuItemUI();
    }

    /** {@inheritDoc} */
    public void processMouseEvent(JMenuItem jMenuItem, MouseEvent mouseEvent, MenuElement[] menuElementPath,
            MenuSelectionManager menuSelectionManager) {

        Point mouseEventPoint = mouseEvent.getPoint();
        // Counts as a hit only when the point lies within the item's own bounds, from 0 up to but
        // not including the width and height.
        if ((int) mouseEventPoint.getX() >= 0 && (int) mouseEventPoint.getX() < jMenuItem.getWidth()
                && (int) mouseEventPoint.getY() >= 0 && (int) mouseEventPoint.getY() < jMenuItem.getHeight()) {
            if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
                // On release the menu closes before the click fires; doClick(0) runs it with no
                // press delay.
                menuSelectionManager.clearSelectedPath();
                jMenuItem.doClick(0);
            } else {
                menuSelectionManager.setSelectedPath(menuElementPath);
            }
        } else if (jMenuItem.getModel().isArmed()) {
            // 如果鼠标不在menu item上，先清除原来的状态,然后重新设置状态
            MenuElement[] newMenuElementPath = new MenuElement[menuElementPath.length - 1];
            int last = menuElementPath.length - 1;
            for (int i = 0; i < last; i++) {
                newMenuElementPath[i] = menuElementPath[i];
            }
            menuSelectionManager.setSelectedPath(newMenuElementPath);
        }
    }

    /**
     * Returns the string "CheckBoxMenuItem" to set this UI object's entries in the UIManager.
     * 
     * @return the string "CheckBoxMenuItem", which is used as a prefix for all entries for this UI object.
     */
    protected String getPropertyPrefix() {
        return "CheckBoxMenuItem";
    }

}
