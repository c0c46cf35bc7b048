/*
 * Tree look-and-feel delegate that keeps all of ArmorTreeUI's behaviour except the dashed
 * connector lines, which both overridden line hooks suppress by drawing nothing.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.armor.ArmorTreeUI;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class UnifyTreeUI extends ArmorTreeUI {
    /**
     * Swing calls this factory per tree, and each call returns a new delegate.
     */
    public static ComponentUI createUI(JComponent x) {
        return new UnifyTreeUI();
    }

    /**
     * Draws no dashed horizontal line.
     * {@inheritDoc}
     */
    @Override
    protected void drawDashedHorizontalLine(Graphics g, int y, int x1,
            int x2) {
    }

    /**
     * Draws no dashed vertical line.
     * {@inheritDoc}
     */
    @Override
    protected void drawDashedVerticalLine(Graphics g, int x, int y1,
            int y2) {
    }
}
