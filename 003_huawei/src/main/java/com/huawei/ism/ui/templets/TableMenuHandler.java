package com.huawei.ism.ui.templets;

import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Pops the menu of a table's actions where the popup trigger was pressed.
 */
public final class TableMenuHandler
{
    private TableMenuHandler()
    {
    }

    /**
     * Shows one menu item per action; an item is enabled as its action is. The callers pass their
     * mouse releases, so a release of the right button opens the menu as the popup trigger does;
     * nothing shows for other events or for no actions.
     */
    public static void popMenu(MouseEvent mouseEvent, Collection<? extends PropertyPaneAction> actions)
    {
        boolean trigger = mouseEvent.isPopupTrigger() || SwingUtilities.isRightMouseButton(mouseEvent);
        if (!trigger || null == actions || actions.isEmpty())
        {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (PropertyPaneAction action : actions)
        {
            menu.add(action);
        }
        menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
    }
}
