package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI of the unify look and feel: the content area is filled with the theme gradient of the
 * button state (normal, rollover, pressed, disabled); the unify button border is drawn over it.
 */
public class UnifyButtonUI extends BasicButtonUI
{
    private static final UnifyButtonUI UNIFY_BUTTON_UI_INSTANCE = new UnifyButtonUI();

    public static ComponentUI createUI(JComponent c)
    {
        return UNIFY_BUTTON_UI_INSTANCE;
    }

    @Override
    protected void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        LookAndFeel.installProperty(b, "opaque", Boolean.FALSE);
    }

    @Override
    protected void uninstallDefaults(AbstractButton b)
    {
        super.uninstallDefaults(b);
        LookAndFeel.installProperty(b, "opaque", Boolean.TRUE);
    }

    @Override
    public void update(Graphics g, JComponent c)
    {
        if (c instanceof AbstractButton && ((AbstractButton) c).isContentAreaFilled()
                && c.getBackground() instanceof UIResource)
        {
            AbstractButton button = (AbstractButton) c;
            ButtonModel model = button.getModel();
            if (!c.isEnabled())
            {
                paintContentArea(g, button, getGradientPrefix() + "gradientDisabled");
            }
            else if (model.isPressed() && model.isArmed())
            {
                paintButtonPressed(g, button);
            }
            else if (model.isRollover())
            {
                paintContentArea(g, button, getGradientPrefix() + "gradientRollover");
            }
            else
            {
                paintButtonNormal(g, button);
            }
        }
        paint(g, c);
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        setTextShiftOffset();
        if (b.isContentAreaFilled())
        {
            paintContentArea(g, b, getGradientPrefix() + "gradientPress");
        }
    }

    /**
     * Paints the button of the normal state.
     */
    protected void paintButtonNormal(Graphics g, AbstractButton b)
    {
        paintContentArea(g, b, getGradientPrefix() + "gradientNormal");
    }

    /**
     * @return the prefix of the UI defaults keys of the state gradients
     */
    protected String getGradientPrefix()
    {
        return "IsmButton.";
    }

    /**
     * Fills the button inside its one pixel border with the gradient under the given key.
     */
    protected void paintContentArea(Graphics g, AbstractButton button, String gradientKey)
    {
        IsmPlafUtils.drawGradient(button, g, gradientKey,
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }
}
