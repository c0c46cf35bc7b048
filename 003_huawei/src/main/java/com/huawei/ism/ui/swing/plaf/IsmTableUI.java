/*
 * Uses the basic table behaviour but, after the standard key bindings are installed, removes ENTER
 * from the ancestor input map and reinstalls that map on the table, so pressing ENTER no longer
 * triggers the default table action.
 */
package com.huawei.ism.ui.swing.plaf;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * 表格的UI
 */
public class IsmTableUI extends BasicTableUI
{

    public IsmTableUI()
    {
        super();
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new IsmTableUI();
    }

    @Override
    protected void installKeyboardActions()
    {
        // Runs after super so the standard bindings are in place before ENTER is removed from
        // them.
        super.installKeyboardActions();

        // 去掉ENTER键的绑定
        InputMap keymap = (InputMap) UIManager.get("Table.ancestorInputMap",
                table.getLocale());
        if (null == keymap)
        {
            throw new NullPointerException();
        }
        // Mapping the keystroke to null removes the ENTER binding from this map.
        keymap.put(KeyStroke.getKeyStroke("ENTER"), null);
        SwingUtilities.replaceUIInputMap(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                keymap);
    }
}
