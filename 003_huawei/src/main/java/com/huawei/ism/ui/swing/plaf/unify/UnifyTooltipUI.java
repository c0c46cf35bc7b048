/*
 * Tooltip look with one shared instance. update goes straight to the superclass paint, skipping
 * the superclass update step. paintBackground fills the tooltip's background color inset one pixel
 * on every side, so a 100x20 tooltip gets a 98x18 fill from (1,1).
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmToolTipUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class UnifyTooltipUI extends IsmToolTipUI
{
    private static UnifyTooltipUI instance = new UnifyTooltipUI();

    public static ComponentUI createUI(JComponent c)
    {
        return instance;
    }

    @Override
    public void update(Graphics graphics, JComponent jComponent)
    {
        super.paint(graphics, jComponent);
    }

    @Override
    protected void paintBackground(Graphics graphics, JComponent jComponent)
    {
        Color background = jComponent.getBackground();

        graphics.setColor(background);

        graphics.fillRect(1,
                          1,
                          jComponent.getWidth() - 2,
                          jComponent.getHeight() - 2);
    }
}
