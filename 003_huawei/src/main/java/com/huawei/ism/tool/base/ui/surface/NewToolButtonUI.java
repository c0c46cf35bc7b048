/*
 * Shared button UI on top of ArmorButtonUI. Disabled buttons get the parent's disabled painting
 * with normal painting over it. Preferred sizes snap to a fixed width list and a height of 25.
 */
package com.huawei.ism.tool.base.ui.surface;

import com.huawei.ism.ui.swing.plaf.armor.ArmorButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class NewToolButtonUI extends ArmorButtonUI {

    private static final NewToolButtonUI INSTANCE = new NewToolButtonUI();

    public static ComponentUI createUI(JComponent x) {

        return INSTANCE;
    }

    @Override
    protected void paintDiabledButton(Graphics graphics, JComponent jComponent) {
        super.paintDiabledButton(graphics, jComponent);
        if (jComponent instanceof JButton) {
            JButton button = (JButton) jComponent;
            super.paintButtonNormal(graphics, button);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent jComponent) {

        Dimension dimension = super.getPreferredSize(jComponent);
        // Falls back to the component's current size when the parent offers no preferred size.
        if (null == dimension) {
            dimension = jComponent.getSize();
        }

        // Picks the first listed width at least as large as the preferred one, so 73 becomes 80.
        // Past 130 the width rounds to the nearest 10: 137 gives (137+5)/10*10 = 140, and 134
        // gives 130.
        Integer[] widthLists = new Integer[] { 50, 60, 70, 80, 90, 100, 110, 120, 130 };
        int widthMultiple = 10;
        int height = 25;

        int pwIndex = findBestSize(dimension.width, widthLists);
        if (pwIndex >= 0) {
            dimension.width = widthLists[pwIndex];
        } else {
            dimension.width = ((dimension.width + (widthMultiple / 2)) / widthMultiple) * widthMultiple;
        }

        dimension.height = height;

        return dimension;
    }

    /**
     * Returns the index of the first entry that is greater than or equal to val, or -1 if none is.
     * With the ascending list this is the smallest fitting width.
     */
    private static Integer findBestSize(Integer val, Integer[] aList) {
        for (int i = 0; i < aList.length; i++) {
            if (val <= aList[i]) {
                return i;
            }
        }
        return -1;
    }
}
