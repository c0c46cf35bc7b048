package com.huawei.ism.ui.swing.plaf.unify;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Arrow button of the unify combo box, filled with the combo box button gradients of the theme.
 */
public class UnifyComboBoxButtonUI extends UnifyButtonUI
{
    private static final UnifyComboBoxButtonUI INSTANCE = new UnifyComboBoxButtonUI();

    public static ComponentUI createUI(JComponent c)
    {
        return INSTANCE;
    }

    @Override
    protected String getGradientPrefix()
    {
        return "ComboxButton.";
    }
}
