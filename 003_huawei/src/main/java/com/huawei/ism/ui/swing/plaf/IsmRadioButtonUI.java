/*
 * Swing delegate that paints radio buttons and computes their preferred size. Paint lays out icon
 * and text inside the button's bounds with SwingUtilities.layoutCompoundLabel, fills the
 * background when opaque, paints either a state-chosen user icon or the factory radio icon, then
 * draws the text and a dashed focus rectangle. createUI hands the same instance to every button,
 * and paint works in static scratch rectangles and a static size, so paint is synchronized and
 * resets them before each layout. getPreferredSize lays out in its own static rectangles against
 * an unbounded view and returns the bounding box of icon and text.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

/**
 * Radio button UI delegate.
 */
public class IsmRadioButtonUI extends MetalRadioButtonUI {

    private static final String PROPERTY_PREFIX = "RadioButton.";
    /**
     * Scratch rectangles for getPreferredSize only, shared by all buttons and reset at the start
     * of each call.
     */
    private static Rectangle prefViewRect = new Rectangle();
    private static Rectangle prefIconRect = new Rectangle();
    private static Rectangle prefTextRect = new Rectangle();
    /**
     * Never reassigned in the shown code, so the inset additions in getPreferredSize add zero.
     */
    private static Insets prefInsets = new Insets(0, 0, 0, 0);
    /**
     * Size of the button currently being painted, refilled by updateStaticSeize at the start of
     * each paint.
     */
    private static Dimension size = new Dimension();
    /**
     * Scratch layout rectangles for paint, shared by every button that uses this delegate.
     */
    private static Rectangle viewRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static final IsmRadioButtonUI RADIOBUTTONUI = new IsmRadioButtonUI();

    /**
     * Loaded once from the "RadioButton.icon" UIManager key; since the delegate is shared, the
     * flag below stops each further install from reloading it until uninstallDefaults clears the
     * flag.
     */
    private Icon buttonIcon;
    private boolean defaultsInitialized = false;

    /**
     * Returns the shared IsmRadioButtonUI instance.
     */
    public static ComponentUI createUI(JComponent componentTemp) {
        return RADIOBUTTONUI;
    }

    @Override
    public void installDefaults(AbstractButton abTemp) {
        super.installDefaults(abTemp);
        if (!defaultsInitialized) {
            buttonIcon = UIManager.getIcon(getPropertyPrefix() + "icon");
            defaultsInitialized = true;
        }
        // Runs after super.installDefaults so it overrides any opacity set there; paint then skips
        // the background fill unless the button is made opaque later.
        abTemp.setOpaque(false);
    }

    @Override
    public void uninstallDefaults(AbstractButton abTemp) {
        super.uninstallDefaults(abTemp);
        defaultsInitialized = false;
    }

    @Override
    public Icon getDefaultIcon() {
        return buttonIcon;
    }

    @Override
    public synchronized void paint(final Graphics graphics, final JComponent jComponentTemp) {

        AbstractButton ab = CommonUtil.convertObject(jComponentTemp, AbstractButton.class);
        Font font = jComponentTemp.getFont();
        graphics.setFont(font);
        FontMetrics fontMetrics = graphics.getFontMetrics();
        // Must run before initViewSize, which copies size into viewRect.
        updateStaticSeize(ab);
        initViewSize();
        // The returned text may be shorter than the button's text, because layoutCompoundLabel
        // clips it to fit viewRect.
        String text = paintLooks(graphics, jComponentTemp, ab, fontMetrics);
        drawTheText(graphics, jComponentTemp, ab, fontMetrics, text);
    }

    private void initViewSize() {
        viewRect.width = size.width;
        viewRect.height = size.height;
        iconRect.width = iconRect.height = 0;
        textRect.width = textRect.height = 0;
        viewRect.setLocation(0, 0);
        iconRect.setLocation(0, 0);
        textRect.setLocation(0, 0);
    }

