/*
 * Toolbar button look that extends UnifyButtonUI but leaves both overridden painting hooks empty,
 * so the normal state and the content area draw nothing here. One shared instance serves every
 * button.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class UnifyToolBarButtonUI extends UnifyButtonUI
{
    private static final UnifyToolBarButtonUI UNIFY_TOOLBAR_BUTTON_UI_INSTANCE = new UnifyToolBarButtonUI();
    
    public static ComponentUI createUI(JComponent x)
    {
        return UNIFY_TOOLBAR_BUTTON_UI_INSTANCE;
    }
    
    @Override
    protected void paintButtonNormal(Graphics g, AbstractButton button)
    {

    }
    
    @Override
    protected void paintContentArea(Graphics g, AbstractButton button, String gradientKey)
    {
    }
    
}
