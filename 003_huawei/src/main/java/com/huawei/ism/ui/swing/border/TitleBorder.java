/*
 * Titled border: paints a top gradient, a title background assembled from three look-and-feel
 * images, the title text in a bold 12-point font, and two rounded outlines. The title background's
 * width follows the measured title width plus fixed padding. The Style chosen at construction only
 * selects between two fixed inset sets, one roomier for text and one tighter for tables.
 */
package com.huawei.ism.ui.swing.border;

import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * 功能描述 : 系统中带有标题的边框<br/>
 */
public final class TitleBorder extends AbstractBorder
{
    private static final long serialVersionUID = -6353964178289670200L;

    /**
     * TEXT格式的insets
     */
    private static final Insets TEXT_INSETS = new Insets(39, 12, 17, 12);

    /**
     * TABLE格式的insets
     */
    private static final Insets TABLE_INSETS = new Insets(34, 7, 7, 7);

    /**
     * 标题区域的insets
     */
    private static final Insets TITLE_INSETS = new Insets(18, 20, 0, 10);

    /**
     * 装饰边框上方的渐变颜色
     */
    private static final Color TOP_GRADIENT = new Color(15198441);

    /**
     * 边框上方渐变的高度
     */
    private static final int GRADIENT_HEIGHT = 15;

    /**
     * 标题
     */
    private String title = null;

    /**
     * 样式
     */
    private Style style = Style.TEXT;

    /**
     * Selects the inset set returned by getBorderInsets.
     */
    public enum Style
    {
        TEXT, TABLE;
    }

    public TitleBorder(String title, Style style)
    {
        super();
        // A null or empty title is rejected at construction, so painting can always measure it.
        if (null == title || title.isEmpty())
        {
            throw new IllegalArgumentException("The title cannot be empty");
        }
        this.title = title;
        // The style is stored unchecked; getBorderInsets treats any value other than TEXT, null
        // included, as TABLE.
        this.style = style;
    }

    /**
     * 重写边框画法
     */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        // Non-Swing components get nothing painted, because the title is drawn through a
        // JComponent.
        if (!(component instanceof JComponent))
        {
            return;
        }

        JComponent jc = (JComponent) component;

        // 绘制顶部渐变色
        GradientPaint gradientPaint;
        gradientPaint = new GradientPaint(x, y, TOP_GRADIENT, x, GRADIENT_HEIGHT, Color.WHITE, false);
        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);

        g2d.setPaint(gradientPaint);
        // The gradient fades from the tint at the top to white over 15 pixels and is inset 2
        // pixels at the sides and 3 at the top.
        g2d.fillRect(x + 2, y + 3, width - 4, GRADIENT_HEIGHT);

        // 绘制标题
        Font font = IsmFontFactory.getBold12Font();
        FontMetrics fontMetrics = component.getFontMetrics(font);
        int length = fontMetrics.stringWidth(title);
        // The title background is the text width plus 20 pixels of left padding and 10 of right;
        // for example, a 60-pixel title gives 90.
        int titleBGLength = length + TITLE_INSETS.left + TITLE_INSETS.right;
        ImageIcon centerIcon = (ImageIcon) UIManager.getIcon("TitleBorder.centerBG");
        ImageIcon leftIcon = (ImageIcon) UIManager.getIcon("TitleBorder.leftBG");
        ImageIcon rightIcon = (ImageIcon) UIManager.getIcon("TitleBorder.rightBG");

        int bgStartX = x + 2;
        int bgStartY = y + 3;

        // 绘制标题背景
        fillTexture(g2d,
                leftIcon,
                bgStartX,
                bgStartY,
                leftIcon.getIconWidth(),
                leftIcon.getIconHeight());

        // The centre piece fills whatever the left and right images leave; with 90 total and
        // 10-pixel end images, it spans 70 pixels starting 10 pixels after bgStartX.
        fillTexture(g2d,
                centerIcon,
                bgStartX + leftIcon.getIconWidth(),
                bgStartY,
                titleBGLength - leftIcon.getIconWidth() - rightIcon.getIconWidth(),
                centerIcon.getIconHeight());

        // The right image sits at the end of the title background, at bgStartX + titleBGLength
        // minus its own width.
        fillTexture(g2d,
                rightIcon,
                titleBGLength - rightIcon.getIconWidth() + bgStartX,
                bgStartY,
                rightIcon.getIconWidth(),
                rightIcon.getIconHeight());

        graphics.setFont(font);
        graphics.setColor(UIManager.getColor("BoldFont.color"));
        // A disabled component gets its title in a darker shade of its background instead of the
        // bold-font colour.
        if (!component.isEnabled())
        {
            graphics.setColor(component.getBackground().darker());
        }
        // The text is placed 12 pixels right of the background start, using TEXT_INSETS.left for
        // every style, and 18 pixels down as its baseline.
        SwingUIUtil.drawString(jc, graphics, title, bgStartX + TEXT_INSETS.left, bgStartY + TITLE_INSETS.top);

        // 绘制边框
        Color innerColor = UIManager.getColor("Control.borderColor");
        graphics.setColor(innerColor);
        // Inner and outer rounded outlines with 5-pixel arcs, the outer one in translucent black
        // around the full bounds.
        graphics.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 5, 5);

        // 绘制外部边框
        Color outterColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
        graphics.setColor(outterColor);
        graphics.drawRoundRect(x, y, width - 1, height - 1, 5, 5);

        // 绘制内部边框
        graphics.setColor(Color.WHITE);
        graphics.drawLine(x + 4, y + 2, width - 8, 2);
    }

    /**
     * 图像平拼
     * 
     * @param g2
     * @param imgIcon
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private void fillTexture(Graphics2D g2, ImageIcon imgIcon, int x, int y, int width, int height)
    {
        // Copies the icon into a new ARGB image of the icon's size for use as a texture; a
        // zero-sized icon makes the BufferedImage constructor throw.
        BufferedImage bufferedImage = new BufferedImage(imgIcon.getIconWidth(),
                imgIcon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);

        Graphics graphics = bufferedImage.createGraphics();
        graphics.drawImage(imgIcon.getImage(), 0, 0, null);
        graphics.dispose();
        Rectangle anchor = new Rectangle(x, y, imgIcon.getIconWidth(), imgIcon.getIconHeight());
        // Anchoring the texture at (x, y) makes the tiling start at the rectangle's corner, so an
        // area wider than the icon repeats it from the left edge.
        Paint imgPaint = new TexturePaint(bufferedImage, anchor);
        g2.setPaint(imgPaint);
        g2.fillRect(x, y, width, height);
    }

    /**
     * 两种格式边框的宽度
     */
    @Override
    public Insets getBorderInsets(Component c)
    {
        // TEXT gives 39/12/17/12 and everything else 34/7/7/7 (top/left/bottom/right); the shared
        // static Insets is returned, so callers must not modify it.
        if (style == Style.TEXT)
        {
            return TEXT_INSETS;
        }
        return TABLE_INSETS;
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Copies the chosen inset set into the caller's object, so the shared constants stay
        // unchanged.
        Insets borderInsets = getBorderInsets(component);
        insets.top = borderInsets.top;
        insets.left = borderInsets.left;
        insets.bottom = borderInsets.bottom;
        insets.right = borderInsets.right;
        return insets;
    }
}
