/*
 * Combo box button UI that reuses IsmButtonUI's update dispatch but paints every state from the
 * "ComboBoxButton.style" gradients. Unlike the base class, it ignores whether the button sits in a
 * JToolBar, always uses the NORMAL gradient when idle even if focused, and draws no focus ring.
 * Its own shared INSTANCE keeps its color fields separate from IsmButtonUI's. The
 * "ComboBoxButton." prefix makes the inherited color getters read keys such as
 * "ComboBoxButton.focus".
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class IsmComboBoxButtonUI extends IsmButtonUI {
    /**
     * A separate singleton, returned for every component.
     */
    private static final IsmComboBoxButtonUI INSTANCE = new IsmComboBoxButtonUI();

    private static final String PROPERTY_PREFIX = "ComboBoxButton.";

    /**
     * createUI
     *
     * @param c JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c) {
        return INSTANCE;
    }

    /**
     * updateDiabledButton
     *
     * @param graphics   Graphics
     * @param jComponent JComponent
     */
    @Override
    protected void updateDiabledButton(Graphics graphics, JComponent jComponent) {
        // The disabled fill applies even inside a toolbar, and "ComboBoxButton.style" must map to
        // an IsmButtonStyle. For a 20x20 button the gradient covers (1, 1, 18, 18).
        if (!jComponent.isEnabled()) {
            // 按钮被禁用时的背景
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ComboBoxButton.style");
            IsmPlafUtils.drawDualGradient(jComponent, graphics,
                    style.getGradientUL(IsmButtonStyle.ButtonState.DISABLED),
                    style.getGradientDR(IsmButtonStyle.ButtonState.DISABLED),
                    new Rectangle(1, 1, jComponent.getWidth() - 2, jComponent.getHeight() - 2), true);
        }
    }

    /**
     * painButtonPressed 绘制按钮按下的状态
     *
     * @param graphics Graphics
     * @param button   AbstractButton
     */
    @Override
    protected void paintButtonPressed(Graphics graphics, AbstractButton button) {
        // Keeps the inherited pressed text shift, then fills the PRESSED gradient inset by 1 px.
        setTextShiftOffset();
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ComboBoxButton.style");
        IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(IsmButtonStyle.ButtonState.PRESSED),
                style.getGradientDR(IsmButtonStyle.ButtonState.PRESSED),
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /**
     * paintButtonNormal
     *
     * @param graphics Graphics
     * @param button   AbstractButton
     */
    @Override
    protected void paintButtonNormal(Graphics graphics, AbstractButton button) {
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ComboBoxButton.style");
        // Focus is not checked, so a focused idle button looks the same as an unfocused one.
        IsmButtonStyle.ButtonState state = IsmButtonStyle.ButtonState.NORMAL;
        IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(state), style.getGradientDR(state),
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /*
     * paintButtonRollover  绘制按钮hover状态
     */
    @Override
    protected void paintButtonRollover(Graphics graphics, AbstractButton button) {
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ComboBoxButton.style");
        IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(IsmButtonStyle.ButtonState.ROLLOVER),
                style.getGradientDR(IsmButtonStyle.ButtonState.ROLLOVER),
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /**
     * paintFocus
     *
     * @param graphics    graphics
     * @param button      abstract button
     * @param viewRect    view rect
     * @param textRect    text rect
     * @param iconRect    icon rect
     */
    @Override
    protected void paintFocus(Graphics graphics, AbstractButton button, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
    }

    /**
     * getPropertyPrefix
     *
     * @return PROPERTY_PREFIX
     */
    @Override
    protected String getPropertyPrefix() {
        // The prefix ends with a dot, so the getters build keys such as "ComboBoxButton.select"
        // and "ComboBoxButton.disabledText".
        return PROPERTY_PREFIX;
    }
}