    private String paintLooks(Graphics graphics, JComponent jComponentTemp, AbstractButton ab, FontMetrics fontMetrics) {
        Icon altIcon = ab.getIcon();
        if (!ab.isEnabled()) {
            // The opaque fill and the icon may change this color; drawTheText sets the text color
            // again, light gray for disabled text.
            graphics.setColor(Color.LIGHT_GRAY);
        }
        // The layout uses the user icon if set, else the default icon, and uses a zero gap when
        // there is no text so a lone icon is not offset; the icon and text rectangles are filled
        // relative to the view at 0,0.
        String text = SwingUtilities.layoutCompoundLabel(jComponentTemp,
                fontMetrics,
                ab.getText(),
                altIcon != null ? altIcon : getDefaultIcon(),
                ab.getVerticalAlignment(),
                ab.getHorizontalAlignment(),
                ab.getVerticalTextPosition(),
                ab.getHorizontalTextPosition(),
                viewRect,
                iconRect,
                textRect,
                ab.getText() == null ? 0 : ab.getIconTextGap());

        if (jComponentTemp.isOpaque()) {
            graphics.setColor(ab.getBackground());
            graphics.fillRect(0, 0, size.width, size.height);
        }
        // Now paint the icon
        if (ab.getIcon() != null) {
            // Layout was sized with getIcon(), but the icon painted here depends on button state;
            // it can be null only when the plain icon is also null.
            altIcon = getCurrentUserDfinedIcon(ab);
            if (null != altIcon) {
                altIcon.paintIcon(jComponentTemp, graphics, (int) iconRect.getX(), (int) iconRect.getY());
            }
        } else {
            // With no user icon, the factory radio icon is painted rather than the UIManager
            // default icon used for layout.
            Icon icon = getCurrentIcon();
            if (null != icon) {
                icon.paintIcon(jComponentTemp, graphics, (int) iconRect.getX(), (int) iconRect.getY());
            }
        }
        return text;
    }

    private void drawTheText(Graphics graphics,
            JComponent jComponentTemp,
            AbstractButton ab,
            FontMetrics fontMetrics,
            String text) {
        // Draw the Text
        if (text != null) {
            graphics.setColor(ab.isEnabled() ? ab.getForeground() : Color.LIGHT_GRAY);
            // Swing stores a View under the "html" client property when the text is HTML; it
            // renders itself into textRect, so no mnemonic underline is drawn.
            View clientProperty = (View) jComponentTemp.getClientProperty("html");
            if (clientProperty != null) {
                clientProperty.paint(graphics, textRect);
                // Focus is drawn only around a non-empty text area, so icon-only buttons get no
                // focus rectangle.
                if (ab.hasFocus() && ab.isFocusPainted() && textRect.width > 0 && textRect.height > 0) {
                    paintFocus(graphics, textRect, size);
                }
            } else {
                int mnemIndex = ab.getDisplayedMnemonicIndex();
                SwingUIUtil.drawStringUnderlineCharAt(jComponentTemp,
                        graphics,
                        text,
                        mnemIndex,
                        (int) textRect.getX(),
                        (int) textRect.getY() + fontMetrics.getAscent());
                if (ab.hasFocus() && ab.isFocusPainted() && textRect.width > 0 && textRect.height > 0) {
                    paintFocus(graphics, textRect, size);
                }
            }
        }
    }

    private static void updateStaticSeize(AbstractButton abTemp) {
        // getSize fills the passed Dimension and returns it, so the same object is reused.
        size = abTemp.getSize(size);
    }

