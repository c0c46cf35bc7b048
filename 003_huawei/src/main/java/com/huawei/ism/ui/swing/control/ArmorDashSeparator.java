/*
 * Separator drawn as a dashed line in one fixed gray shared by all instances. Each constructor
 * installs its own UI delegate, which takes over the painting from the look and feel. The
 * orientation is read at paint time, so changing it later switches the dash direction.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.plaf.IsmSeparatorUI;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * Group separator drawn as a dashed line
 */
public class ArmorDashSeparator extends JSeparator {

    private static final long serialVersionUID = -5530066064620468412L;
    private static Color separatorColor = new Color(0xcbcaca);

    private static class ArmorDashSeparatorUI extends IsmSeparatorUI {
        @Override
        public void paint(Graphics graphics, JComponent jComponent) {
            Dimension bounds = jComponent.getSize();
            int width = bounds.width;
            int height = bounds.height;
            graphics.setColor(separatorColor);
            if (CommonUtil.convertObject(jComponent, JSeparator.class).getOrientation() == JSeparator.VERTICAL) {
                // Dashes are 4 pixels long with a 1-pixel gap and 1 pixel thick at the left or top
                // edge; a length of 12 gives dashes at 0, 5 and 10, the last running past the
                // edge.
                for (int i = 0; i < height; i += 5) {
                    graphics.fillRect(0, i, 1, 4);
                }
            } else {
                for (int i = 0; i < width; i += 5) {
                    graphics.fillRect(i, 0, 4, 1);
                }
            }
        }
    }

    /**
     * ArmorDashSeparator
     * 
     * @param orientation
     */
    public ArmorDashSeparator(int orientation) {
        super(orientation);
        setUI(new ArmorDashSeparatorUI());
    }

    /**
     * ArmorDashSeparator
     */
    public ArmorDashSeparator() {
        super(JSeparator.HORIZONTAL);
        setUI(new ArmorDashSeparatorUI());
    }

}
