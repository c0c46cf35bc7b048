package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmComboBoxUI;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Combo box UI of the unify look and feel; the unify borders and combo box button come from the
 * look and feel defaults.
 */
public class UnifyComboBoxUI extends IsmComboBoxUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new UnifyComboBoxUI();
    }
}
