/*
 * Toolbar button painting built on IsmButtonUI. One shared instance is returned for every button.
 * It draws no focus rectangle, no extra disabled painting and no background in the normal state,
 * so only pressed and rollover states show a gradient from "ToolBarButton.style", inset one pixel
 * from each edge.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * 工具栏按钮的UI
 */
public class IsmToolBarButtonUI extends IsmButtonUI
{
    /**
     * Shared by every toolbar button; the class keeps no per-button state.
     */
    private final static IsmToolBarButtonUI ISM_TOOLBAR_BUTTONUI_INSTANCE = new IsmToolBarButtonUI();

    public static ComponentUI createUI(final JComponent x)
    {
        return ISM_TOOLBAR_BUTTONUI_INSTANCE;
    }

    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
        // 不绘制焦点框
    }

    @Override
    protected void updateDiabledButton(Graphics g, JComponent c)
    {
        // 不做额外的禁用状态绘制
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        // Applies the default text shift so the label drawn after this background is offset,
        // giving the pressed look.
        setTextShiftOffset();

        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        // For a 32x32 button the gradient fills Rectangle(1,1,30,30).
        IsmPlafUtils.drawDualGradient(b, g, style
                .getGradientUL(IsmButtonStyle.ButtonState.PRESSED), style
                .getGradientDR(IsmButtonStyle.ButtonState.PRESSED), new Rectangle(1, 1, b
                .getWidth() - 2, b.getHeight() - 2), true);
    }

    @Override
    protected void paintButtonRollover(Graphics g, AbstractButton b)
    {
        // Same one-pixel inset as the pressed state, with the ROLLOVER gradient.
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        IsmPlafUtils.drawDualGradient(b, g, style
                .getGradientUL(IsmButtonStyle.ButtonState.ROLLOVER), style
                .getGradientDR(IsmButtonStyle.ButtonState.ROLLOVER), new Rectangle(1, 1, b
                .getWidth() - 2, b.getHeight() - 2), true);
    }

    @Override
    protected void paintButtonNormal(Graphics g, AbstractButton b)
    {
        // NORMAL状态不显示背景框
    }
}
