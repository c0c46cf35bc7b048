/*
 * Decorative border without a title: a gradient strip along the top, two rounded outlines and a
 * white highlight line, with insets fixed at construction. The insets and the painting are
 * independent, so the configured margins do not change what is drawn.
 */
package com.huawei.ism.ui.swing.border;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * 功能描述 : 不带标题的装饰边框<br/>
 */
public final class NoTitleBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1249854430128575680L;

    /**
     * 装饰边框上方的渐变颜色
     */
    private static final Color TOP_GRADIENT = new Color(15198441);

    /**
     * 边框上方渐变的高度
     */
    private static final int GRADIENT_HEIGHT = 15;

    /**
     * 内部容器默认缩进
     */
    private static final int DEFAULT_INSET = 3;

    /**
     * The four int fields are passed to Insets in this order, so they serve as top, left, bottom
     * and right respectively, whatever their names say.
     */
    private int xAxis;

    private int yAxis;

    private int width;

    private int height;

    public NoTitleBorder()
    {
        // A 3-pixel inset on every side.
        this(DEFAULT_INSET);
    }

    /**
     * <默认构造函数>
     */
    public NoTitleBorder(int padding)
    {
        this(padding, padding, padding, padding);
    }

    public NoTitleBorder(int xAxis, int yAxis, int width, int height)
    {
        super();
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.width = width;
        this.height = height;
    }

    /**
     * 重写边框画法
     */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int w, int h)
    {
        // Only Swing components are decorated; for other components nothing is painted.
        if (component instanceof JComponent)
        {
            // 绘制顶部渐变色
            GradientPaint gradientPaint;
            gradientPaint = new GradientPaint(x, y, TOP_GRADIENT, x, GRADIENT_HEIGHT,
                    Color.WHITE, false);
            Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);

            g2d.setPaint(gradientPaint);
            // The strip starts 2 pixels in from the sides and 3 down from the top, leaving room
            // for the two outlines, and fades from the tint to white over 15 pixels.
            g2d.fillRect(x + 2, y + 3, w - 4, GRADIENT_HEIGHT);

            // 绘制边框
            Color innerColor = UIManager.getColor("Control.borderColor");
            graphics.setColor(innerColor);
            // Two rounded rectangles with 5-pixel arc: the inner one in the look-and-feel border
            // colour, one pixel in, and the outer one around the full bounds in a translucent
            // black.
            graphics.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 5, 5);

            // 绘制外部边框
            Color outterColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
            graphics.setColor(outterColor);
            graphics.drawRoundRect(x, y, w - 1, h - 1, 5, 5);

            // 绘制内部边框
            graphics.setColor(Color.WHITE);
            graphics.drawLine(x + 4, y + 2, w - 8, 2);
        }
    }

    /**
     * 边框的缩进由构造时指定的四个值决定
     */
    @Override
    public Insets getBorderInsets(Component c)
    {
        // A new Insets is returned on each call, so callers may change it without affecting the
        // border.
        return new Insets(xAxis, yAxis, width, height);
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Copies the configured values into the caller's Insets, so this variant gives the same
        // result as the one-argument method.
        Insets borderInsets = getBorderInsets(component);
        insets.top = borderInsets.top;
        insets.left = borderInsets.left;
        insets.bottom = borderInsets.bottom;
        insets.right = borderInsets.right;
        return insets;
    }
}
