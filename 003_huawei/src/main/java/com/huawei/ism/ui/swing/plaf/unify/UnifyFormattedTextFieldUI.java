package com.huawei.ism.ui.swing.plaf.unify;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Formatted text field UI of the unify look and feel: drawn as the unify text field.
 */
public class UnifyFormattedTextFieldUI extends UnifyTextFieldUI
{
    public static ComponentUI createUI(JComponent c)
    {
        return new UnifyFormattedTextFieldUI();
    }
}
