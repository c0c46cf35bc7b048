/*
 * Paints text field backgrounds in one of three ways: nothing at all when the IPAdressField client
 * property is true, a flat error color for an enabled IsmTextField showing its error tooltip, or
 * else the background color, a top highlight line and a gradient band whose height comes from
 * UIManager.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmTextFieldUI;
import com.huawei.ism.ui.swing.text.IsmTextField;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

public class UnifyTextFieldUI extends IsmTextFieldUI
{
    public static ComponentUI createUI(JComponent jComponent)
    {
        return new UnifyTextFieldUI();
    }

    @Override
    protected void paintBackground(Graphics graphics)
    {
        JTextComponent textComponent = getComponent();
        

        // Fields flagged with this property get no background painted here; the value must be a
        // Boolean or the cast fails.
        Object fromOuter = textComponent.getClientProperty("IPAdressField");
        if (null != fromOuter
            && ((Boolean)fromOuter).booleanValue())
        {
            return;
        }
        else
        if (textComponent instanceof IsmTextField)
        {
            IsmTextField textField = (IsmTextField)textComponent;
            if (textField.isShowErrorToolTip() && textField.isEnabled())
            {
                graphics.setColor(UIManager.getColor("TextComponent.errBackground"));
                graphics.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
                return;
            }
        }
        
        graphics.setColor(textComponent.getBackground());
        graphics.fillRect(0, 0, textComponent.getWidth(), textComponent.getHeight());
        graphics.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        graphics.drawLine(1, 1, textComponent.getWidth() - 2, 1);
        
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");
        String gradientKey = "TextField.backgroundNormalGradient";
        if (!textComponent.isEnabled() || !textComponent.isEditable())
        {
            // Disabled or read-only fields use the disabled gradient.
            gradientKey = "TextField.backgroundDisabledGradient";
        }
        // The band starts at y 2, one row below the highlight line at y 1, and spans width minus
        // 2, so a 120-pixel field gets a band 118 wide.
        IsmPlafUtils.drawGradient(textComponent, 
                                  graphics, 
                                  gradientKey, 
                                  new Rectangle(1, 
                                                2, 
                                                textComponent.getWidth() - 2,
                                                gradientHeight), 
                                  true);
    }
}
