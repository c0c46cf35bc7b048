/*
 * Paints a Swing progress bar as two gradient areas, a filled part and an empty remainder,
 * replacing the Metal look's own fill. In determinate mode the split point comes from the base
 * class's getAmountFull. In indeterminate mode the whole track is painted first and the base
 * class's moving box is painted over it. In both modes the optional progress string is drawn last,
 * so it sits above the gradients.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.util.CommonUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalProgressBarUI;

/**
 * Progress bar UI delegate that paints the bar with gradients.
 */
public class IsmProgressBarUI extends MetalProgressBarUI {
    /**
     * Creates a new IsmProgressBarUI.
     */
    public static ComponentUI createUI(final JComponent progressBarTemp) {
        // Each bar gets its own delegate instance; the argument is not used.
        return new IsmProgressBarUI();
    }

    /**
     * paint the progressBar
     * 
     * @param g g
     * @param jComponent c
     */
    @Override
    public void paintDeterminate(final Graphics g, final JComponent jComponent) {

        // Nothing is painted unless the graphics is a Graphics2D, because the gradient helper
        // takes one.
        Graphics2D graphics2D = null;
        if (g instanceof Graphics2D) {
            graphics2D = (Graphics2D) g;
            Insets insets = progressBar.getInsets(); // area for border
            int largo = progressBar.getWidth() - (insets.left + insets.right);
            int alto = progressBar.getHeight() - (insets.top + insets.bottom);
            // getAmountFull returns the filled length in pixels along the bar's orientation; len
            // and amountFull come from the same inputs and hold the same value.
            int len = getAmountFull(insets, largo, alto);
            int barRectWidth = progressBar.getWidth() - (insets.right + insets.left);
            int barRectHeight = progressBar.getHeight() - (insets.top + insets.bottom);
            int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

            int xi = insets.left;
            int yi = insets.top;
            int xf = xi + largo;
            int yf = yi + alto;
            // For a horizontal bar, the fill ends at xm. For example, width 100 with 2 px insets
            // gives largo 96; at 50% len is 48, so xm = 2 + 48 - 1 = 49 and the background starts
            // at 50.
            int xm = xi + len - 1;
            // A vertical bar fills from the bottom up, so ym is measured up from yf; height 20
            // with 2 px insets gives yf 18, and a len of 8 gives ym 10.
            int ym = yf - len;
            // A disabled bar paints neither the gradients nor the string here.
            if (progressBar.isEnabled()) {
                if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
                    // The final argument is true for horizontal painting and false for vertical
                    // painting, both here and below.
                    IsmPlafUtils.drawGradient(jComponent,
                            graphics2D,
                            "ProgressBar.selectionGradient",
                            new Rectangle(xi, yi, xm, yf),
                            true);
                    IsmPlafUtils.drawGradient(jComponent,
                            graphics2D,
                            "ProgressBar.backgroundGradient",
                            new Rectangle(xm + 1, yi, xf, yf),
                            true);
                } else {
                    // The filled part spans from ym down to the bottom edge, and the background
                    // part spans from the top edge to ym.
                    IsmPlafUtils.drawGradient(jComponent,
                            graphics2D,
                            "ProgressBar.selectionGradient",
                            new Rectangle(xi, ym, xf, yf),
                            false);
                    IsmPlafUtils.drawGradient(jComponent,
                            graphics2D,
                            "ProgressBar.backgroundGradient",
                            new Rectangle(xi, yi, xf, ym),
                            false);
                }
                // The string is painted after the gradients so the fill does not cover it.
                if (progressBar.isStringPainted()) {
                    paintString(graphics2D, insets.left, insets.top, barRectWidth, barRectHeight, amountFull, insets);
                }
            }
        }
    }

    @Override
    public void paintIndeterminate(final Graphics graphicsTemp, final JComponent jComponent) {

        // Unlike paintDeterminate, this method has no instanceof guard; the conversion is left to
        // CommonUtil.
        Graphics2D graphics2D = CommonUtil.convertObject(graphicsTemp, Graphics2D.class);
        Rectangle rec = new Rectangle();
        // getBox gives the current position of the animated box that the base class moves along
        // the track.
        rec = getBox(rec);
        Insets insets = progressBar.getInsets(); // area for border
        int barRectWidth = progressBar.getWidth() - (insets.right + insets.left);
        int barRectHeight = progressBar.getHeight() - (insets.top + insets.bottom);
        int amountFull = getAmountFull(insets, barRectWidth, barRectHeight);

        int xi = insets.left;
        int yi = insets.top;
        // The far edges come from the component size less the right and bottom insets.
        int xf = jComponent.getWidth() - insets.right;
        int yf = jComponent.getHeight() - insets.bottom;

        if (progressBar.getOrientation() == SwingConstants.HORIZONTAL) {
            // The full track is painted as background first, so the selection-coloured box drawn
            // next lies on top of it.
            IsmPlafUtils.drawGradient(jComponent,
                    graphics2D,
                    "ProgressBar.backgroundGradient",
                    new Rectangle(xi, yi, xf, yf),
                    true);
            IsmPlafUtils.drawGradient(jComponent, graphics2D, "ProgressBar.selectionGradient", rec, true);
        } else {
            IsmPlafUtils.drawGradient(jComponent,
                    graphics2D,
                    "ProgressBar.backgroundGradient",
                    new Rectangle(xi, yi, xf, yf),
                    false);
            IsmPlafUtils.drawGradient(jComponent, graphics2D, "ProgressBar.selectionGradient", rec, false);
        }
        if (progressBar.isStringPainted()) {
            paintString(graphics2D, insets.left, insets.top, barRectWidth, barRectHeight, amountFull, insets);
        }
    }
}
