package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Menu UI delegate of the Ism look and feel, base of the armor and unify menus.
 */
public class IsmMenuUI extends BasicMenuUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmMenuUI();
    }
}
