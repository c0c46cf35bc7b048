/*
 * Holds per-state colours and gradient lists for buttons, each kept in its own map keyed by
 * ButtonState. Callers fill a style through the setters and read it back through the
 * IsmButtonStyle getters. A state that was never set reads as null. clone copies every map, so a
 * copy can be changed without touching the source style.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsmRGBButtonStyle implements IsmButtonStyle {

    private static final Logger LOGGER = LoggerFactory.getLogger(IsmRGBButtonStyle.class);
    /**
     * Each map starts with a capacity of 0 and grows only for the states that are actually set.
     */
    private Map<ButtonState, Color> borderColor = new HashMap<ButtonState, Color>(0);
    private Map<ButtonState, Color> borderCornerColor = new HashMap<ButtonState, Color>(0);
    private Map<ButtonState, Color> innerBorderColorLU = new HashMap<ButtonState, Color>(0);
    private Map<ButtonState, Color> innerBorderColorRD = new HashMap<ButtonState, Color>(0);
    /**
     * Gradient entries are stored as untyped lists and returned exactly as they were given; their
     * contents are not checked here.
     */
    private Map<ButtonState, List<?>> gradientUL = new HashMap<ButtonState, List<?>>(0);
    private Map<ButtonState, List<?>> gradientDR = new HashMap<ButtonState, List<?>>(0);
    private Map<ButtonState, List<?>> gradient = new HashMap<ButtonState, List<?>>(0);

    @Override
    public Color getBorderColor(ButtonState state) {
        return borderColor.get(state);
    }

    /**
     * Setting a state that already has a value replaces the old value. A null colour is stored as
     * null, which reads the same as a state that was never set.
     */
    public void setBorderColor(ButtonState state, Color color) {
        this.borderColor.put(state, color);
    }

    @Override
    public Color getBorderCornerColor(ButtonState state) {
        return borderCornerColor.get(state);
    }

    public void setBorderCornerColor(ButtonState state, Color color) {
        this.borderCornerColor.put(state, color);
    }

    @Override
    public List<?> getGradientDR(ButtonState state) {
        return gradientDR.get(state);
    }

    /**
     * The list object is stored as given, so later changes the caller makes to that list are seen
     * by every reader of this style.
     */
    public void setGradientDR(ButtonState state, List<?> gradientDr) {
        this.gradientDR.put(state, gradientDr);
    }

    @Override
    public List<?> getGradientUL(ButtonState state) {
        return gradientUL.get(state);
    }

    public void setGradientUL(ButtonState state, List<?> ulGradient) {
        this.gradientUL.put(state, ulGradient);
    }

    @Override
    public Color getInnerBorderColorLU(ButtonState state) {
        return innerBorderColorLU.get(state);
    }

    public void setInnerBorderColorLU(ButtonState state, Color color) {
        this.innerBorderColorLU.put(state, color);
    }

    @Override
    public Color getInnerBorderColorRD(ButtonState state) {
        return innerBorderColorRD.get(state);
    }

    public void setInnerBorderColorRD(ButtonState state, Color color) {
        this.innerBorderColorRD.put(state, color);
    }

    /**
     * Set gradient
     * 
     * @param state button state
     * @param gradients gradients
     */
    public void setGradient(ButtonState state, List<?> gradients) {
        this.gradient.put(state, gradients);
    }

    @Override
    public List<?> getGradient(ButtonState state) {
        return gradient.get(state);
    }

    /**
     * Each map is copied, so a setter called on the clone leaves the original's maps untouched.
     * The Color and List values inside the maps are shared between the two styles.
     */
    @Override
    public IsmRGBButtonStyle clone() {
        // Clone the map
        try {
            super.clone();
            IsmRGBButtonStyle instance = (IsmRGBButtonStyle) super.clone();
            instance.borderColor = new HashMap<ButtonState, Color>(borderColor);
            instance.borderCornerColor = new HashMap<ButtonState, Color>(borderCornerColor);
            instance.innerBorderColorLU = new HashMap<ButtonState, Color>(innerBorderColorLU);
            instance.innerBorderColorRD = new HashMap<ButtonState, Color>(innerBorderColorRD);
            instance.gradientUL = new HashMap<ButtonState, List<?>>(gradientUL);
            instance.gradientDR = new HashMap<ButtonState, List<?>>(gradientDR);
            instance.gradient = new HashMap<ButtonState, List<?>>(gradient);
            return instance;
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the error is logged and an empty style is returned, so every
            // getter on the result yields null.
            LOGGER.error("", e);
            return new IsmRGBButtonStyle();
        }
    }

}
