package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;
import com.huawei.ism.ui.swing.plaf.armor.ArmorLookAndFeel;
import com.huawei.ism.ui.swing.plaf.unify.UnifyLookAndFeel;
import com.huawei.ism.util.CommonUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.awt.image.VolatileImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Auxiliary components.
 */
public final class IsmPlafUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmPlafUtils.class);

    private static Locale locale = null;

    private static Robot robot = null;

    private static Kernel kernel = null;

    private static final int MATRIX = 3;

    static {
        try {
            // No Robot can exist in a headless environment, so robot stays null there.
            // captureScreen then falls back to a plain fill.
            if (!GraphicsEnvironment.isHeadless()) {
                robot = new Robot();
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        if (kernel == null) {
            float[] elements = new float[MATRIX * MATRIX];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = 0.1f;
            }
            // 取巧算法
            int mid = MATRIX - 1;
            // With MATRIX at 3, index mid*mid is 4, the centre of the 3×3 kernel. The weights sum
            // to 8×0.1 + 0.2 = 1.0, so the blur keeps overall brightness.
            elements[mid * mid] = 0.2f;
            kernel = new Kernel(MATRIX, MATRIX, elements);
        }

    }

    /**
     * Enum for skin color type.
     */
    public enum LAFStyle {
        /** Armor look and feel. */
        armor,
        /** Blue. */
        blue,
        /** Unify look and feel. */
        unify
    }

    /**
     * Enum for OEM Venders.
     */
    public enum OEMVender {
        Huawei
    }

    /**
     * Get the OEM Vender instance.
     *
     * @return Get the OEM Vender instance.
     */
    public static OEMVender getOEMVender() {
        String vender = System.getProperty("VENDER");
        if (null == vender || vender.trim().length() <= 0) {
            vender = "Huawei";
        }

        // valueOf is case-sensitive and throws IllegalArgumentException for any name other than
        // the enum constants. A blank or missing property falls back to "Huawei".
        return OEMVender.valueOf(vender);
    }

    /**
     * Get the skin color type.
     *
     * @return Return the skin color type.
     */
    public static LAFStyle getLAFStyle() {
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (laf instanceof ArmorLookAndFeel) {
            return LAFStyle.armor;

        } else if (laf instanceof UnifyLookAndFeel) {
            return LAFStyle.unify;

        } else {
            return LAFStyle.blue;
        }

    }

    /**
     * Judge armor skin style.
     *
     * @return Return true if skin color is armor.
     */
    public static boolean isArmorStyle() {
        return LAFStyle.armor == getLAFStyle();
    }

    /**
     * Judge unify skin style.
     *
     * @return Return true if skin color is unify.
     */
    public static boolean isUnifyStyle() {
        return LAFStyle.unify == getLAFStyle();
    }

    /**
     * Judge blue skin style.
     *
     * @return Return true if skin color is blue.
     */
    public static boolean isBlueStyle() {
        return LAFStyle.blue == getLAFStyle();
    }

    /**
     * Judge the component left to right.
     *
     * @param component
     *            the component.
     * @return Return true if the components are oriented from left to right.
     */
    public static boolean isLeftToRight(Component component) {
        return component.getComponentOrientation().isLeftToRight();
    }

    /**
     * Judge chinese local environment.
     *
     * @return Return true if is chinese environment.
     */
    public static boolean isChineseLocal() {
        // setLocale must have been called first. Until then getLocale returns null and this call
        // throws.
        return getLocale().getLanguage().equalsIgnoreCase("zh");
    }

    /**
     * Set <code>Local</code> proxy.
     *
     * @param local
     *            : Locale to set the proxy.
     */
    public static void setLocale(Locale local) {
        locale = local;
    }

    /**
     * Get <code>Local</code> proxy.
     *
     * @return Return the Locale instance object.
     */
    public static Locale getLocale() {
        return locale;
    }

    /**
     * Returns the object in the Integer type.
     *
     * @param key
     *            : the key of UIDefaults.
     * @param defaultValue
     *            : default if the given key don't exist.
     * @return Return the object in the Integer type.
     */
    public static int getInt(Object key, int defaultValue) {
        Object value = UIManager.get(key);
        if (value instanceof Integer) {
            return ((Integer) value).intValue();

        } else if (value instanceof String) {
            try {
                // A string value is parsed. If it is not a number, the error is logged and the
                // default is returned.
                return Integer.parseInt((String) value);
            } catch (NumberFormatException nfe) {
                LOGGER.error("", nfe);
            }
        }
        return defaultValue;
    }

    /**
     * Modify the alpha data of the <code>Color</code>.
     *
     * @param col
     *            : the <code>Color</code> object to set.
     * @param alpha
     *            : the alpha data need to mix in.
     * @return Return a Color object.
     */
    public static Color mixAlpha(Color col, int alpha) {
        return new Color(col.getRed(), col.getGreen(), col.getBlue(), alpha);
    }

    /**
     * Gets the shadow popup factory.
     *
     * @return Gets the shadow popup factory.
     */
    public static PopupFactory getShadowPopupFactory() {
        return new ShadowPopupFactory();
    }

    /**
     * Captures a portion of the screen.
     *
     * @param rect
     *            : the rectangle.
     * @param transpareny
     *            : the transpareny.
     * @return Returns the screen capture.
     */
    public static BufferedImage captureScreen(Rectangle rect, int transpareny) {
        BufferedImage img = null;

        try {
            // If robot is null or capturing fails, the Throwable is caught and a white image with
            // the requested alpha is returned instead. The result is never null.
            img = robot.createScreenCapture(rect);
        } catch (Throwable ex) {
            int w = rect.width;
            int h = rect.height;

            img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

            Graphics g = img.getGraphics();
            g.setColor(mixAlpha(Color.WHITE, transpareny));
            g.fillRect(0, 0, w, h);
            g.dispose();
        }

        return img;
    }

    /**
     * Blur image effect.
     *
     * @param source
     *            : the image need to blur.
     * @param level
     *            : the level of blur effect.
     * @return Returns the buffered Image.
     */
    public static BufferedImage blurImage(BufferedImage source, int level) {
        int width = source.getWidth();
        int height = source.getHeight();
        BufferedImage bluredScreen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        BufferedImage des = source.getSubimage(0, 0, width, height);
        BufferedImage src = source.getSubimage(0, 0, width, height);

        // EDGE_NO_OP copies the 1-pixel border unchanged, because the 3×3 kernel cannot cover
        // those pixels.
        ConvolveOp cop = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);

        // Each pass blurs once more. A level of 0 or less returns an unblurred copy of the source.
        for (int i = 0; i < level; i++) {
            des = cop.filter(src, des);
        }
        Graphics g = bluredScreen.getGraphics();
        g.drawImage(des, 0, 0, null);

        return bluredScreen;
    }

    /**
     * Fills the selection with the default color.
     *
     * @param c
     *            : the component.
     * @param graphics
     *            : the Graphics.
     * @param xx
     *            : the horizontal position.
     * @param yy
     *            : the vertical position.
     * @param ww
     *            : the width.
     * @param hh
     *            : the height.
     * @param reverse
     *            : the flag if not use current color to fill.
     */
    public static void fillSelectionBG(Component c, Graphics graphics, int xx, int yy, int ww, int hh, boolean reverse) {
        graphics.setColor(UIManager.getColor("IsmTheme.selectionBGGradientBG"));
        graphics.fillRect(xx, yy, ww, hh);
    }

    /**
     * Fills the selection with the current color.
     *
     * @param c
     *            : position of the cursor at the begin area.
     * @param graphics
     *            : Graphics object base on the definite component of the UI.
     * @param xx
     *            : position of the cursor at the begin area.
     * @param yy
     *            : position of the cursor at the begin area.
     * @param ww
     *            : width of the selection area.
     * @param hh
     *            : height of the selection area.
     * @param reverse
     *            : the reverse flag of the gradient.
     */
    public static void fillSelectionCover(Component c, Graphics graphics, int xx, int yy, int ww, int hh,
            boolean reverse) {
        Color cs = UIManager.getColor("IsmTheme.selectionBGGradientStart");
        Color ce = UIManager.getColor("IsmTheme.selectionBGGradientEnd");

        // A reversed gradient is derived from the end color, then brightness and saturation are
        // adjusted in sequence. Each step reads the result of the one before it.
        if (reverse) {
            cs = modifyBrightness(ce, 80);
            ce = modifyBrightness(cs, 130);
            cs = modifySaturation(cs, 120);
            ce = modifySaturation(ce, 80);
        }

        GradientPaint grad = new GradientPaint(xx, yy, cs, xx, yy + hh, ce);

        Graphics2D g2D = CommonUtil.convertObject(graphics, Graphics2D.class);
        g2D.setPaint(grad);
        g2D.fillRect(xx, yy, ww, hh);
    }

    /**
     * Modify alpha value of the <code>Color</code>.
     *
     * @param color
     *            : the <code>Color</code> object to set.
     * @param ratio
     *            : the alpha value ratio to mix in.
     * @return Return a color with modified alpha.
     */
    public static Color modifyAlpha(Color color, int ratio) {
        // The ratio is a percentage: alpha 200 at ratio 150 gives 300, which is clamped to 255.
        // Only the upper bound is clamped; a negative ratio produces an alpha that the Color
        // constructor rejects.
        int aa = color.getAlpha() * ratio / 100;
        if (aa > 255) {
            aa = 255;
        }

        return mixAlpha(color, aa);
    }

    /**
     * Modify saturation value of the <code>Color</code> HSB.
     *
     * @param color
     *            : the <code>Color</code> object to set.
     * @param ratio
     *            : the saturation ratio to mix in.
     * @return Return a color with modified type of HSB.
     */
    public static Color modifySaturation(Color color, int ratio) {
        int red;
        int green;
        int blue;
        int alpha;
        float hue;
        float saturation;
        float brightness;
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
        alpha = color.getAlpha();

        float[] hsb = new float[MATRIX];
        Color.RGBtoHSB(red, green, blue, hsb);

        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];

        // The ratio is a percentage of the HSB saturation and is capped at 1.0. For example, 0.6
        // at 120 gives 0.72. The original alpha is reapplied afterwards, because getHSBColor
        // returns an opaque color.
        saturation = saturation * ratio / 100;

        if (saturation > 1.0f) {
            saturation = 1.0f;
        }

        Color modifiedColor = Color.getHSBColor(hue, saturation, brightness);

        return mixAlpha(modifiedColor, alpha);
    }

    /**
     * Modify brightness value of the <code>Color</code> HSB.
     *
     * @param color
     *            : the <code>Color</code> object to set.
     * @param ratio
     *            : the brightness ratio to mix in.
     * @return Return a color with modified type of HSB.
     */
    public static Color modifyBrightness(Color color, int ratio) {
        int red;
        int green;
        int blue;
        int alpha;
        red = color.getRed();
        green = color.getGreen();
        blue = color.getBlue();
        alpha = color.getAlpha();
        float[] hsb = new float[MATRIX];
        Color.RGBtoHSB(red, green, blue, hsb);

        float hue = hsb[0];
        float saturation = hsb[1];
        float brightness = hsb[2];

        // The ratio is a percentage of the HSB brightness and is capped at 1.0. For example, 0.5
        // at 80 gives 0.4. Alpha is carried over as in modifySaturation.
        brightness = brightness * ratio / 100;

        if (brightness > 1.0f) {
            brightness = 1.0f;
        }

        Color modifiedColor = Color.getHSBColor(hue, saturation, brightness);
        return mixAlpha(modifiedColor, alpha);
    }

    /**
     * Draws Button border.
     *
     * @param style
     *            : ismButtonStyleModel.
     * @param state
     *            : the button state.
     * @param graphics
     *            : the Graphics object.
     * @param area
     *            : the rectangle.
     * @param round
     *            : the round flag.
     */
    public static void drawButtonBorder(IsmButtonStyle style, ButtonState state, Graphics graphics, Rectangle area,
            boolean round) {
        // NONE draws nothing at all. That covers disabled toolbar buttons and idle rollover-only
        // buttons.
        if (state == ButtonState.NONE) {
            return;
        }

        Color oldColor = graphics.getColor();

        Color edgeColor = style.getBorderColor(state);
        graphics.setColor(edgeColor);

        // Top border
        graphics.fillRect((int) area.getX() + 1 + 1, (int) area.getY(), area.width - 2 - 2, 1);
        // Left border
        graphics.fillRect((int) area.getX(), (int) area.getY() + 1 + 1, 1, area.height - 2 - 2);
        // Bottom border
        graphics.fillRect((int) area.getX() + 1 + 1, (int) area.getY() + area.height - 1, area.width - 2 - 2, 1);
        // Right border
        graphics.fillRect((int) area.getX() + area.width - 1, (int) area.getY() + 1 + 1, 1, area.height - 2 - 2);

        // A default button uses its UI colors for both inner borders and gains an extra rectangle
        // 2 pixels inside.
        if (state == ButtonState.DEFAULT) {
            Color innerBorderColorLU = UIManager.getColor("Button.defaultOutterBorderColor");
            Color innerBorderColorRD = innerBorderColorLU;

            drawButtonInnerBorder(graphics, innerBorderColorLU, innerBorderColorRD, (int) area.getX(),
                    (int) area.getY(), area.width, area.height);

            // Default Button inner border
            graphics.setColor(UIManager.getColor("Button.defaultInnerBorderColor"));
            graphics.drawRect((int) area.getX() + 2, (int) area.getY() + 1 + 1, area.width - 4 - 1,
                    area.height - 4 - 1);
        } else {
            Color innerBorderColorLU = style.getInnerBorderColorLU(state);
            Color innerBorderColorRD = style.getInnerBorderColorRD(state);

            drawButtonInnerBorder(graphics, innerBorderColorLU, innerBorderColorRD, (int) area.getX(),
                    (int) area.getY(), area.width, area.height);
        }

        Color cornerColor = style.getBorderCornerColor(state);
        graphics.setColor(cornerColor);
        // The corner color is set on the Graphics because the private drawBorderStyle paints in
        // the current color.
        drawBorderStyle(graphics, (int) area.getX(), (int) area.getY(), area.width, area.height, round);

        graphics.setColor(oldColor);
    }

    /**
     * Set default maximized bounds, excluding the screen insets.
     *
     * @param frame
     *            : the frame need to bound.
     */
    public static void setFrameMaxBounds(Frame frame) {
        if (frame != null) {
            GraphicsConfiguration gc = frame.getGraphicsConfiguration();
            if (null != gc) {
                Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
                Rectangle screenBounds = gc.getBounds();
                // The maximized bounds are the screen size minus the taskbar or other insets,
                // placed at the inset origin.
                screenBounds.setLocation(screenInsets.left, screenInsets.top);
                screenBounds.width -= (screenInsets.left + screenInsets.right);
                screenBounds.height -= (screenInsets.top + screenInsets.bottom);

                frame.setMaximizedBounds(screenBounds);
            }
        }
    }

    /**
     * <p>
     * Draws a armor button border.
     * </p>
     *
     * @param style
     *            : ismButtonStyle.
     * @param state
     *            : the button state.
     * @param graphics
     *            : the Graphics object.
     * @param area
     *            : the rectangle.
     * @param round
     *            : the round flag.
     */
    public static void drawArmorButtonBorder(IsmButtonStyle style, ButtonState state, Graphics graphics, Rectangle area,
            boolean round) {

        if (state == ButtonState.NONE) {
            return;
        }

        Color edgeColor = style.getBorderColor(state);
        Color cornerColor = style.getBorderCornerColor(state);

        if (state == ButtonState.DEFAULT) {
            Color borderColor = UIManager.getColor("Button.defaultOutterBorderColor");
            cornerColor = borderColor;
            edgeColor = borderColor;
        }

        drawBorderStyle(graphics, edgeColor, cornerColor, area, round);

    }

    /**
     * <p>
     * Draw the border style of the button.
     * </p>
     *
     * @param graphics
     *            : the Graphics object.
     * @param edgeColor
     *            : color of the edges of the button.
     * @param cornerColor
     *            : corner color of the button.
     * @param area
     *            : the rectangle.
     * @param round
     *            : the round flag.
     */
    public static void drawBorderStyle(Graphics graphics, Color edgeColor, Color cornerColor, Rectangle area,
            boolean round) {
        Color oldColor = graphics.getColor();

        graphics.setColor(edgeColor);
        // Top border
        graphics.fillRect((int) area.getX() + 2, (int) area.getY(), area.width - 4, 1);
        // Left border
        graphics.fillRect((int) area.getX(), (int) area.getY() + 2, 1, area.height - 4);
        // Bottom border
        graphics.fillRect((int) area.getX() + 2, (int) area.getY() + area.height - 1, area.width - 4, 1);
        // Right border
        graphics.fillRect((int) area.getX() + area.width - 1, (int) area.getY() + 2, 1, area.height - 4);

        graphics.setColor(cornerColor);
        drawBorderStyle(graphics, (int) area.getX(), (int) area.getY(), area.width, area.height, round);

        graphics.setColor(oldColor);
    }

    /**
     * Draws the corners of the border in the current color.
     *
     * @param graphics
     *            : the Graphics object base on the definite component of the UI.
     * @param xx
     *            : position of the cursor at the begin area.
     * @param yy
     *            : position of the cursor at the begin area.
     * @param ww
     *            : width of the selection area.
     * @param hh
     *            : height of the selection area.
     * @param round
     *            : round border flag.
     */
    private static void drawBorderStyle(Graphics graphics, int xx, int yy, int ww, int hh, boolean round) {
        Color oldColor = graphics.getColor();

        if (round) {
            // Rounded corners are drawn at 70% of the current alpha, which softens the corner
            // pixels against the edges.
            graphics.setColor(modifyAlpha(oldColor, 70));

            // Left top
            graphics.fillRect(xx, yy + 1, 2, 1);
            graphics.fillRect(xx + 1, yy, 1, 2);

            // Left bottom
            graphics.fillRect(xx, yy + hh - 2, 2, 1);
            graphics.fillRect(xx + 1, yy + hh - 2, 1, 2);

            // Right bottom
            graphics.fillRect(xx + ww - 2, yy + hh - 2, 2, 1);
            graphics.fillRect(xx + ww - 2, yy + hh - 2, 1, 2);

            // Right top
            graphics.fillRect(xx + ww - 2, yy + 1, 2, 1);
            graphics.fillRect(xx + ww - 2, yy, 1, 2);
        } else {
            // left top
            graphics.fillRect(xx, yy, 2, 1);
            graphics.fillRect(xx, yy, 1, 2);

            // left bottom
            graphics.fillRect(xx, yy + hh - 2 + 1, 2, 1);
            graphics.fillRect(xx, yy + hh - 2, 1, 2);

            // right bottom
            graphics.fillRect(xx + ww - 2, yy + hh - 2 + 1, 2, 1);
            graphics.fillRect(xx + ww - 2 + 1, yy + hh - 2, 1, 2);

            // right top
            graphics.fillRect(xx + ww - 2, yy, 2, 1);
            graphics.fillRect(xx + ww - 2 + 1, yy, 1, 2);
        }
        // The caller's color is restored, as the public border methods expect.
        graphics.setColor(oldColor);
    }

    /**
     * Draw Inner border of Button.
     *
     * @param g
     *            : the Graphics object base on the definite component of the UI.
     * @param colorLU
     *            : color of the left corner of the button.
     * @param colorRD
     *            : color of the right corner of the button.
     * @param x
     *            : position of the cursor at the begin area.
     * @param y
     *            : position of the cursor at the begin area.
     * @param w
     *            : width of the selection area.
     * @param h
     *            : height of the selection area.
     */
    public static void drawButtonInnerBorder(Graphics g, Color colorLU, Color colorRD, int x, int y, int w, int h) {
        Color oldColor = g.getColor();

        // ============ Top Left Corner =================//
        g.setColor(colorLU);

        // Draws the horizontal line of the button.
        g.fillRect(x + 1, y + 1, w - 2, 1);

        // Draws the vertical line of the button.
        g.fillRect(x + 1, y + 1, 1, h - 2);

        // ============= Bottom Right Corner ================//
        g.setColor(colorRD);

        // Draws the bottom line of the button.
        g.fillRect(x + 1, y + h - 3 + 1, w - 2, 1);

        // Draws the right line of the button.
        g.fillRect(x + w - 3 + 1, y + 1, 1, h - 2);

        g.setColor(oldColor);

    }

    /**
     * Judge the button if is in toolbar.
     *
     * @param button
     *            : the button to judge.
     * @return Return status that the button if on toolbar.
     */
    public static boolean isButtonOnToolBar(AbstractButton button) {
        if (button instanceof ToolBarButton) {
            return true;

        } else if (button.getParent() instanceof JToolBar) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * Returns the button state.
     *
     * @param button
     *            : the button.
     * @return Return a enum which means the state of the button.
     */
    public static ButtonState getButtonState(AbstractButton button) {
        ButtonModel model = button.getModel();
        ButtonState state = ButtonState.NONE;

        // Disabled buttons on a toolbar get NONE, so they draw no border at all. Disabled buttons
        // elsewhere get DISABLED.
        if (!model.isEnabled()) {
            if (!isButtonOnToolBar(button)) {
                state = ButtonState.DISABLED;
            }

            return state;
        }

        if (model.isPressed()) {
            state = ButtonState.PRESSED;

        } else if (model.isRollover()) {
            state = ButtonState.ROLLOVER;

        } else {

            // An idle toolbar button shows a border only while selected. An idle button elsewhere
            // always shows NORMAL, or DEFAULT if it is the root pane's default button.
            if (isButtonOnToolBar(button)) {
                if (model.isSelected()) {
                    state = ButtonState.SELECTED;
                }

            } else {
                state = ButtonState.NORMAL;
                if (button instanceof JButton && ((JButton) button).isDefaultButton()) {
                    state = ButtonState.DEFAULT;
                }
            }
        }

        return state;
    }

    /**
     * Returns the rollover button state.
     *
     * @param button
     *            : the button.
     * @return Return a enum which means the state of the button.
     */
    public static ButtonState getRolloverButtonState(AbstractButton button) {
        ButtonModel buttonModel = button.getModel();
        ButtonState state = ButtonState.NONE;

        if (buttonModel.isEnabled()) {
            if (buttonModel.isPressed()) {
                state = ButtonState.PRESSED;

            } else if (buttonModel.isRollover()) {
                state = ButtonState.ROLLOVER;
            } else if (button.hasFocus()) {
                state = ButtonState.ROLLOVER;
            }
        }

        return state;
    }

    /**
     * Paints a focus border for a component of the UI.
     *
     * @param g
     *            : the graphics object hase been ready to draw on the component.
     * @param area
     *            : the rectangle area need to draw the focus.
     * @param r1
     *            : the first radius of rounded corner.
     * @param r2
     *            : the second radius of rounded corner.
     * @param color
     *            : the focus color.
     */
    public static void paintFocus(Graphics g, Rectangle area, int r1, int r2, Color color) {

        paintFocus(g, area, r1, r2, 2.0f, color);
    }

    /**
     * Paints a focus border for a component of the UI.
     *
     * @param graphics
     *            : the graphics object hase been ready to draw on the component.
     * @param area
     *            : the rectangle area need to draw the focus.
     * @param r1
     *            : the first radius of rounded corner.
     * @param r2
     *            : the second radius of rounded corner.
     * @param grosor
     *            : the border stroke.
     * @param color
     *            : the focus color.
     */
    public static void paintFocus(Graphics graphics, Rectangle area, int r1, int r2, float grosor, Color color) {
        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke oldStroke = g2d.getStroke();

        g2d.setColor(color);

        g2d.setStroke(new BasicStroke(grosor));

        // With both radii zero a plain rectangle is drawn at full size. The rounded shape is
        // shrunk by 1 so its stroke stays inside the area.
        if (r1 == 0 && r2 == 0) {
            graphics.drawRect((int) area.getX(), (int) area.getY(), area.width, area.height);
        } else {
            graphics.drawRoundRect((int) area.getX(), (int) area.getY(), area.width - 1, area.height - 1, r1, r2);
        }

        g2d.setStroke(oldStroke);
        // The stroke is restored, but antialiasing is set back to the default rather than to the
        // caller's earlier value.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }

    /**
     * Fills in a particular area with texture.
     *
     * @param component
     *            : the component need to fill texture.
     * @param g2
     *            : the Graphics object base on the definite component of the UI.
     * @param img
     *            : the image used as texture.
     * @param area
     *            : the specified area.
     */
    public static void fillTexture(Component component, Graphics2D g2, ImageIcon img, Rectangle area) {
        BufferedImage buff = createBufferedImage(img, component);

        // The texture tile is anchored at the area's top-left corner, so the pattern starts
        // aligned there rather than at the origin.
        Rectangle anchor = new Rectangle((int) area.getX(), (int) area.getY(), img.getIconWidth(), img.getIconHeight());

        TexturePaint paint = new TexturePaint(buff, anchor);

        g2.setPaint(paint);
        g2.fillRect((int) area.getX(), (int) area.getY(), area.width, area.height);
    }

    /**
     * Creates and returns the texture.
     *
     * @param img
     *            : the image used as texture.
     * @param c
     *            : the component need to show the texture.
     * @return Creates and returns the texture.
     */
    public static BufferedImage createBufferedImage(ImageIcon img, Component c) {
        // The icon is copied into an ARGB image because TexturePaint needs a BufferedImage.
        // Transparency is kept.
        BufferedImage buff = new BufferedImage(img.getIconWidth(), img.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);

        Graphics gfx = buff.createGraphics();
        gfx.drawImage(img.getImage(), 0, 0, null);
        gfx.dispose();

        return buff;
    }

    /**
     * Draws dual gradient for the component.
     *
     * @param component
     *            : the component to show the gradient.
     * @param graphics
     *            : the Graphics object base on the definite component of the UI.
     * @param key1
     *            : the first gradient key.
     * @param key2
     *            : the second gradient key.
     * @param area
     *            : the specific area.
     * @param vertical
     *            : is vertical gradient or not.
     * @return Return the status that draw it or not.
     */
    public static boolean drawDualGradient(Component component, Graphics graphics, String key1, String key2,
            Rectangle area, boolean vertical) {

        boolean ret = true;
        if (!vertical) {
            // Each half gets width/2, so an odd width leaves its last column unpainted. For
            // example, 101 becomes two halves of 50.
            ret &= drawGradient(component,
                    graphics,
                    key1,
                    new Rectangle((int) area.getX(), (int) area.getY(), area.width / 2, area.height),
                    vertical);
            ret &= drawGradient(component,
                    graphics,
                    key2,
                    new Rectangle((int) area.getX() + area.width / 2, (int) area.getY(), area.width / 2, area.height),
                    vertical);

        } else {
            // Same split along the height: an odd height leaves the bottom row unpainted.
            ret &= drawGradient(component,
                    graphics,
                    key1,
                    new Rectangle((int) area.getX(), (int) area.getY(), area.width, area.height / 2),
                    vertical);
            ret &= drawGradient(component,
                    graphics,
                    key2,
                    new Rectangle((int) area.getX(), (int) area.getY() + area.height / 2, area.width, area.height / 2),
                    vertical);
        }

        return ret;
    }

    /**
     * Draws dual gradient for the component.
     *
     * @param component
     *            : the component to show the gradient.
     * @param graphics
     *            : the Graphics object base on the definite component of the UI.
     * @param gradient1
     *            : the first gradient list.
     * @param gradient2
     *            : the second gradient list.
     * @param area
     *            : the specific area.
     * @param vertical
     *            : is vertical gradient or not.
     * @return Return the status that draw it or not.
     */
    public static boolean drawDualGradient(Component component, Graphics graphics, List<?> gradient1,
            List<?> gradient2, Rectangle area, boolean vertical) {

        boolean ret = true;
        if (!vertical) {
            ret &= drawGradient(component,
                    graphics,
                    gradient1,
                    new Rectangle((int) area.getX(), (int) area.getY(), area.width / 2, area.height),
                    vertical);
            ret &= drawGradient(component,
                    graphics,
                    gradient2,
                    new Rectangle((int) area.getX() + area.width / 2, (int) area.getY(), area.width / 2, area.height),
                    vertical);
        } else {
            ret &= drawGradient(component,
                    graphics,
                    gradient1,
                    new Rectangle((int) area.getX(), (int) area.getY(), area.width, area.height / 2),
                    vertical);
            ret &= drawGradient(component,
                    graphics,
                    gradient2,
                    new Rectangle((int) area.getX(), (int) area.getY() + area.height / 2, area.width, area.height / 2),
                    vertical);
        }

        return ret;
    }

    /**
     * Draws gradient for the component.
     *
     * @param component
     *            : the component to show the gradient.
     * @param graphics
     *            : the Graphics object base on the definite component of the UI.
     * @param key
     *            : the gradient key.
     * @param area
     *            : the specific area.
     * @param vertical
     *            : is vertical gradient or not.
     * @return Return the status that draw it or not.
     */
    public static boolean drawGradient(Component component, Graphics graphics, String key, Rectangle area,
            boolean vertical) {
        Object gradientObj = UIManager.get(key);
        List<?> gradient = null;
        // A missing key or a non-List value leaves gradient null, which makes drawGradient return
        // false.
        if (null != gradientObj && gradientObj instanceof List<?>) {
            gradient = (List<?>) gradientObj;
        }

        return drawGradient(component, graphics, gradient, area, vertical);
    }

    /**
     * Paints the specified gradient to the component.
     *
     * @param component
     *            : the component to show the gradient.
     * @param graphics
     *            : the graphics object base on the definite component of the ui.
     * @param gradient
     *            : the gradient list.
     * @param area
     *            : the definite area to show the gradient.
     * @param vertical
     *            : is vertical gradient or not.
     * @return Return the status of drawing the gradient.
     */
    public static boolean drawGradient(Component component, Graphics graphics, List<?> gradient, Rectangle area,
            boolean vertical) {
        // Returns false only when there is no gradient list or the Graphics is not a Graphics2D.
        // An empty area still counts as handled.
        if ((gradient != null) && (graphics instanceof Graphics2D)) {
            if (area.width > 0 && area.height > 0) {
                Graphics2D g2d = (Graphics2D) graphics;
                g2d.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(
                        RenderingHints.KEY_COLOR_RENDERING,
                        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                GradientPainter.INSTANCE.paint(component,
                        (Graphics2D) graphics,
                        gradient,
                        area,
                        vertical);
                // The hints are reset to their defaults rather than to the caller's earlier
                // values.
                g2d.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
                g2d.setRenderingHint(
                        RenderingHints.KEY_COLOR_RENDERING,
                        RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
                return true;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * <p>
     * Draws the disabled text.
     * </p>
     *
     * @param jComponent
     *            : the j component.
     * @param graphics
     *            : the the graphics object base on the definite component of the ui.
     * @param str
     *            : the string.
     * @param textX
     *            : the horizontal position of the text.
     * @param textY
     *            : the vertical position of the text.
     * @param mnemonicIndex
     *            : the mnemonic index.
     */
    public static void drawDisabledText(JComponent jComponent, Graphics graphics, String str, int textX, int textY,
            int mnemonicIndex) {
        String uiClassID = "Label"; //$NON-NLS-1$

        if (null != jComponent) {
            uiClassID = jComponent.getUIClassID();
            // This strips the two-character "UI" suffix, so "ButtonUI" looks up
            // "Button.disabledShadow". A null component falls back to the Label keys.
            uiClassID = uiClassID.substring(0, uiClassID.length() - 2);
        }

        graphics.setColor(UIManager.getColor(uiClassID + ".disabledShadow")); //$NON-NLS-1$
        // The shadow is drawn first, 1 pixel down and right, and the text is drawn over it to give
        // an engraved look.
        BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, str, mnemonicIndex, textX + 1, textY + 1);

        graphics.setColor(UIManager.getColor(uiClassID + ".disabledText")); //$NON-NLS-1$
        BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, str, mnemonicIndex, textX, textY);
    }

    /**
     * Gets the font metrics.
     *
     * @param jComponent
     *            : the jComponent.
     * @param graphics
     *            : the the graphics object base on the definite component of the ui.
     * @param font
     *            : the font.
     * @return Return the font metrics.
     */
    public static FontMetrics getFontMetrics(JComponent jComponent, Graphics graphics, Font font) {

        if (jComponent != null) {
            return jComponent.getFontMetrics(font);
        }

        // Without a component, metrics come from the default Toolkit. The Graphics argument is not
        // consulted here.
        return Toolkit.getDefaultToolkit().getFontMetrics(font);
    }

    /**
     * Gets the font metrics.
     *
     * @param jComponent
     *            : the j component.
     * @param graphics
     *            : the the graphics object base on the definite component of the ui.
     * @return Return the font metrics.
     */
    public static FontMetrics getFontMetrics(JComponent jComponent, Graphics graphics) {

        return getFontMetrics(jComponent, graphics, graphics.getFont());
    }

    /**
     * Draw the shadow border.
     *
     * @param graphics
     *            : the Graphics object base on the definite component of the UI.
     * @param point1
     *            : the tip position of the component.
     * @param point2
     *            : the second position of the component.
     * @param point3
     *            : the third position of the component.
     */
    public static void drawBorderShadow(Graphics graphics, Point point1, Point point2, Point point3) {
        Color shadow = UIManager.getColor("shadow");
        graphics.setColor(shadow);
        // Both shadow lines are offset 1 pixel down and right from the given path.
        graphics.drawLine((int) point1.getX() + 1, (int) point1.getY() + 1, (int) point2.getX() + 1,
                (int) point2.getY() + 1);
        graphics.drawLine((int) point2.getX() + 1, (int) point2.getY() + 1, (int) point3.getX() + 1,
                (int) point3.getY() + 1);
    }

    /**
     * IsmPlafUtils.PointParams.
     */
    private static class PointParams {
        /** x. */
        float x;
        /** y. */
        float y;

        /** currColor. */
        Color currColor;

        /**
         * </p>
         * Constructs the <b>PointParams</b>
         * </p>
         *
         * @param x
         *            : the x position of the point.
         * @param y
         *            : the y position of the point.
         * @param currColor
         *            : the color of the point.
         */
        public PointParams(float x, float y, Color currColor) {
            this.x = x;
            this.y = y;
            this.currColor = currColor;
        }

        /**
         * Gets the x position of the point.
         *
         * @return Gets the x position of the point.
         */
        public float getX() {
            return x;
        }

        /**
         * Gets the y position of the point.
         *
         * @return Gets the y position of the point.
         */
        public float getY() {
            return y;
        }

        /**
         * Gets the color of the point.
         *
         * @return Gets the color of the point.
         */
        public Color getCurrColor() {
            return currColor;
        }

    }

    /**
     * IsmPlafUtils.GradientPainter.
     */
    public static class GradientPainter extends CachedPainter {
        /** INSTANCE. */
        public static final GradientPainter INSTANCE = new GradientPainter(8);

        /** IMAGE_SIZE. */
        private static final int IMAGE_SIZE = 64;

        /** width. */
        private int width;

        /** height. */
        private int height;

        /**
         * </p>
         * Constructs the <b>GradientPainter</b>
         * </p>
         *
         * @param count
         *            : the max count.
         */
        GradientPainter(int count) {

            super(count);
        }

        /**
         * Paints the specified gradient to the component.
         *
         * @param component
         *            : the component to show the gradient.
         * @param graphics2D
         *            : the graphics2d object.
         * @param gradient
         *            : the gradient list.
         * @param area
         *            : the definite area to show the gradient.
         * @param isVertical
         *            : is vertical gradient or not.
         */
        public void paint(Component component, Graphics2D graphics2D, List<?> gradient, Rectangle area,
                boolean isVertical) {
            int imageWidth;
            int imageHeight;

            // The cached image is 64 pixels across the gradient direction and full length along
            // it. paintImage tiles it to cover the real area.
            if (isVertical) {
                imageWidth = IMAGE_SIZE;
                imageHeight = area.height;
            } else {
                imageWidth = area.width;
                imageHeight = IMAGE_SIZE;
            }

            // The width and height fields carry the real area size from here to paintImage. They
            // are set under the tree lock, which keeps concurrent paints on the same tree from
            // overwriting them midway.
            synchronized (component.getTreeLock()) {
                width = area.width;
                height = area.height;

                paint(component,
                        graphics2D,
                        (int) area.getX(),
                        (int) area.getY(),
                        imageWidth,
                        imageHeight,
                        gradient,
                        isVertical);
            }
        }

        /**
         * Paints the image.
         *
         * @param component
         *            : the component to show the gradient.
         * @param graphics
         *            : the graphics object.
         * @param w
         *            : the width.
         * @param h
         *            : the height.
         * @param args
         *            : the arguments.
         */
        @Override
        protected void paintToImage(Component component, Graphics graphics, int w, int h, Object[] args) {
            Graphics2D g2 = (Graphics2D) graphics;

            // The gradient list must hold, in order: ratio1 and ratio2 as Numbers, then the start,
            // middle and end Colors. Any other layout fails with a ClassCastException or an
            // IndexOutOfBoundsException.
            List<?> gradient = (List<?>) args[0];
            boolean isVertical = ((Boolean) args[1]).booleanValue();

            if (isVertical) {
                drawVerticalGradient(g2, ((Number) gradient.get(0)).floatValue(),
                        ((Number) gradient.get(1)).floatValue(), (Color) gradient.get(2), (Color) gradient.get(3),
                        (Color) gradient.get(4), new Dimension(w, h));

            } else {
                drawHorizontalGradient(g2, ((Number) gradient.get(0)).floatValue(),
                        ((Number) gradient.get(1)).floatValue(), (Color) gradient.get(2), (Color) gradient.get(3),
                        (Color) gradient.get(4), new Dimension(w, h));
            }
        }

        /**
         * Paints the image.
         *
         * @param component
         *            : the component to show the gradient.
         * @param graphics
         *            : the Graphics object.
         * @param area
         *            : the rectangle area.
         * @param image
         *            : the image.
         * @param args
         *            : the arguments.
         */
        protected void paintImage(Component component, Graphics graphics, Rectangle area, Image image, Object[] args) {

            boolean isVertical = ((Boolean) args[1]).booleanValue();

            // Tiles are drawn relative to the area origin. The translate is undone at the end so
            // the caller's Graphics keeps its transform.
            graphics.translate((int) area.getX(), (int) area.getY());

            if (isVertical) {

                int tileSize = 0;
                // The 64-pixel-wide image is stamped across the area. For a width of 150 the tiles
                // are 64, 64 and 22 pixels wide.
                for (int counter = 0; counter < width; counter += IMAGE_SIZE) {
                    tileSize = Math.min(IMAGE_SIZE, width - counter);
                    graphics.drawImage(image,
                            counter,
                            0,
                            counter + tileSize,
                            height,
                            0,
                            0,
                            tileSize,
                            height,
                            null);
                }

            } else {

                int tileSize = 0;
                // This mirrors the vertical case with horizontal strips. A height of 70 gives
                // strips of 64 and 6.
                for (int counter = 0; counter < height; counter += IMAGE_SIZE) {
                    tileSize = Math.min(IMAGE_SIZE, height - counter);
                    graphics.drawImage(image,
                            0,
                            counter,
                            width,
                            counter + tileSize,
                            0,
                            0,
                            width,
                            tileSize,
                            null);
                }
            }

            graphics.translate(-(int) area.getX(), -(int) area.getY());
        }

        /**
         * Draws vertical gradient for the graphics.
         *
         * @param graphics2D
         *            : the Graphics2D object.
         * @param ratio1
         *            : the color 1 ratio.
         * @param ratio2
         *            : the color 2 ratio.
         * @param startColor
         *            : the start color.
         * @param midColor
         *            : the middle color.
         * @param endColor
         *            : the end color.
         * @param dimension
         *            : the size of the gradient.
         */
        private void drawVerticalGradient(Graphics2D graphics2D, float ratio1, float ratio2,
                Color startColor, Color midColor, Color endColor, Dimension dimension) {

            // For height 100 with ratios 0.3 and 0.2, mid is 30 and mid2 is 20. The bands are:
            // 0–30 start to middle, 30–50 solid middle, 50–80 middle back to start, 80–100 start
            // to end.
            int mid = (int) (ratio1 * dimension.height);
            int mid2 = (int) (ratio2 * dimension.height);

            if (mid > 0) {
                PointParams start = new PointParams(0, 0, startColor);
                PointParams end = new PointParams(0, mid, midColor);

                graphics2D.setPaint(getGradient(start, end));
                graphics2D.fillRect(0, 0, dimension.width, mid);

            }

            if (mid2 > 0) {

                graphics2D.setColor(midColor);
                graphics2D.fillRect(0, mid, dimension.width, mid2);
            }

            if (mid > 0) {

                PointParams start = new PointParams(0, mid + mid2, midColor);
                PointParams end = new PointParams(0, mid * 2 + mid2, startColor);

                graphics2D.setPaint(getGradient(start, end));
                graphics2D.fillRect(0, mid + mid2, dimension.width, mid);

            }

            // The last band is drawn only while the first three leave space. If 2×ratio1 + ratio2
            // reaches 1, it is skipped.
            if (dimension.height - mid * 2 - mid2 > 0) {

                PointParams start = new PointParams(0, mid * 2 + mid2, startColor);
                PointParams end = new PointParams(0, dimension.height, endColor);

                graphics2D.setPaint(getGradient(start, end));
                graphics2D.fillRect(0, mid * 2 + mid2, dimension.width, dimension.height - mid * 2 - mid2);
            }
        }

        /**
         * Draws horizontal gradient for the graphics.
         *
         * @param g
         *            : the Graphics object base on the definite component of the UI.
         * @param ratio1
         *            : the color 1 ratio.
         * @param ratio2
         *            : the color 2 ratio.
         * @param startColor
         *            : the start color.
         * @param midColor
         *            : the middle color.
         * @param endColor
         *            : the end color.
         * @param dimension
         *            : the size of the gradient.
         */
        private void drawHorizontalGradient(Graphics2D g, float ratio1, float ratio2,
                Color startColor, Color midColor, Color endColor, Dimension dimension) {

            // Same band layout as the vertical case, measured along the width.
            int mid = (int) (ratio1 * dimension.width);
            int mid2 = (int) (ratio2 * dimension.width);

            if (mid > 0) {

                PointParams start = new PointParams(0, 0, startColor);
                PointParams end = new PointParams(mid, 0, midColor);

                g.setPaint(getGradient(start, end));
                g.fillRect(0, 0, mid, dimension.height);
            }

            if (mid2 > 0) {

                g.setColor(midColor);
                g.fillRect(mid, 0, mid2, dimension.height);
            }

            if (mid > 0) {

                PointParams start = new PointParams(mid + mid2, 0, midColor);
                PointParams end = new PointParams(mid * 2 + mid2, 0, startColor);

                g.setPaint(getGradient(start, end));
                g.fillRect(mid + mid2, 0, mid, dimension.height);

            }

            if (dimension.width - mid * 2 - mid2 > 0) {

                PointParams start = new PointParams(mid * 2 + mid2, 0, startColor);
                PointParams end = new PointParams(dimension.width, 0, endColor);

                g.setPaint(getGradient(start, end));
                g.fillRect(mid * 2 + mid2, 0, dimension.width - mid * 2 - mid2, dimension.height);
            }
        }

        /**
         * Creates a gradient whose colors vary with a single plane.
         *
         * @param start
         *            : the start.
         * @param end
         *            : the end.
         * @return Return the <code>GradientPaint</code> instance.
         */
        private GradientPaint getGradient(PointParams start, PointParams end) {

            // The cyclic flag repeats the colors outside the two points, but each fill is clipped
            // to its own band.
            return new GradientPaint(start.getX(),
                    start.getY(),
                    start.getCurrColor(),
                    end.getX(),
                    end.getY(),
                    end.getCurrColor(),
                    true);
        }
    }

    /**
     * IsmPlafUtils.ShadowPopupFactory.
     */
    private static class ShadowPopupFactory extends PopupFactory {
        /**
         * </p>
         * Gets the shadow popup factory.
         * </p>
         *
         * @param owner
         *            : the specified component, the this component will be parent.
         * @param contents
         *            : the contents.
         * @param xAxis
         *            : the horizontal position of the popup.
         * @param yAxis
         *            : the the vertical position of the popup.
         * @return Returns a popup.
         */
        public Popup getPopup(Component owner, Component contents, int xAxis, int yAxis) {

            // With the shadow disabled in the UI defaults, the stock popup is returned unchanged.
            if (!UIManager.getBoolean("Popup.enableShadow")) { //$NON-NLS-1$
                return super.getPopup(owner, contents, xAxis, yAxis);
            }

            Dimension dim = contents.getPreferredSize();
            // The popup is enlarged by 4 pixels in each direction to make room for the shadow
            // border around the contents.
            Rectangle bound = new Rectangle(xAxis, yAxis, dim.width + 4, dim.height + 4);

            BufferedImage backgroundImage = null;

            if (contents instanceof JPopupMenu) {
                JPopupMenu popupMenu = (JPopupMenu) contents;
                if (popupMenu.getUI() instanceof IsmPopupMenuUI) {
                    IsmPopupMenuUI ui = (IsmPopupMenuUI) popupMenu.getUI();
                    // A menu's own captured background is preferred. The screen is captured only
                    // if the menu UI has none.
                    backgroundImage = ui.getMenuBGCapture();
                }
            }

            if (null == backgroundImage) {
                // An alpha of 255 makes the fallback image opaque white when the screen cannot be
                // captured.
                backgroundImage = captureScreen(bound, 255);
            }

            ShadowFrame frame = new ShadowFrame(contents, backgroundImage);

            return super.getPopup(owner, frame, xAxis, yAxis);
        }

        /**
         * IsmPlafUtils.ShadowPopupFactory.ShadowFrame.
         */
        private static class ShadowFrame extends JComponent {
            private static final long serialVersionUID = 1L;

            /**
             * </p>
             * Constructs the <b>ShowFrame</b>
             * </p>
             *
             * @param content
             *            : the content component.
             * @param backgroundImage
             *            : the background image.
             */
            public ShadowFrame(Component content, BufferedImage backgroundImage) {
                setLayout(new BorderLayout());
                add(content, BorderLayout.CENTER);

                // The border paints the shadow from the background image, so the image must cover
                // the enlarged bounds.
                setBorder(IsmBorders.getShadowBorder(backgroundImage));
            }
        }
    }

    /**
     * Caches painted output, later invocations of paint will copy the painted output into the passed in Graphics.
     */
    private abstract static class CachedPainter {

        /** CACHEMAP. */
        private static final Map<Object, Cache> CACHEMAP = new HashMap<Object, Cache>(0);

        /**
         * Constructs the <b>CachedPainter</b>.
         *
         * @param count
         *            : the caches count.
         */
        public CachedPainter(int count) {
            // The max count belongs to the class-wide cache, so the last constructed instance of a
            // painter class decides it for all instances. A cache created in getCache starts with
            // a limit of 1 until this call raises it.
            Cache cache = getCache(getClass());
            // adjusts the max count of the caches to the specified count.
            cache.setMaxCount(count);
        }

        private static Cache getCache(Object key) {
            synchronized (CACHEMAP) {
                Cache cache = CACHEMAP.get(key);
                if (cache == null) {
                    cache = new Cache(1);
                    CACHEMAP.put(key, cache);
                }

                return cache;
            }
        }

        /**
         * Paints to the specified image.
         *
         * @param component
         *            : the component to show the image.
         * @param graphics
         *            : the graphics object which the image to paint.
         * @param w
         *            : the width.
         * @param h
         *            : the height.
         * @param args
         *            : the arguments.
         */
        protected abstract void paintToImage(Component component, Graphics graphics, int w, int h, Object[] args);

        /**
         * Paints the image to the specified graphics.
         *
         * @param component
         *            : the component to show the image.
         * @param graphics
         *            : the graphics to paint.
         * @param area
         *            : the rectangle area to show the image.
         * @param image
         *            : the image to paint.
         * @param args
         *            : the arguments to paint the image.
         */
        protected void paintImage(Component component, Graphics graphics, Rectangle area, Image image, Object[] args) {
            graphics.drawImage(image, (int) area.getX(), (int) area.getY(), null);
        }

        /**
         * Creates and returns the <code>Image</code> to render into.
         *
         * @param component
         *            : the component to show the image.
         * @param w
         *            : the width.
         * @param h
         *            : the height.
         * @param config
         *            : the graphics configuration.
         * @return Return the Image to render
         */
        protected Image createImage(Component component, int w, int h, GraphicsConfiguration config) {
            if (config == null) {
                // Without a configuration an opaque RGB image is used. Otherwise a volatile image
                // is used, which paint() must validate before each use.
                return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            }

            return config.createCompatibleVolatileImage(w, h);
        }

        /**
         * Paints the specified image.
         *
         * @param component
         *            : the component to show the image.
         * @param graphics
         *            : the graphics to paint.
         * @param xx
         *            : the horizontal position of the image.
         * @param yy
         *            : the vertical position of the image.
         * @param ww
         *            : the image width.
         * @param hh
         *            : the image height.
         * @param args
         *            : the arguments to paint.
         */
        public void paint(Component component, Graphics graphics, int xx, int yy, int ww, int hh, Object... args) {

            // Empty or negative sizes are skipped before any cache entry is created.
            if (ww <= 0 || hh <= 0) {
                return;
            }

            Object key = getClass();
            GraphicsConfiguration config = component.getGraphicsConfiguration();
            Cache cache = getCache(key);
            // The image cache is keyed by painter class, so every GradientPainter shares one
            // Cache. An entry matches on config, size and args. For a vertical gradient the size
            // is 64 by the area height, so areas of different widths reuse the same image.
            Image image = cache.getImage(key, config, ww, hh, args);
            int attempts = 0;
            boolean isVolatileImage = (image instanceof VolatileImage);
            boolean isContentsLost = isVolatileImage && (((VolatileImage) image).contentsLost());

            boolean draw = false;
            // The loop repeats only when the volatile image had already lost its contents on
            // entry, and then at most 3 times. Otherwise the body runs exactly once.
            do {
                draw = false;
                if (isVolatileImage) {
                    int vr = ((VolatileImage) image).validate(config);
                    // An incompatible image is flushed and recreated below. A restored image keeps
                    // its surface but has to be repainted, because its pixels are undefined.
                    if (vr == VolatileImage.IMAGE_INCOMPATIBLE) {
                        ((VolatileImage) image).flush();
                        image = null;
                    } else if (vr == VolatileImage.IMAGE_RESTORED) {
                        draw = true;
                    }
                }
                if (null == image) {
                    image = createImage(component, ww, hh, config);
                    // A new image is stored before it is painted. The entry's args then reference
                    // the caller's array, so a caller must not mutate that array afterwards.
                    cache.setImage(key, config, ww, hh, args, image);
                    draw = true;
                }

                if (draw) {
                    Graphics g2 = image.getGraphics();
                    paintToImage(component, g2, ww, hh, args);
                    g2.dispose();
                }

                Rectangle area = new Rectangle(xx, yy, ww, hh);
                paintImage(component, graphics, area, image, args);

            } while (isContentsLost && ++attempts < 3);
        }

        /**
         * IsmPlafUtils.CachedPainter.Cache.
         */
        private static class Cache {

            /** maxCount. */
            private int maxCount;

            /** entries. */
            private List<SoftReference<Entry>> entries;

            /**
             * Constructs the <b>Cache</b>.
             *
             * @param maxCount
             *            : the max count of the caches.
             */
            Cache(int maxCount) {
                this.maxCount = maxCount;
                this.entries = new ArrayList<SoftReference<Entry>>(maxCount);
            }

            /**
             * Sets the max count of the caches.
             *
             * @param maxCount
             *            : the max caches count to be set.
             */
            synchronized void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            /**
             * Gets the entry which the key values accords to.
             *
             * @param config
             *            : graphics configuration.
             * @param w
             *            : the width.
             * @param h
             *            : the height.
             * @param args
             *            : the arguments.
             * @return Return a entry which the key values accord to.
             */
            private synchronized Entry getEntry(GraphicsConfiguration config, int w, int h, Object[] args) {

                // Entries are scanned from newest to oldest. Slots whose soft reference the
                // collector has cleared are dropped during the scan.
                for (int counter = entries.size() - 1; counter >= 0; counter--) {
                    Entry entry = entries.get(counter).get();
                    if (entry == null) {
                        entries.remove(counter);
                    } else if (entry.equals(config, w, h, args)) {
                        return entry;
                    }
                }

                // the entry does not exist, create a new one.
                Entry entry = new Entry(config, w, h, args);
                // Once the cache holds maxCount entries, the oldest entry (index 0) is evicted
                // before the new one is appended. With INSTANCE's count of 8, the ninth distinct
                // key pushes out the first.
                if (entries.size() == maxCount) {
                    entries.remove(0);
                }
                entries.add(new SoftReference<Entry>(entry));

                return entry;
            }

            /**
             * Gets the image.
             *
             * @param key
             *            : the key object.
             * @param config
             *            : the graphics configuration.
             * @param w
             *            : the width.
             * @param h
             *            : the height.
             * @param args
             *            : the arguments.
             * @return Return the image that is corresponding to the parameters.
             */
            public Image getImage(Object key, GraphicsConfiguration config, int w, int h, Object[] args) {
                Entry entry = getEntry(config, w, h, args);
                return entry.getImage();
            }

            /**
             * Sets the image using the specified
             *
             * @param key
             *            : the key object.
             * @param config
             *            : the graphics configuration.
             * @param w
             *            : the width.
             * @param h
             *            : the height.
             * @param args
             *            : the arguments.
             * @param image
             *            : the image to set.
             */
            public void setImage(Object key, GraphicsConfiguration config, int w, int h, Object[] args, Image image) {

                Entry entry = getEntry(config, w, h, args);

                entry.setImage(image);
            }
        }

        /**
         * IsmPlafUtils.CachedPainter.Entry.
         */
        private static class Entry {

            /** graphConfig. */
            private GraphicsConfiguration graphConfig;

            /** arguments. */
            private Object[] arguments;

            /** image. */
            private Image image;

            /** width. */
            private int width;

            /** height. */
            private int height;

            /**
             * Constructs the <b>Entry</b>.
             *
             * @param config
             *            : graphics configuration.
             * @param w
             *            : the width.
             * @param h
             *            : the height.
             * @param args
             *            : the arguments.
             */
            Entry(GraphicsConfiguration config, int w, int h, Object[] args) {
                this.graphConfig = config;
                this.arguments = args;
                this.width = w;
                this.height = h;
            }

            /**
             * Sets the image.
             *
             * @param image
             *            : the image to set.
             */
            public void setImage(Image image) {
                this.image = image;
            }

            /**
             * Gets the image.
             *
             * @return Return the image.
             */
            public Image getImage() {
                return image;
            }

            /**
             * Returns a string representation of this object.
             *
             * @return Returns a string representation of this object.
             */
            @Override
            public String toString() {
                String value = super.toString() + "[ graphicsConfig=" + graphConfig + //$NON-NLS-1$
                        ", image=" + image + ", w=" + width + ", h=" + height; //$NON-NLS-1$ //$NON-NLS-2$
                return value;
            }

            /**
             * Determines whether the specified object is equal to this object with the parameters.
             *
             * @param config
             *            : the graphics configuration.
             * @param w
             *            : the width.
             * @param h
             *            : the height.
             * @param args
             *            : the arguments.
             * @return Return true if the specified object is equal to this object; false otherwise.
             */
            public boolean equals(GraphicsConfiguration config, int w, int h, Object[] args) {

                // Two entries match only with equal width and height, with configs that are equal
                // or both null, and with args that are both null or the same length and
                // element-wise equal.
                boolean isConfigEquals = graphConfig != null && graphConfig.equals(config);
                boolean isConfigNull = graphConfig == null && config == null;
                boolean isArgsNull = arguments == null && args == null;
                boolean isArgsEquals = arguments != null && args != null && arguments.length == args.length;

                if (width == w && height == h && (isConfigEquals || isConfigNull)) {
                    if (isArgsNull) {
                        return true;
                    } else if (isArgsEquals) {
                        return equals0(args);
                    }
                }
                return false;
            }

            /**
             * Determines whether another's arguments are equal to this one.
             *
             * @param args
             *            : the arguments.
             * @return Return true if another's arguments are equal to this one; false otherwise.
             */
            private boolean equals0(Object[] args) {
                // Comparison uses each stored element's equals, so a null element in the stored
                // args would throw. For GradientPainter the args are the gradient list and a
                // Boolean.
                for (int counter = args.length - 1; counter >= 0; counter--) {
                    if (!arguments[counter].equals(args[counter])) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

}
