/*
 * Button delegate that reuses UnifyButtonUI but installs RolloverButton.border and paints no focus
 * mark and no normal-state look, so an idle button shows only its content. createUI hands every
 * button the same shared instance.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

public class UnifyRolloverButtonUI extends UnifyButtonUI
{
    
    private static final UnifyRolloverButtonUI UNIFY_ROLLOVER_BUTTON_UI_INSTANCE = new UnifyRolloverButtonUI();
    
    public static ComponentUI createUI(JComponent x)
    {
        return UNIFY_ROLLOVER_BUTTON_UI_INSTANCE;
    }
    
    @Override
    protected void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        LookAndFeel.installBorder(b, "RolloverButton.border");
    }
    
    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
        // do nothing.
    }
    
    @Override
    protected void paintButtonNormal(Graphics g, AbstractButton b)
    {
        // do nothing, Keep the button transparent.
    }
    
}
