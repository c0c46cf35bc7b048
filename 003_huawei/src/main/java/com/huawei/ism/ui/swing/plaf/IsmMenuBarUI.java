package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalMenuBarUI;

/**
 * Menu bar UI delegate of the Ism norm theme.
 */
public class IsmMenuBarUI extends MetalMenuBarUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmMenuBarUI();
    }
}
