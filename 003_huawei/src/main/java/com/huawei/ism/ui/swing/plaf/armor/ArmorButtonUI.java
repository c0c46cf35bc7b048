/*
 * One shared UI instance paints Armor buttons as non-opaque components. update() fills the
 * background itself based on the ButtonModel, then calls paint directly. Each state picks
 * UIManager color keys and routes to one of two helpers: a flat fill with an optional highlight
 * strip, or a highlight strip followed by an IsmPlafUtils gradient. Buttons on a toolbar, in an
 * ArmorTitleBarPane or in a JScrollPane skip or simplify parts of this painting. Subclasses
 * override the state hooks and helpers to change the keys and the geometry.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * The class to draw all buttons' background in case of using the ArmorLookAndFeel
 * 
 */
public class ArmorButtonUI extends BasicButtonUI {

    /**
     * A single stateless instance is returned for every button, so this class keeps no per-button
     * fields.
     */
    private static final ArmorButtonUI ARMOR_BUTTONUI_INSTANCE = new ArmorButtonUI();

    /**
     * get the instance to create UI
     * 
     * @param x the component for which this UI applies
     * @return the UI for the component given
     */
    public static ComponentUI createUI(JComponent x) {
        return ARMOR_BUTTONUI_INSTANCE;
    }

    /** {@inheritDoc} */
    protected void installDefaults(AbstractButton abstractButton) {
        super.installDefaults(abstractButton);
        // With opaque set to false, ComponentUI.update does not fill the background first.
        // LookAndFeel.installProperty leaves the value alone if the client already set it.
        LookAndFeel.installProperty(abstractButton, "opaque", Boolean.FALSE);
    }

    /** {@inheritDoc} */
    protected void uninstallDefaults(AbstractButton abstractButton) {
        super.uninstallDefaults(abstractButton);
        // This restores opacity when the UI is removed.
        LookAndFeel.installProperty(abstractButton, "opaque", Boolean.TRUE);
    }

    /** {@inheritDoc} */
    public void update(Graphics graphics, JComponent jc) {
        // Non-button components use the default update.
        if (!(jc instanceof AbstractButton)) {
            super.update(graphics, jc);
            return;
        }

        AbstractButton button = (AbstractButton) jc;

        /*
         * 如果按钮可用，并且按钮模型支持绘制，那么就不用调用paintComponet,直接对不同状态的按钮绘制背景颜色。
         */
        if ((jc.getBackground() instanceof UIResource) && button.isContentAreaFilled() && jc.isEnabled()) {
            // The custom background is only used when the background is a UIResource, the content
            // area is filled, and the button is enabled.
            ButtonModel model = button.getModel();
            if (!model.isPressed() && model.isRollover()) {
                // Hovering without pressing paints the rollover background, then paints the
                // content directly and skips super.update.
                paintButtonRollover(graphics, button);
                this.paint(graphics, jc);
                return;
            } else if (!model.isArmed() && !model.isPressed()) {
                // Neither armed nor pressed gives the normal background. Armed or pressed falls
                // through to super.update, where BasicButtonUI.paint calls paintButtonPressed when
                // the button is both armed and pressed.
                paintButtonNormal(graphics, button);
                this.paint(graphics, jc);
                return;
            }
        }

        if (!jc.isEnabled()) {
            // This hook does nothing here and is overridden by the combo-box button UI.
            paintDiabledButton(graphics, jc);
        }

        super.update(graphics, jc);
    }

    /** comboboxbutton 重写此方法 **/
    protected void paintDiabledButton(Graphics g, JComponent jc) {
    }

    /** {@inheritDoc} */
    protected void paintIcon(Graphics graphics, JComponent jComponent, Rectangle iconRect) {

        // 如果所在的父容器是titlebarpane,则图标的x值置为0
        if (jComponent.getParent() instanceof ArmorTitleBarPane) {
            // Inside the title bar pane, the icon is moved to x 0 and keeps its y.
            iconRect.setLocation(0, (int) iconRect.getY());
        }
        super.paintIcon(graphics, jComponent, iconRect);
    }

