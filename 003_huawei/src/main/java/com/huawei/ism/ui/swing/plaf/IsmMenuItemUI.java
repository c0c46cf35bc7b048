package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI delegate of the Ism look and feel, base of the armor and unify menu items.
 */
public class IsmMenuItemUI extends BasicMenuItemUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmMenuItemUI();
    }
}
