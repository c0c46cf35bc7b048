/*
 * Paints a spinner's background as a white fill with the same top highlight line and gradient band
 * the password field uses, switching to the disabled gradient when the spinner is disabled.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmSpinnerUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class UnifySpinnerUI extends IsmSpinnerUI
{
    
    public static ComponentUI createUI(JComponent c)
    {
        return new UnifySpinnerUI();
    }
    
    @Override
    public void update(Graphics g, JComponent c)
    {
        // White is used regardless of the component's background colour, and editability is not
        // checked here.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
        
        g.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        g.drawLine(1, 1, c.getWidth() - 2, 1);
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");
        String gradientKey = "TextField.backgroundNormalGradient";
        if(!c.isEnabled())
        {
            gradientKey = "TextField.backgroundDisabledGradient";
        }
        IsmPlafUtils.drawGradient(c, g, gradientKey, new Rectangle(1, 2, c.getWidth() - 2, gradientHeight), true);
    }
}
