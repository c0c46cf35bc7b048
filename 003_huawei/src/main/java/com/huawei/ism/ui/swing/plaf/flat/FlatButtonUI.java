/*
 * Paints buttons through one shared delegate that picks the text color and the background from the
 * button model's state. Non-buttons, disabled buttons, buttons whose content area is not filled
 * and buttons given a non-UIResource background go to the parent's update, and disabled ones first
 * get paintDiabledButton. Otherwise the rollover, resting and pressed states each set a FlatTheme
 * foreground, call the matching paint helper and then paint.
 */
package com.huawei.ism.ui.swing.plaf.flat;

import com.huawei.ism.tool.base.ui.surface.NewToolButtonUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * 按钮UI。
 * 
 * @see FlatTheme
 */
public class FlatButtonUI extends NewToolButtonUI {
    
    /**
     * createUI returns this one instance for every component, whatever its argument.
     */
    private static final FlatButtonUI INSTANCE = new FlatButtonUI();
    
    /**
     * 创建UI。
     * 
     * @param c
     *            组件
     * @return 组件的UI代理
     */
    public static ComponentUI createUI(JComponent c) {
        return FlatButtonUI.INSTANCE;
    }
    
    @Override
    public void update(Graphics g, JComponent c) {
        if (!(c instanceof AbstractButton)) {
            super.update(g, c);
            return;
        }
        AbstractButton abstractButton = (AbstractButton)c;
        if (!(c.getBackground() instanceof UIResource) || !abstractButton.isContentAreaFilled() || !c.isEnabled()) {
            if (!c.isEnabled()) {
                paintDiabledButton(g, c);
            }
            super.update(g, c);
            return;
        }
        ButtonModel buttonModel = abstractButton.getModel();
        // Pressed takes priority over rollover, and an armed, unpressed button without rollover
        // falls through to the final else.
        if (!buttonModel.isPressed() && buttonModel.isRollover()) {
            // The int constant becomes an opaque RGB color, and this changes the button's own
            // foreground property, not just this paint.
            abstractButton.setForeground(new Color(FlatTheme.COLOR_TEXT_DEFAULT));
            paintButtonRollover(g, abstractButton);
            paint(g, c);
        } else if (!buttonModel.isArmed() && !buttonModel.isPressed()) {
            abstractButton.setForeground(new Color(FlatTheme.COLOR_TEXT_DEFAULT));
            paintButtonNormal(g, abstractButton);
            paint(g, c);
        } else if (buttonModel.isPressed()) {
            abstractButton.setForeground(new Color(FlatTheme.COLOR_TEXT_HIGHLIGHT));
            paintButtonPressed(g, abstractButton);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }
      
}
