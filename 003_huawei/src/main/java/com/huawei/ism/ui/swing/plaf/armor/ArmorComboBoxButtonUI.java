/*
 * A single shared UI delegate paints combo-box buttons in the Armor look and feel, overriding
 * ArmorButtonUI's per-state hooks so that colours come from UIManager keys under the
 * "ComboBoxButton." prefix. Each state draws a one-pixel highlight row at y = 1, then either a
 * flat fill or a gradient below it. No focus rectangle is drawn. Because createUI returns one
 * static instance, the delegate must keep no per-component state.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 * ComboBoxButton UI for ArmorLookAndFeel
 * 
 */
public class ArmorComboBoxButtonUI extends ArmorButtonUI {

    private static final ArmorComboBoxButtonUI ARMOR_COMBOBOX_BUTTONUI_INSTANCE = new ArmorComboBoxButtonUI();

    private static final String PREFIX = "ComboBoxButton.";

    /**
     * Get the instance to create UI.
     * 
     * @param x the component for which this UI applies
     * @return the UI for the component given.
     */
    public static ComponentUI createUI(JComponent x) {
        // Every combo-box button shares this one instance.
        return ARMOR_COMBOBOX_BUTTONUI_INSTANCE;
    }

    /**
     * {@inheritDoc}
     * 
     */
    protected void paintDiabledButton(Graphics g, JComponent jc) {

        // Paints only when the component is disabled, using the disabled highlight colour over the
        // normal flat fill.
        if (!jc.isEnabled()) {
            drawButtonNormalContentArea(g, (AbstractButton) jc, PREFIX + "disableHighlight", PREFIX
                    + "normalFillBackground");
        }
    }

    /** {@inheritDoc} */
    protected void paintButtonPressed(Graphics graphics, AbstractButton abstractButton) {

        // Applies the pressed text offset before drawing, so the label shifts while the button is
        // held.
        setTextShiftOffset();

        drawButtonContentArea(graphics, abstractButton, PREFIX + "pressHighlight", PREFIX + "gradientPress");
    }

    /** {@inheritDoc} */
    protected void paintButtonNormal(Graphics graphics, AbstractButton button) {

        // A focused button that is neither pressed nor hovered is painted with the rollover
        // colours and gradient.
        if (!button.hasFocus()) {
            drawButtonNormalContentArea(graphics, button, PREFIX + "normalHighlight", PREFIX + "normalFillBackground");
        } else {
            drawButtonContentArea(graphics, button, PREFIX + "rolloverHighlight", PREFIX + "gradientRollover");
        }
    }

    /** {@inheritDoc} */
    protected void paintButtonRollover(Graphics graphics, AbstractButton abstractButton) {

        drawButtonContentArea(graphics, abstractButton, PREFIX + "rolloverHighlight", PREFIX + "gradientRollover");
    }

    /**
     * {@inheritDoc} 不需要画聚焦时的边框
     */
    protected void paintFocus(Graphics g, AbstractButton button, Rectangle viewRect, Rectangle textRect,
            Rectangle iconRect) {
    }

    /**
     * {@inheritDoc}
     * 
     */
    protected void drawButtonNormalContentArea(Graphics graphics, AbstractButton button, String hightlightKey,
            String normalKey) {

        graphics.setColor(UIManager.getColor(hightlightKey));
        // For a 20 x 16 button the highlight row covers x 0 to 17 at y = 1, and the fill covers x
        // 0 to 18 and y 2 to 15.
        graphics.fillRect(0, 1, button.getWidth() - 2, 1);
        graphics.setColor(UIManager.getColor(normalKey));
        graphics.fillRect(0, 2, button.getWidth() - 1, button.getHeight() - 2);
    }

    /** {@inheritDoc} */
    protected void drawButtonContentArea(Graphics graphics, AbstractButton button, String highlightKey, String grientKey) {
        graphics.setColor(UIManager.getColor(highlightKey));
        graphics.fillRect(0, 1, button.getWidth() - 2, 1);
        // The gradient area spans the full width from y = 1, with a height of button height minus
        // 2.
        IsmPlafUtils.drawGradient(button, graphics, grientKey, new Rectangle(0, 1, button.getWidth(),
                button.getHeight() - 2), true);
    }

    /**
     * Returns the string "ComboBoxButton." which is used as a prefix to all entries for this UI object in the
     * UIManager.
     * 
     * @return the string "ComboBoxButton."
     */
    protected String getPropertyPrefix() {
        // Used as the prefix for this UI's entries in UIManager.
        return PREFIX;
    }

}
