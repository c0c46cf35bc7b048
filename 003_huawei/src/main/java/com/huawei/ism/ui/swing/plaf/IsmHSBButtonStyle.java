/*
 * Derives a button's colors for each ButtonState from one set of base colors by applying per-state
 * adjustments. Callers register saturation, brightness and inner-border alpha ratios per state
 * through the setters. Every color getter then routes a base color through getColor, which applies
 * saturation first and brightness second, and the inner-border getters also apply alpha. The three
 * ratio maps are the only state the setters change, and they start empty, so a state with no
 * registered ratio gets the base colors unchanged. In the pressed state the upper-left and
 * lower-right inner border colors trade places.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.plaf.ColorUIResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsmHSBButtonStyle implements IsmButtonStyle
{
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmHSBButtonStyle.class);

    /**
     * Base colors are not modified in place; the getters derive the per-state colors from them on
     * each call.
     */
    private ColorUIResource borderColor;

    private ColorUIResource borderCornerColor;

    private ColorUIResource innerBorderColorLU;

    private ColorUIResource inneBorderColorRD;

    /**
     * From index 2 on, elements may be Colors; the getters adjust only those, keeping the first
     * two entries and any non-Color entries as stored.
     */
    private List<?> gradentUL;

    private List<?> gradentDR;

    /**
     * A state missing from one of these maps skips that adjustment.
     */
    private Map<ButtonState, Integer> saturationRatio;

    private Map<ButtonState, Integer> brightnessRatio;

    private Map<ButtonState, Integer> innerBorderalphaRatio;

    public IsmHSBButtonStyle(List<?> gradientUL, List<?> gradientDR, Color borderColor, Color borderCornerColor,
        Color innerBorderColorLU, Color innerBorderColorRD)
    {
        this.gradentUL = gradientUL;
        this.gradentDR = gradientDR;
        this.borderColor = new ColorUIResource(borderColor);
        this.borderCornerColor = new ColorUIResource(borderCornerColor);
        this.innerBorderColorLU = new ColorUIResource(innerBorderColorLU);
        this.inneBorderColorRD = new ColorUIResource(innerBorderColorRD);
        saturationRatio = new HashMap<ButtonState, Integer>(0);
        brightnessRatio = new HashMap<ButtonState, Integer>(0);
        innerBorderalphaRatio = new HashMap<ButtonState, Integer>(0);
    }

    /**
     * 设置饱和度调整
     */
    public void setSaturation(final ButtonState state, final int ratio)
    {
        // Negative ratios are ignored without error, so any earlier ratio for the state stays; a
        // later non-negative ratio replaces it.
        if (ratio >= 0)
        {
            this.saturationRatio.put(state, ratio);
        }
    }

    /**
     * 设置内层边框色透明度调整
     */
    public void setInnerBorderAlpha(final ButtonState state, final int ratio)
    {
        if (ratio >= 0)
        {
            this.innerBorderalphaRatio.put(state, ratio);
        }
    }

    /**
     * 设置亮度调整
     */
    public void setBrightness(final ButtonState state, final int ratio)
    {
        if (ratio >= 0)
        {
            this.brightnessRatio.put(state, ratio);
        }
    }

    @Override
    public List<?> getGradient(ButtonState state)
    {
        return null;
    }

    @Override
    public List<?> getGradientUL(ButtonState state)
    {
        // Works on a copy so the stored gradient keeps its base colors and calls for different
        // states never compound adjustments.
        List<Object> gradientUL = new LinkedList<Object>(this.gradentUL);

        Object color = null;
        // Starting at 2 leaves the first two entries alone; e.g. [a, b, red, blue] yields [a, b,
        // getColor(red), getColor(blue)].
        for (int i = 2; i < gradientUL.size(); i++)
        {
            color = gradientUL.get(i);
            if (null != color && color instanceof Color)
            {
                gradientUL.set(i, getColor(state, (Color)color));
            }
        }
        return gradientUL;
    }

    @Override
    public List<?> getGradientDR(ButtonState state)
    {
        // Same copy-and-adjust pass as getGradientUL, over the lower-right gradient.
        List<Object> gradientDR = new LinkedList<Object>(this.gradentDR);

        Object color = null;
        for (int i = 2; i < gradientDR.size(); i++)
        {
            color = gradientDR.get(i);
            if (null != color && color instanceof Color)
            {
                gradientDR.set(i, getColor(state, (Color)color));
            }
        }
        return gradientDR;
    }

    @Override
    public Color getBorderColor(ButtonState state)
    {
        return getColor(state, this.borderColor);
    }

    @Override
    public Color getBorderCornerColor(ButtonState state)
    {
        return getColor(state, this.borderCornerColor);
    }

    @Override
    public Color getInnerBorderColorLU(ButtonState state)
    {
        Color innerBorderColor = this.innerBorderColorLU;
        // For a pressed button the upper-left edge takes the lower-right base color, and
        // getInnerBorderColorRD does the reverse, so the two edges trade colors.
        if (state == ButtonState.PRESSED)
        {
            innerBorderColor = this.inneBorderColorRD;
        }
        return getInnerBorderColor(state, innerBorderColor);
    }

    @Override
    public Color getInnerBorderColorRD(ButtonState state)
    {
        Color innerBorderColor = this.inneBorderColorRD;
        if (state == ButtonState.PRESSED)
        {
            innerBorderColor = this.innerBorderColorLU;
        }
        return getInnerBorderColor(state, innerBorderColor);
    }

    @Override
    public IsmHSBButtonStyle clone()
    {
        try
        {
            super.clone();
            IsmHSBButtonStyle instance = (IsmHSBButtonStyle)super.clone();

            // New lists and maps give the clone its own gradients and ratio tables, so setters on
            // one instance leave the other alone; base colors stay shared because they are never
            // mutated.
            instance.gradentUL = new LinkedList<Object>(this.gradentUL);
            instance.gradentDR = new LinkedList<Object>(this.gradentDR);
            instance.saturationRatio = new HashMap<ButtonState, Integer>(this.saturationRatio);
            instance.brightnessRatio = new HashMap<ButtonState, Integer>(this.brightnessRatio);
            instance.innerBorderalphaRatio = new HashMap<ButtonState, Integer>(this.innerBorderalphaRatio);
            return instance;
        }
        catch (CloneNotSupportedException e)
        {
            // The checked exception is logged and rethrown unchecked, so callers of clone handle
            // no checked exception.
            LOGGER.error("", e);
            throw new EncapsulatedRuntimeException("clone error!", e);
        }
    }

    private Color getColor(final ButtonState state, final Color defaultColor)
    {
        // A null base color yields null instead of an error.
        if (null == defaultColor)
        {
            return null;
        }

        Color modifiedColor = defaultColor;

        // Saturation is applied before brightness; with neither set for the state, the base color
        // object itself is returned.
        if (this.saturationRatio.containsKey(state))
        {
            int ratio = this.saturationRatio.get(state);
            modifiedColor = IsmPlafUtils.modifySaturation(modifiedColor, ratio);
        }

        if (this.brightnessRatio.containsKey(state))
        {
            int ratio = this.brightnessRatio.get(state);
            modifiedColor = IsmPlafUtils.modifyBrightness(modifiedColor, ratio);
        }

        return modifiedColor;
    }

    private Color getInnerBorderColor(final ButtonState state, final Color innerBorderColor)
    {
        Color modifiedColor = getColor(state, innerBorderColor);

        if (null == modifiedColor)
        {
            return null;
        }

        // Alpha is adjusted only on this path, after saturation and brightness, so border and
        // gradient colors keep their alpha.
        if (this.innerBorderalphaRatio.containsKey(state))
        {
            int ratio = this.innerBorderalphaRatio.get(state);
            modifiedColor = IsmPlafUtils.modifyAlpha(modifiedColor, ratio);
        }

        return modifiedColor;
    }
}
