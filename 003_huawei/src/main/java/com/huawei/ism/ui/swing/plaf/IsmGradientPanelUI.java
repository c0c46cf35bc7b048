/*
 * Paints panels: a panel that is not an IsmGradientPanel gets the basic panel painting, while an
 * IsmGradientPanel is drawn from its background image if it has one, else from its gradient list.
 * An empty gradient list gives one fixed two-part gradient over the whole panel; otherwise each
 * entry is drawn through IsmPlafUtils as an equal-height band, top to bottom.
 */
package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.IsmGradientPanel;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * The extends of BasicPanelUI.
 * 
 */
public class IsmGradientPanelUI extends BasicPanelUI
{
    /**
     * return this UI.
     * 
     * @param partialUIDelegate the component.
     * @return IsmGradientPanelUI ism UI.
     * @see javax.swing.plaf.ComponentUI#createUI(javax.swing.JComponent)
     */
    @SuppressWarnings("static-method")
    public static ComponentUI createUI(JComponent partialUIDelegate)
    {
        return new IsmGradientPanelUI();
    }

    /**
     * Paint method for IsmGradientPanelUI.
     * 
     * @param graphics Java Graphics class, for painting to the screen.
     * @param partialUIDelegate Including delegate.
     * @see javax.swing.plaf.ComponentUI#paint(java.awt.Graphics, javax.swing.JComponent)
     */
    public void paint(Graphics graphics, JComponent partialUIDelegate)
    {
        // Any other component falls back to the basic painting, so this UI can be installed on any
        // panel.
        if (!(partialUIDelegate instanceof IsmGradientPanel))
        {
            super.paint(graphics, partialUIDelegate);
            return;
        }
        IsmGradientPanel ismpanel = (IsmGradientPanel)partialUIDelegate;
        if (null != ismpanel.getBackgroudImage())
        {
            // The image is scaled to the panel's full size and painting stops, so the gradient
            // list is ignored while an image is set.
            graphics.drawImage(ismpanel.getBackgroudImage(), 0, 0, ismpanel.getWidth(), ismpanel
                .getHeight(), partialUIDelegate);
            return;
        }
        if (ismpanel.getGradient().isEmpty())
        {
            // With no gradient entries, one fixed top and bottom pair is drawn across the whole
            // panel.
            List<?> backgroundTop =
                Arrays.asList(Float.valueOf(0), Float.valueOf(0),
                    new ColorUIResource(16054266), null, new ColorUIResource(14410730));
            List<?> backgroundBottom =
                Arrays.asList(Float.valueOf(0), Float.valueOf(0),
                    new ColorUIResource(13687784), null, new ColorUIResource(12636385));
            IsmPlafUtils.drawDualGradient(partialUIDelegate, graphics, backgroundTop, backgroundBottom,
                new Rectangle(0, 0, partialUIDelegate.getWidth(), partialUIDelegate.getHeight()), true);
        }
        else
        {
            int num = ismpanel.getGradient().size();
            // Integer division: a height of 100 with 3 entries gives a step of 33, so bands start
            // at 0, 33 and 66.
            int step = partialUIDelegate.getHeight() / num;
            List<?> gradient = null;
            for (int i = 0; i < num; i++)
            {
                // Each entry must itself be a List, or this cast throws.
                gradient = (List<?>)ismpanel.getGradient().get(i);
                IsmPlafUtils.drawGradient(partialUIDelegate, graphics, gradient, new Rectangle(0, i * step,
                    partialUIDelegate.getWidth(), step), true);
            }
        }
    }
}
