package com.huawei.ism.ui.templets;

import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JPopupMenu;

/**
 * Pops the menu of a table's actions where the popup trigger was pressed.
 */
public final class TableMenuHandler
{
    private TableMenuHandler()
    {
    }

    /**
     * Shows one menu item per action; an item is enabled as its action is. Nothing shows for an
     * event that is not the popup trigger or for no actions.
     */
    public static void popMenu(MouseEvent mouseEvent, Collection<? extends PropertyPaneAction> actions)
    {
        if (!mouseEvent.isPopupTrigger() || null == actions || actions.isEmpty())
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