    /**
     * Computes the preferred size from the icon and text layout.
     * 
     * @see javax.swing.plaf.metal.MetalRadioButtonUI#getPreferredSize(javax.swing.JComponent)
     */
    @Override
    public Dimension getPreferredSize(final JComponent jComponentTemp) {
        // A null result makes JComponent fall back to the size from its layout manager, for
        // buttons that hold child components.
        if (jComponentTemp.getComponentCount() > 0) {
            return null;
        }
        AbstractButton ab = CommonUtil.convertObject(jComponentTemp, AbstractButton.class);

        String text = ab.getText();

        Icon buttonIconTemp = ab.getIcon();
        if (buttonIconTemp == null) {
            buttonIconTemp = getDefaultIcon();
        }
        Font font = ab.getFont();

        FontMetrics fontMetrics = IsmPlafUtils.getFontMetrics(jComponentTemp, null, font);

        prefViewRect.setLocation(0, 0);
        // An unbounded view keeps the layout from clipping the text, so the measured size is its
        // full width.
        prefViewRect.width = Short.MAX_VALUE;
        prefViewRect.height = Short.MAX_VALUE;
        prefIconRect.width = prefIconRect.height = 0;
        prefTextRect.width = prefTextRect.height = 0;
        prefIconRect.setLocation(0, 0);
        prefTextRect.setLocation(0, 0);

        SwingUtilities.layoutCompoundLabel(jComponentTemp,
                fontMetrics,
                text,
                buttonIconTemp,
                ab.getVerticalAlignment(),
                ab.getHorizontalAlignment(),
                ab.getVerticalTextPosition(),
                ab.getHorizontalTextPosition(),
                prefViewRect,
                prefIconRect,
                prefTextRect,
                text == null ? 0 : ab.getIconTextGap());

        // Adds two pixels of width to the text area.
        prefTextRect.width += 2;

        // Bounding box of icon and text. Example: icon at x 0 width 13, text at x 17 width 40+2
        // gives dx 0, maxWidth 59, width 59.
        int dx = Math.min((int) prefIconRect.getX(), (int) prefTextRect.getX());
        int maxWidth = Math.max((int) prefIconRect.getX() + prefIconRect.width, (int) prefTextRect.getX() + prefTextRect.width);
        int dy = Math.min((int) prefIconRect.getY(), (int) prefTextRect.getY());
        int maxHeight = Math.max((int) prefIconRect.getY() + prefIconRect.height, (int) prefTextRect.getY() + prefTextRect.height);
        int width = maxWidth - dx;
        int height = maxHeight - dy;

        width += prefInsets.left + prefInsets.right;
        height += prefInsets.top + prefInsets.bottom;

        return new Dimension(width, height);
    }

    protected Icon getCurrentIcon() {
        // Returns the same factory icon whatever the button state; subclasses can override it.
        return IsmIconFactory.getRadioButtonIcon();
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.plaf.basic.BasicRadioButtonUI#getPropertyPrefix()
     */
    @Override
    protected String getPropertyPrefix() {
        return PROPERTY_PREFIX;
    }

    @Override
    protected void paintFocus(final Graphics graphics, final Rectangle textRectTemp, final Dimension dimension) {
        // Uses Metal's focus color and draws only around the text rectangle; the dimension
        // argument is not used.
        graphics.setColor(this.getFocusColor());
        BasicGraphicsUtils.drawDashedRect(graphics,
                (int) textRectTemp.getX(),
                (int) textRectTemp.getY(),
                textRectTemp.width,
                textRectTemp.height);
    }

    /**
     * Picks an icon by state, in this order: disabled (selected or not), pressed and armed
     * (pressed, else selected), selected (rollover-selected when rollover is on, else selected),
     * then rollover. Any null choice falls back to the plain icon, so a disabled, selected button
     * with no disabled-selected icon paints getIcon().
     */
    private Icon getCurrentUserDfinedIcon(AbstractButton ab) {
        ButtonModel model = ab.getModel();
        Icon icon = ab.getIcon();
        if (!model.isEnabled()) {
            if (model.isSelected()) {
                icon = ab.getDisabledSelectedIcon();
            } else {
                icon = ab.getDisabledIcon();
            }
        } else if (model.isPressed() && model.isArmed()) {
            icon = ab.getPressedIcon();
            if (icon == null) {
                // Use selected icon
                icon = ab.getSelectedIcon();
            }
        } else if (model.isSelected()) {
            if (ab.isRolloverEnabled() && model.isRollover()) {
                icon = ab.getRolloverSelectedIcon();
                if (icon == null) {
                    icon = ab.getSelectedIcon();
                }
            } else {
                icon = ab.getSelectedIcon();
            }
        } else if (ab.isRolloverEnabled() && model.isRollover()) {
            icon = ab.getRolloverIcon();
        }

        if (icon == null) {
            icon = ab.getIcon();
        }
        return icon;
    }
}
