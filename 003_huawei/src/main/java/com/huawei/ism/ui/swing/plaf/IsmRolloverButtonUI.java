package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code IsmRolloverButtonUI} is the ButtonUI delegate for rollover buttons.
 */
public class IsmRolloverButtonUI extends BasicButtonUI {
    /**
     * The Constant LOGGER.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmRolloverButtonUI.class);

    /** The Constant INSTANCE. */
    private static final IsmRolloverButtonUI INSTANCE = new IsmRolloverButtonUI();

    /** The focus color. */
    private Color focusColor;

    /** The select color. */
    private Color selectColor;

    /** The disabled text color. */
    private Color disabledTextColor;

    /**
     * get the shared RolloverButtonUI instance
     * 
     * @param x component
     * @return ComponentUI
     */
    public static ComponentUI createUI(final JComponent x) {
        // A single shared delegate is used for every rollover button.
        return INSTANCE;
    }

    /**
     * paint the rollover button
     * 
     * @param graphics Graphics
     * @param jComponent JComponent
     */
    @Override
    public void update(final Graphics graphics, final JComponent jComponent) {
        AbstractButton button = null;
        if (jComponent instanceof AbstractButton) {
            button = (AbstractButton) jComponent;
        }
        if (null == button) {
            LOGGER.error("The button parameter is null.");
            return;
        }
        // Custom painting is used only when the background comes from the look and feel, the
        // content area is filled and the button is enabled; every other case goes to the default
        // update.
        if (jComponent.getBackground() instanceof UIResource && button.isContentAreaFilled() && jComponent.isEnabled()) {
            ButtonModel model = button.getModel();

            // Hover while not pressed shows the rollover gradient.
            if (!model.isPressed() && model.isRollover()) {
                paintButtonRollover(graphics, button);
                paint(graphics, jComponent);
                return;
            }
            // At rest nothing is painted behind the content, because paintButtonNormal is empty.
            if (!model.isArmed() && !model.isPressed()) {
                paintButtonNormal(graphics, button);
                paint(graphics, jComponent);
                return;

            }
        }
        super.update(graphics, jComponent);
    }

    /**
     * install default
     * 
     * @param abstractButton jComponent the component to install
     */
    @Override
    protected void installDefaults(final AbstractButton abstractButton) {
        super.installDefaults(abstractButton);
        // installProperty leaves alone an opaque value that the application has set itself.
        LookAndFeel.installProperty(abstractButton, "opaque", Boolean.FALSE);
    }

    /**
     * get select color
     * 
     * @return the color to select
     */
    protected Color getSelectColor() {
        // This is read from UIManager on every call, so a change in the defaults takes effect at
        // once.
        selectColor = UIManager.getColor(getPropertyPrefix() + "select");
        return selectColor;
    }

    /**
     * get disabled text color
     * 
     * @return the color to menu disabled text
     */
    protected Color getDisabledTextColor() {
        disabledTextColor = UIManager.getColor(getPropertyPrefix() + "disabledText");
        return disabledTextColor;
    }

    /**
     * get focus color
     * 
     * @return the color to get focus
     */
    protected Color getFocusColor() {
        focusColor = UIManager.getColor(getPropertyPrefix() + "focus");
        return focusColor;
    }

    /*
     * paints no focus
     */
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton b, final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect) {}

    @Override
    protected void paintButtonPressed(final Graphics g, final AbstractButton b) {

        // Shifts the text while the button is pressed.
        setTextShiftOffset();
        // A "RolloverButton.style" default must exist, or style is null here and the call fails.
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("RolloverButton.style");
        IsmPlafUtils.drawDualGradient(b,
                g,
                style.getGradientUL(IsmButtonStyle.ButtonState.PRESSED),
                style.getGradientDR(IsmButtonStyle.ButtonState.PRESSED),
                new Rectangle(1, 1, b.getWidth() - 2, b.getHeight() - 2),
                true);
    }

    /**
     * paint button rollover
     */
    protected void paintButtonRollover(final Graphics g, final AbstractButton b) {
        IsmButtonStyle style = (IsmButtonStyle) UIManager.get("RolloverButton.style");
        IsmPlafUtils.drawDualGradient(b,
                g,
                style.getGradientUL(IsmButtonStyle.ButtonState.ROLLOVER),
                style.getGradientDR(IsmButtonStyle.ButtonState.ROLLOVER),
                new Rectangle(1, 1, b.getWidth() - 2, b.getHeight() - 2),
                true);
    }

    /**
     * paint button normal
     */
    protected void paintButtonNormal(final Graphics g, final AbstractButton b) {}

}
