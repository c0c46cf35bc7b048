/*
 * Button UI shared by all buttons through one INSTANCE; it paints state-dependent dual gradients
 * from an IsmButtonStyle looked up in UIManager. For enabled, content-filled buttons with a
 * UIResource background, update picks rollover or normal painting and calls paint itself. Other
 * cases go through updateDiabledButton and then super.update, whose paint path reaches
 * paintButtonPressed. Buttons inside a JToolBar use the "ToolBarButton.style" gradients when
 * pressed or hovered, and get no disabled fill, no normal fill and no focus ring. The color
 * getters read UIManager on every call using getPropertyPrefix, so subclasses change the keys by
 * overriding that prefix.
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
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsmButtonUI extends BasicButtonUI {
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmButtonUI.class);

    /**
     * One instance serves every button, so each cached color field below holds whichever value was
     * looked up last.
     */
    private static final IsmButtonUI INSTANCE = new IsmButtonUI();

    private Color focusColor;

    private Color selectColor;

    private Color disabledTextColor;

    /**
     * createUI
     *
     * @param c JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c) {
        // Returns the shared instance whatever c is.
        return INSTANCE;
    }

    /**
     * 实现BasicButtonUI的update方法，使用渐变色实现按钮背景
     *
     * @param graphics   图形上下文
     * @param jComponent commponent
     */
    @Override
    public void update(Graphics graphics, JComponent jComponent) {
        AbstractButton button = null;
        if (jComponent instanceof AbstractButton) {
            button = (AbstractButton) jComponent;
        }
        // Components that are not buttons are logged and left unpainted.
        if (null == button) {
            LOGGER.error("The button parameter is null.");
            return;
        }
        if (jComponent.getBackground() instanceof UIResource && button.isContentAreaFilled() && jComponent
                .isEnabled()) {
            ButtonModel model = button.getModel();
            // An enabled, hovered button that is not held down gets the rollover gradient. Once it
            // is pressed it falls through to super.update. An armed button that is neither pressed
            // nor hovered matches neither branch.
            if (!model.isPressed() && model.isRollover()) {// 按钮经过状态
                paintButtonRollover(graphics, button);
                // paint is called directly after the background because these branches return
                // before super.update.
                paint(graphics, jComponent);
                return;
            } else if (!model.isArmed() && !model.isPressed()) {// 按钮普通状态
                paintButtonNormal(graphics, button);
                paint(graphics, jComponent);
                return;
            }
        }
        updateDiabledButton(graphics, jComponent);
        super.update(graphics, jComponent);
    }

    /**
     * 更新不可用的按钮，工具栏按钮除外
     *
     * @param graphics   graphics
     * @param jComponent jComponent
     */
    protected void updateDiabledButton(Graphics graphics, JComponent jComponent) {
        // "Button.style" must map to an IsmButtonStyle. The fill is inset by 1 px, so an 80x24
        // button fills (1, 1, 78, 22).
        if (!jComponent.isEnabled() && !(jComponent.getParent() instanceof JToolBar)) {
            // 按钮被禁用时的背景
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("Button.style");
            IsmPlafUtils.drawDualGradient(jComponent, graphics,
                    style.getGradientUL(IsmButtonStyle.ButtonState.DISABLED),
                    style.getGradientDR(IsmButtonStyle.ButtonState.DISABLED),
                    new Rectangle(1, 1, jComponent.getWidth() - 2, jComponent.getHeight() - 2), true);
        }
    }

    /**
     * 设置组件透明
     *
     * @param abstractButton AbstractButton
     */
    @Override
    protected void installDefaults(AbstractButton abstractButton) {
        super.installDefaults(abstractButton);
        // 设置组件透明
        LookAndFeel.installProperty(abstractButton, "opaque", Boolean.FALSE);
    }

    /**
     * getSelectColor
     *
     * @return selectColor
     */
    protected Color getSelectColor() {
        // The key is the prefix plus "select", for example "Button.select" with BasicButtonUI's
        // default prefix.
        this.selectColor = UIManager.getColor(getPropertyPrefix() + "select");
        return this.selectColor;
    }

    /**
     * getDisabledTextColor
     *
     * @return disabledTextColor
     */
    protected Color getDisabledTextColor() {
        this.disabledTextColor = UIManager.getColor(getPropertyPrefix() + "disabledText");
        return this.disabledTextColor;
    }

    /**
     * getFocusColor
     *
     * @return focusColor
     */
    protected Color getFocusColor() {
        this.focusColor = UIManager.getColor(getPropertyPrefix() + "focus");
        return this.focusColor;
    }

    /*
        绘制焦点
     */
    @Override
    protected void paintFocus(Graphics graphics, AbstractButton button, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
        // Only the size of the bounds is used, not their position. An 80x24 button gives a 72x16
        // rectangle at (4, 4), which is drawn dashed at (3, 3) with size 73x18.
        if (!(button.getParent() instanceof JToolBar)) {
            // 虚线实现
            Rectangle buttonRect = button.getBounds();
            Rectangle focusRect = new Rectangle();
            focusRect.width = buttonRect.width - 8;
            focusRect.height = buttonRect.height - 8;
            focusRect.setLocation(4, 4);
            graphics.setColor(this.getFocusColor());
            // 用虚线画出一个方框
            BasicGraphicsUtils.drawDashedRect(graphics, (int) focusRect.getX() - 1, (int) focusRect.getY() - 1,
                    focusRect.width + 1, focusRect.height + 2);
        }
    }

    /*
        绘制按钮按下的状态
     */
    @Override
    protected void paintButtonPressed(Graphics graphics, AbstractButton button) {
        // Applies the inherited text shift used while the button is pressed.
        setTextShiftOffset();
        // 根据是否toolbar区分background
        IsmButtonStyle style = null;
        // A toolbar parent selects "ToolBarButton.style". Both keys must map to an IsmButtonStyle.
        if (!(button.getParent() instanceof JToolBar)) {
            style = (IsmButtonStyle) UIManager.get("Button.style");
        } else {
            style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        }
        IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(IsmButtonStyle.ButtonState.PRESSED),
                style.getGradientDR(IsmButtonStyle.ButtonState.PRESSED),
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /*
        绘制按钮hover状态
     */
    protected void paintButtonRollover(Graphics graphics, AbstractButton button) {
        // 根据是否toolbar区分background
        IsmButtonStyle style = null;
        if (!(button.getParent() instanceof JToolBar)) {
            style = (IsmButtonStyle) UIManager.get("Button.style");
        } else {
            style = (IsmButtonStyle) UIManager.get("ToolBarButton.style");
        }
        IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(IsmButtonStyle.ButtonState.ROLLOVER),
                style.getGradientDR(IsmButtonStyle.ButtonState.ROLLOVER),
                new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
    }

    /*
        绘制按钮普通状态
     */
    protected void paintButtonNormal(Graphics graphics, AbstractButton button) {
        if (!(button.getParent() instanceof JToolBar)) {
            IsmButtonStyle style = (IsmButtonStyle) UIManager.get("Button.style");
            IsmButtonStyle.ButtonState state;
            // A focused button is painted with the ROLLOVER gradient, so keyboard focus looks like
            // hover. Toolbar buttons get no normal fill at all.
            if (button.hasFocus()) {
                state = IsmButtonStyle.ButtonState.ROLLOVER;
            } else {
                state = IsmButtonStyle.ButtonState.NORMAL;
            }
            IsmPlafUtils.drawDualGradient(button, graphics, style.getGradientUL(state), style.getGradientDR(state),
                    new Rectangle(1, 1, button.getWidth() - 2, button.getHeight() - 2), true);
        }
    }
}
