/*
 * Paints toggle buttons with gradient backgrounds chosen by button state, from a style looked up
 * in UIManager: "ToggleButton.style" normally and "ToolBarButton.style" when the parent is a
 * toolbar. createUI returns a single shared instance, so the colors read in installDefaults belong
 * to that instance and serve every toggle button. update paints rollover and normal states itself
 * and hands pressed, armed, disabled, custom-colored and unfilled buttons to the superclass. A
 * dashed focus rectangle is drawn only outside toolbars, and in toolbars the normal state has no
 * background.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Toggle按钮的UI
 */
public class IsmToggleButtonUI extends BasicToggleButtonUI
{
    /**
     * Shared by every toggle button, so the fields below are shared too.
     */
    private final static IsmToggleButtonUI INSTANCE = new IsmToggleButtonUI();

    private Color focusColor;
    private Color selectColor;
    private Color disabledTextColor;
    /**
     * Makes the color lookup in installDefaults happen once per install cycle of the shared
     * instance; uninstallDefaults resets it.
     */
    private boolean defaultsInitialized = false;

    public static ComponentUI createUI(final JComponent b)
    {
        return INSTANCE;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicToggleButtonUI#installDefaults(javax.swing.AbstractButton)
     */
    @Override
    public void installDefaults(final AbstractButton b)
    {
        super.installDefaults(b);
        // Colors are read only on the first install; after uninstallDefaults clears the flag, the
        // next install reads them from UIManager again.
        if (!defaultsInitialized)
        {
            focusColor = UIManager.getColor(getPropertyPrefix() + "focus");
            setSelectColor(UIManager.getColor(getPropertyPrefix() + "select"));
            disabledTextColor = UIManager.getColor(getPropertyPrefix()
                    + "disabledText");
            defaultsInitialized = true;
        }
        // Non-opaque so the container shows through outside the gradient, which is inset one pixel
        // on each side.
        LookAndFeel.installProperty(b, "opaque", Boolean.FALSE);
    }

    @Override
    public void update(final Graphics g, final JComponent c)
    {
        // A component that is not an AbstractButton gets no painting at all from this method.
        AbstractButton button = null;
        if (c instanceof AbstractButton)
        {
            button = (AbstractButton) c;

            // Custom painting applies only when the background is still the look-and-feel default,
            // the content area is filled and the button is enabled; anything else goes to
            // super.update.
            if (c.getBackground() instanceof UIResource
                    && button.isContentAreaFilled() && c.isEnabled())
            {
                ButtonModel model = button.getModel();

                // Pressed is tested before rollover so a pressed button under the mouse falls
                // through to super.update rather than getting the rollover gradient.
                if (model.isPressed())
                {
                    // 按下状态由super.update绘制
                }
                else if (model.isRollover())
                {
                    paintButtonRollover(g, button);
                    paint(g, c);
                    return;
                }
                else if (model.isArmed() || model.isPressed())
                {
                    // 按下状态由super.update绘制
                }
                else
                {
                    // Normal state: draw the background, then the label via paint, and return so
                    // super.update does not paint again.
                    paintButtonNormal(g, button);
                    paint(g, c);
                    return;
                }

            }
            // Reached for pressed or armed buttons and for every case the condition above
            // excludes.
            super.update(g, c);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicToggleButtonUI#uninstallDefaults(javax.swing.AbstractButton)
     */
    @Override
    protected void uninstallDefaults(final AbstractButton b)
    {
        super.uninstallDefaults(b);
        defaultsInitialized = false;
    }

    protected Color getSelectColor()
    {
        return selectColor;
    }

    protected Color getDisabledTextColor()
    {
        return disabledTextColor;
    }

    protected Color getFocusColor()
    {
        return focusColor;
    }

    /**
     * {@inheritDoc}
     *
     * @see javax.swing.plaf.basic.BasicButtonUI#paintButtonPressed(java.awt.Graphics, javax.swing.AbstractButton)
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
        // The style depends on the parent: toolbar buttons share the toolbar button look. The
        // gradient is inset one pixel, so an 80x24 button fills Rectangle(1,1,78,22).
        IsmButtonStyle style = null;
        if (!(b.getParent() instanceof JToolBar))
        {
            style = (IsmButtonStyle) UIManager.get("ToggleButton.style");
        }
        else
        {
            style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        }

        IsmPlafUtils.drawDualGradient(b, g,
                style.getGradientUL(IsmButtonStyle.ButtonState.PRESSED),
                style.getGradientDR(IsmButtonStyle.ButtonState.PRESSED), new Rectangle(1, 1,
                b.getWidth() - 2, b.getHeight() - 2), true);
    }

    // 工具栏内不绘制焦点框
    @Override
    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
        // The rectangle is inset 4 pixels, then drawn with x and y moved out by 1, width +1 and
        // height +2. For an 80x24 button: (4,4,72,16) becomes a dashed rectangle at (3,3) sized
        // 73x18.
        if (!(b.getParent() instanceof JToolBar))
        {
            Rectangle focusRect = new Rectangle();

            Rectangle bounds = b.getBounds();

            focusRect.x = 4;
            focusRect.y = 4;
            focusRect.width = bounds.width - 8;
            focusRect.height = bounds.height - 8;

            g.setColor(getFocusColor());
            BasicGraphicsUtils.drawDashedRect(g, focusRect.x - 1,
                    focusRect.y - 1, focusRect.width + 1, focusRect.height + 2);
        }

    }

    /**
     * 绘制鼠标经过状态的背景框
     * 
     * @param g
     * @param button
     */
    protected void paintButtonRollover(Graphics g, AbstractButton button)
    {
        // Same style choice and one-pixel inset as paintButtonPressed, using the ROLLOVER
        // gradient.
        IsmButtonStyle style = null;
        if (!(button.getParent() instanceof JToolBar))
        {
            style = (IsmButtonStyle) UIManager.get("ToggleButton.style");
        }
        else
        {
            style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        }

        IsmPlafUtils.drawDualGradient(button, g,
                style.getGradientUL(IsmButtonStyle.ButtonState.ROLLOVER),
                style.getGradientDR(IsmButtonStyle.ButtonState.ROLLOVER), new Rectangle(1, 1,
                button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /**
     * 绘制普通状态的背景框
     * 
     * @param g
     * @param button
     */
    protected void paintButtonNormal(Graphics g, AbstractButton button)
    {
        // Inside a toolbar nothing is drawn, leaving the normal-state button transparent.
        // Elsewhere a focused button uses the ROLLOVER gradient so focus is visible.
        if (!(button.getParent() instanceof JToolBar))
        {
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("ToggleButton.style");

            // 获得焦点时使用滑过效果
            IsmButtonStyle.ButtonState state = (button.hasFocus() == true) ? IsmButtonStyle.ButtonState.ROLLOVER
                    : IsmButtonStyle.ButtonState.NORMAL;
            IsmPlafUtils.drawDualGradient(button, g,
                    style.getGradientUL(state), style.getGradientDR(state),
                    new Rectangle(1, 1, button.getWidth() - 2,
                            button.getHeight() - 2), true);
        }
    }

    /**
     * Because the instance is shared, these setters change the colors used for every toggle
     * button.
     */
    public void setFocusColor(final Color focusColor)
    {
        this.focusColor = focusColor;
    }

    public void setSelectColor(final Color selectColor)
    {
        this.selectColor = selectColor;
    }

    public void setDisabledTextColor(final Color disabledTextColor)
    {
        this.disabledTextColor = disabledTextColor;
    }

}