    /** {@inheritDoc} */
    protected void paintFocus(Graphics graphics, AbstractButton button, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {

        // Buttons with null or empty text get no focus rectangle.
        if (null == button.getText() || "".equals(button.getText())) {
            // Icon按钮
            return;
        }

        if (IsmPlafUtils.isButtonOnToolBar(button)) {
            return;
        }

        // Only the button's width and height are used. The dashed rectangle is inset 3 pixels on
        // each side, so an 80 by 24 button gets a 74 by 18 rectangle at (3, 3).
        Rectangle buttonRect = button.getBounds();
        Rectangle focusRect = new Rectangle();
        focusRect.width = buttonRect.width - 6;
        focusRect.height = buttonRect.height - 6;
        focusRect.setLocation(3, 3);

        graphics.setColor(UIManager.getColor("IsmTheme.selectionBGGradientBG"));
        BasicGraphicsUtils.drawDashedRect(graphics, (int) focusRect.getX(), (int) focusRect.getY(), focusRect.width,
                focusRect.height);
    }

    /** {@inheritDoc} */
    protected void paintButtonPressed(Graphics graphics, AbstractButton button) {

        // The text shift offset is set before the early returns, so pressed text shifts even on
        // title bar and scroll pane buttons.
        setTextShiftOffset();

        // 位于titlebar或滚动面板上的按钮不绘制按下状态的背景
        if (button.getParent() instanceof ArmorTitleBarPane || button.getParent() instanceof JScrollPane) {
            // This leaves the pressed background transparent for title bar and scroll pane
            // buttons.
            return;
        }

        // toolbar按钮只填充背景色
        if (IsmPlafUtils.isButtonOnToolBar(button)) {
            // Pressed toolbar buttons get the same flat fill as rollover, with no highlight strip.
            drawButtonNormalContentArea(graphics, button, null, "IsmToolBarButton.normalFillBackground");
            return;
        }

        drawButtonContentArea(graphics, button, "IsmButton.pressHighlight", "IsmButton.gradientPress");
    }

    /** {@inheritDoc} */
    protected void paintButtonRollover(Graphics graphics, AbstractButton button) {

        // toolbar按钮只填充背景色
        if (IsmPlafUtils.isButtonOnToolBar(button)) {
            drawButtonNormalContentArea(graphics, button, null, "IsmToolBarButton.normalFillBackground");
            return;
        }

        drawButtonContentArea(graphics, button, "IsmButton.rolloverHighlight", "IsmButton.gradientRollover");
    }

    /** {@inheritDoc} */
    protected void paintButtonNormal(Graphics graphics, AbstractButton button) {

        // toolbar按钮不绘制normal状态的背景
        if (IsmPlafUtils.isButtonOnToolBar(button)) {
            // The normal state of a toolbar button stays transparent.
            return;
        }

        if (!button.hasFocus()) {
            // An unfocused button gets the flat fill. A focused one gets the rollover gradient,
            // but keeps the normal highlight.
            drawButtonNormalContentArea(graphics, button, "IsmButton.normalHighlight", "IsmButton.normalFillBackground");
        } else {
            drawButtonContentArea(graphics, button, "IsmButton.normalHighlight", "IsmButton.gradientRollover");
        }
    }

    /**
     * The normal button cotent area
     * 
     * @param graphics Graphics
     * @param button AbstractButton
     * @param hightlightKey String
     * @param normalKey String
     */
    protected void drawButtonNormalContentArea(Graphics graphics, AbstractButton button, String hightlightKey,
            String normalKey) {
        // With a highlight key, a 2-pixel strip covers rows 1 and 2 and the fill starts at row 3
        // with a height of h minus 4. A height of 24 fills rows 3 to 22. Without a highlight key,
        // the fill starts at row 1 with a height of h minus 1. Both cases leave the last column
        // unfilled.
        if (null != hightlightKey) {
            graphics.setColor(UIManager.getColor(hightlightKey));
            graphics.fillRect(0, 1, button.getWidth() - 1, 2);
            graphics.setColor(UIManager.getColor(normalKey));
            graphics.fillRect(0, 3, button.getWidth() - 1, button.getHeight() - 4);
        } else {
            graphics.setColor(UIManager.getColor(normalKey));
            graphics.fillRect(0, 1, button.getWidth() - 1, button.getHeight() - 1);
        }
    }

    /**
     * Draw the gradient content area.
     */
    protected void drawButtonContentArea(Graphics graphics, AbstractButton btn, String highlightKey, String grientKey) {
        graphics.setColor(UIManager.getColor(highlightKey));
        graphics.fillRect(0, 1, btn.getWidth() - 1, 2);
        // The gradient area starts just under the 2-pixel strip and covers the full width, unlike
        // the strip, which stops one column short.
        Rectangle rect = new Rectangle(0, 3, btn.getWidth(), btn.getHeight() - 4);
        IsmPlafUtils.drawGradient(btn, graphics, grientKey, rect, true);
    }

}
