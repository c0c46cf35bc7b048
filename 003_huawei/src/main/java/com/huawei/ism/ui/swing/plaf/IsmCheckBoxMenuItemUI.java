/*
 * Check box menu item UI that reads "CheckBoxMenuItem" keys and handles mouse events against the
 * item's own bounds. A drag outside the item deselects it but keeps its parent menus open. Inside
 * the item, presses and moves select it, and a release closes the menus and clicks the item.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.plaf.ComponentUI;

public class IsmCheckBoxMenuItemUI extends IsmMenuItemUI {
    public static ComponentUI createUI(JComponent c) {
        return new IsmCheckBoxMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix() {
        return "CheckBoxMenuItem";
    }

    public void processMouseEvent(JMenuItem item, MouseEvent mouseEvent, MenuElement[] path, MenuSelectionManager manager) {
        Point point = mouseEvent.getPoint();
        if (point.getX() < 0 || point.getX() >= item.getWidth() || point.getY() < 0 || point.getY() >= item.getHeight()) {
            if (item.getModel().isArmed()) {
                // Drops the last path element, so [bar, menu, popup, item] becomes [bar, menu,
                // popup].
                int len = path.length - 1;
                MenuElement[] tempPath = new MenuElement[len];
                for (int i = 0; i < len; i++) {
                    tempPath[i] = path[i];
                }
                manager.setSelectedPath(tempPath);
            }
        } else {
            if (mouseEvent.getID() != MouseEvent.MOUSE_RELEASED) {
                manager.setSelectedPath(path);
            } else {
                manager.clearSelectedPath();
                // The selection is cleared first, then doClick(0) clicks the item with no press
                // delay.
                item.doClick(0);
            }
        }
    }
}
