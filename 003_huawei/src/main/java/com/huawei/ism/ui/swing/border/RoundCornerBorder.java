/*
 * Rounded-corner border whose colour is either given at construction or, when null, taken from the
 * component's background on first paint. The insets default to 2 pixels on every side and can be
 * set by an Insets object or four numbers.
 */
package com.huawei.ism.ui.swing.border;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.AbstractBorder;

/**
 * 具有圆角表现形式的边框<br/>
 * 未指定边框颜色时取组件的背景色
 * 
 */
public class RoundCornerBorder extends AbstractBorder
{

    private static final long serialVersionUID = 391663690830376728L;

    private Insets insetsForThis;

    /**
     * Null until a colour is given or the first paint fills it in.
     */
    private Color borderColorFor;

    public RoundCornerBorder()
    {
        super();
        insetsForThis = new Insets(2, 2, 2, 2);
        borderColorFor = null;
    }

    public RoundCornerBorder(Color borderColor)
    {
        super();
        insetsForThis = new Insets(2, 2, 2, 2);
        borderColorFor = borderColor;
    }

    public RoundCornerBorder(Color borderColor, Insets insets)
    {
        super();
        insetsForThis = new Insets(2, 2, 2, 2);
        borderColorFor = borderColor;
        // The caller's Insets object itself is kept, so later changes to it alter this border's
        // insets.
        insetsForThis = insets;
    }

    public RoundCornerBorder(Color borderColor, int top, int left, int bottom, int right)
    {
        super();
        insetsForThis = new Insets(2, 2, 2, 2);
        borderColorFor = borderColor;
        insetsForThis = new Insets(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        if (null == borderColorFor)
        {
            // The background is stored in the field, so once painted, the border keeps that colour
            // even when the component's background changes or it is used on another component.
            borderColorFor = component.getBackground();
        }
        IsmPlafUtils.drawBorderStyle(graphics, borderColorFor, borderColorFor, new Rectangle(x, y, width, height), true);
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        // Returns the stored Insets object itself, so a caller that changes it changes this
        // border.
        return insetsForThis;
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        insets.top = insetsForThis.top;
        insets.left = insetsForThis.left;
        insets.bottom = insetsForThis.bottom;
        insets.right = insetsForThis.right;
        return insets;
    }
}
