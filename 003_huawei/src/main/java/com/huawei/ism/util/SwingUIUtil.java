package com.huawei.ism.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.math.MathContext;
import java.security.AccessController;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * swing工具类
 *
 */
public class SwingUIUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SwingUIUtil.class);

    /** 事件标识常量 */
    public static final int GRAB_EVENT_MASK = 0x80000000;

    /** 抗锯齿文本属性键 */
    public static final Object AA_TEXT_PROPERTY_KEY = new StringBuffer("AATextPropertyKey");

    public static final FontRenderContext AA_FRC = new FontRenderContext(null, true, false);

    /**
     * 创建适合系统托盘的图标
     * @param imageList 原始图标集合
     * @param w 图标宽度
     * @param h 图标高度
     * @return 伸缩后的图标
     */
    @SuppressWarnings({ "PMD.AvoidReassigningParameters", "PMD.MethodReturnsInternalArray" })
    public static BufferedImage getScaledIconImage(final List<Image> imageList, final int w, final int h)
    {

        // 传入的参数不合法, 返回null
        if (w == 0 || h == 0)
        {
            return null;
        }

        // 在imageList数组中, 寻找大小最合适的图标
        double bestSimilarity = 3;
        int bestWidth = 0;
        int bestHeight = 0;
        Image bestImage = null;

        // 按照原来图片的长宽比例，找出伸缩倍数最接近的图标, 无效的图标被忽略
        for (final Image image : imageList)
        {
            int iW = 0;
            int iH = 0;
            if (image == null)
            {
                LOGGER.error("SwingUIUtil.getScaledIconImage: Skipping the image passed into Java because it's null.");
                continue;
            }

            try
            {
                iW = image.getWidth(null);
                iH = image.getHeight(null);
            }
            catch (final RuntimeException e)
            {
                LOGGER.error("SwingUIUtil.getScaledIconImage: Perhaps the image passed into Java is broken. Skipping this icon.");
                continue;
            }

            // getWidth and getHeight give -1 while the size is not yet known; such icons and empty
            // ones are skipped.
            if (iW <= 0 || iH <= 0)
            {
                continue;
            }

            // 保证最终图片的长宽在指定范围内
            final double factor = Math.min((double) w / (double) iW, (double) h / (double) iH);

            // 最终图片在toolkit中的大小
            int adjW = 0;
            int adjH = 0;

            // The result is read by index: 1 is the width, 2 the height and 3 the scale penalty,
            // each turned back from its boxed value through toString.
            Object[] params = getParams(factor, iW, iH);

            adjW = Integer.valueOf(params[1].toString());

            adjH = Integer.valueOf(params[2].toString());

            double scaleMeasure = Double.valueOf(params[3].toString());

            // 图标合适度（数值小的较优, 0最优）
            // 包括图标放大和缩小的因素在内
            double similarity = (((double) w - (double) adjW) / (double) w) + (((double) h - (double) adjH) / (double) h)
                    + scaleMeasure;

            // 选择结果较优的伸缩图标
            if (similarity < bestSimilarity)
            {
                bestSimilarity = similarity;
                bestImage = image;
                bestWidth = adjW;
                bestHeight = adjH;
            }

            // 长宽比是1:1, 伸缩倍率是整数倍 , 这样就很完美了
            if (similarity == 0.0)
            {
                break;
            }
        }

        // 复制bestImage到一个w * h的透明图像上
        return degradeForgetScaledIconImage(bestImage, w, h, bestWidth, bestHeight);

    }

    /**
     * Snaps the raw factor to a preferred step and returns the snapped factor, the scaled size and
     * a penalty; the size never exceeds factor times the original.
     */
    @SuppressWarnings("PMD.AvoidReassigningParameters")
    private static Object[] getParams(final double factor, final int iW, final int iH)
    {
        double scaleMeasure = 1.0;
        int adjW = 0;
        int adjH = 0;
        double no = factor;

        if (no >= 2.0)
        {
            // 图标需要放大2倍或更多, 只取整数倍, 效果比较好
            no = Math.floor(no);
            adjW = iW * (int) no;
            adjH = iH * (int) no;
            // similarity得分0~1
            scaleMeasure = 1.0 - (0.5 / no);
        }
        else if (no >= 1.0)
        {
            // 图标需要放大1~2倍, 无需放大，效果还行
            no = 1.0;
            adjW = iW;
            adjH = iH;
            scaleMeasure = 0;
        }
        else if (no >= 0.75)
        {
            // 图标需要缩小1~1.33倍
            no = 0.75;
            // Integer division truncates, so a width of 21 becomes 15.
            adjW = iW * 3 / 4;
            adjH = iH * 3 / 4;
            // similarity得分0.3
            scaleMeasure = 0.3;
        }
        else if (no >= 0.6666)
        {
            // 图标需要缩小1.33~1.5倍
            no = 0.6666;
            adjW = iW * 2 / 3;
            adjH = iH * 2 / 3;
            // similarity得分0.33
            scaleMeasure = 0.33;
        }

        else
        {
            // 缩小的倍率是1 / no
            BigDecimal bigDecimal = new BigDecimal("1.0");
            BigDecimal divisor = new BigDecimal(no);
            // Dividing to 16 significant digits keeps a quotient that should be a whole number,
            // such as 1 / (16 / 48.0), from being lifted to the next integer by the ceil below.
            double tmp = bigDecimal.divide(divisor, MathContext.DECIMAL64).doubleValue();
            // 整数情况，0.5 ,0.3333 , 0.25, 0.2, 0.1666, 0.14286...
            // 余下情况，0.4，0.375，
            tmp = Math.ceil(tmp);
            no = 1.0 / tmp;
            adjW = (int) Math.round(iW / tmp);
            adjH = (int) Math.round(iH / tmp);
            // similarity得分0.5~1
            scaleMeasure = 1.0 - (1.0 / tmp);
        }

        Object[] params = new Object[4];

        params[0] = no;
        params[1] = adjW;
        params[2] = adjH;
        params[3] = scaleMeasure;
        return params;
    }

    /**
     * 设置窗口背景是否透明
     * @param window 窗口
     * @param isOpaque 状态
     */
    @SuppressWarnings({ "static-method", "PMD.ClassCastExceptionWithToString",
            "PMD.AvoidReassigningParameters", "PMD.LooseCoupling" })
    public static void setWindowOpaque(Window window, boolean isOpaque)
    {
       // Only the alpha changes; the red, green and blue of the current background are kept.
       Color color = window.getBackground();
        if (color == null)
        {
            // A missing background is treated as transparent black.
            color = new Color(0, 0, 0, 0);
        }

        window.setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue(), isOpaque ? 255 : 0));

    }

    /**
     * 从UIManager获取布尔值
     * @param jcomp 组件
     * @param key 键值
     * @param defaultValue 默认
     * @return 结果
     */
    public static boolean getBoolean(JComponent jcomp, String key, boolean defaultValue)
    {
        Object value = UIManager.get(key, jcomp.getLocale());
        // A missing key or a value that is not a Boolean gives defaultValue.
        if ((value != null) && (value instanceof Boolean))
        {
            //PMD注释警告：规则 AvoidUnBoxingRule 描述 Avoids the boxing and unboxing during result (or parameter passing)
            return (Boolean) value;
        }
        return defaultValue;

    }

    /**
     * 创建适合系统托盘的图标
     * @param bestImage 最佳图标
     * @param w 图标宽度
     * @param h 图标高度
     * @param bestWidth 图标宽度
     * @param bestHeight 图标高度
     * @return 伸缩后的图标
     */
    @SuppressWarnings("PMD.AvoidReassigningParameters")
    public static BufferedImage degradeForgetScaledIconImage(Image bestImage, int w, int h, int bestWidth,
            int bestHeight)
    {

        // A null image means no usable icon was found, so there is nothing to draw.
        if (bestImage == null)
        {
            return null;
        }

        // 最终结果的图片
        final BufferedImage icon = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D graph = icon.createGraphics();

        // 设置图片的质量
        graph.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        try
        {
            // 把原图放到透明背景的正中央

            int x = ((w - bestWidth) / 2);
            int y = ((h - bestHeight) / 2);
            LOGGER.error("WWindowPeer.getScaledIconData() result : w : " + bestWidth + " h : " + bestHeight + " iW : "
                    + bestImage.getWidth(null) + " iH : " + bestImage.getHeight(null) + " adjW : " + bestWidth
                    + " adjH : " + bestHeight + " x : " + x + " y : " + y);
            graph.drawImage(bestImage, x, y, bestWidth, bestHeight, null);
        }
        finally
        {
            // Disposed in finally so the graphics context is freed even if drawing throws.
            graph.dispose();
        }

        return icon;
    }

    /**
     * Drawing utilities for components.
     * @param c JComponent source
     * @param g Graphics to draw with
     * @param fnt The font to draw with
     * @return the a FontMetrics object
     */
    @SuppressWarnings("static-method")
    public static FontMetrics getFontMetrics(JComponent c, Graphics g, Font fnt)
    {
        if (null != c)
        {
            // Without a component, metrics come from the default toolkit.
            return c.getFontMetrics(fnt);
        }

        return Toolkit.getDefaultToolkit().getFontMetrics(fnt);
    }

    /**
     * Gets the FontMetrics for the current Font
     * of the passed-in graphics object.
     * @param c JComponent source
     * @param g Graphics object to get FontMetrics from
     * @return the a FontMetrics object
     * @see #getFontMetrics(JComponent c, Graphics g, Font f);
     */
    public static FontMetrics getFontMetrics(JComponent c, Graphics g)
    {
        // g must not be null, since its current font is read.
        return getFontMetrics(c, g, g.getFont());
    }

    /**
     * Clips the passed in String to the space provided.
     * @param c JComponent source
     * @param fm the FontMetrics needed to measure the String width
     * @param string the String to check, and clip if necessary
     * @param availTextWidth The amount of space that the String can be drawn into.
     * @return the clipped String.
     * @see #clipString(JComponent c, FontMetrics fm, String string, int availTextWidth)
     */
    @SuppressWarnings("static-method")
    public static String clipStringIfNecessary(JComponent c, FontMetrics fm, String string, int availTextWidth)
    {
        // A null or empty string yields an empty string.
        if ((string == null) || string.equals(""))
        {
            return "";
        }

        final int textWidth = stringWidth(c, fm, string);
        if (textWidth > availTextWidth)
        {
            // Only strings wider than the space are clipped; others come back unchanged.
            return clipString(c, fm, string, availTextWidth);
        }

        return string;
    }

    /**
     * Returns the width of the passed in String.
     * @param c component that will display the string
     * @param fm the FontMetrics used to measure the width of the String.
     * @param string the String whose width is being measured.
     * @return the width of the passed in String.
     */
    @SuppressWarnings("static-method")
    public static int stringWidth(JComponent c, FontMetrics fm, String string)
    {
        return fm.stringWidth(string);
    }

    /**
     * Clips the passed in String to the space provided.  NOTE: this assumes
     * the string does not fit, and will be clipped.
     * @param c component that will display the string
     * @param fm the FontMetrics used to measure the width of the String.
     * @param string the String to check, and clip if necessary
     * @param availTextWidth The amount of space that the String can be drawn into.
     * @return the clipped String.
     */
    @SuppressWarnings("static-method")
    public static String clipString(final JComponent c, final FontMetrics fm, final String string,
            final int availTextWidth)
    {
        String clipString = "...";
        // The width starts with the ellipsis so the clipped text plus "..." stays within
        // availTextWidth.
        int width = stringWidth(c, fm, clipString);
        int nChars = 0;
        final int max = string.length();

        for (; nChars < max; nChars++)
        {
            width += fm.charWidth(string.charAt(nChars));
            if (width > availTextWidth)
            {
                break;
            }
        }
        // If even the ellipsis does not fit, no characters are kept and the result is "...".
        clipString = string.substring(0, nChars) + clipString;
        return clipString;
    }

    /**
     *  Draws a String and underlines the character at the given index.
     * @param c component that will display the string
     * @param g graphics to draw with
     * @param text the string to render
     * @param underlinedIndex the index of the character to underline or -1 if none
     * @param x x coordinate
     * @param y y coordinate
     * @see #drawString(JComponent c, Graphics g, String text, int x, int y)
     */
    @SuppressWarnings("static-method")
    public static void drawStringUnderlineCharAt(JComponent c, Graphics g, String text, int underlinedIndex, int x,
            int y)
    {
        drawString(c, g, text, x, y);
        // An index of -1 or past the end draws the text without an underline.
        if ((underlinedIndex >= 0) && (underlinedIndex < text.length()))
        {
            final FontMetrics fm = g.getFontMetrics();
            final int underlineRectX = x + stringWidth(c, fm, text.substring(0, underlinedIndex));
            final int underlineRectY = y;
            final int underlineRectWidth = fm.charWidth(text.charAt(underlinedIndex));
            final int underlineRectHeight = 1;
            // The underline is one pixel high, one pixel below the baseline, and spans only the
            // width of that character.
            g.fillRect(underlineRectX, underlineRectY + 1, underlineRectWidth, underlineRectHeight);
        }
    }

    /**
     * 基本工具类
     * 绘制文本，按“swing.aatext”设置启用平滑渲染
     * @param c 调用的component
     * @param g 传入的图形绘制器
     * @param text 传入的文本资源
     * @param x text的x轴坐标
     * @param y text的y轴坐标
     */
    @SuppressWarnings({ "static-method", "PMD.AvoidReassigningParameters" })
    public static void drawString(JComponent c, Graphics g, String text, int x, int y)
    {
        if ((text == null) || (text.length() <= 0))
        {
            return;
        }
        if (drawTextAntialiased() && (g instanceof Graphics2D))
        {
            Graphics2D g2 = (Graphics2D) g;
            Object oldAAValue = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            // The previous hint is put back so the caller's Graphics keeps its own setting.
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.drawString(text, x, y);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldAAValue);
        }
        else
        {
            g.drawString(text, x, y);
        }
    }

    // 获取属性的key的值
    private static final boolean AA_TEXT;
    private static final boolean AA_TEXT_DEFINED;

    // 静态初始化
    static
    {
        // The property is read once when the class loads; later changes to it are ignored.
        final Object aa = AccessController.doPrivileged(new GetPropertyPriviAction("swing.aatext"));
        AA_TEXT_DEFINED = (aa != null);
        AA_TEXT = "true".equals(aa);
    }

    /**
     * 查看是否启用平滑渲染文本属性
     * 获取“swing.aatext”设置，确定是否应该启用平滑渲染文本
     * @return 是否启用平滑渲染文本
     */
    private static boolean drawTextAntialiased()
    {
        // Antialiasing is used only when swing.aatext is set to "true".
        return !AA_TEXT_DEFINED ? false : AA_TEXT;
    }

    /**
     * 返回Graphics2D对象
     * @param g 如果传入的是一个Graphics2D 转换为Graphics2D
     * @return Graphics2D对象
     */
    @SuppressWarnings("static-method")
    public static Graphics2D getGraphics2D(Graphics g)
    {
        if (g instanceof Graphics2D)
        {
            return (Graphics2D) g;
        }
        // Callers get null for any Graphics that is not a Graphics2D.
        return null;
    }

}
