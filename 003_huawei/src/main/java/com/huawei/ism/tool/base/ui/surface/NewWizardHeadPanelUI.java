/*
 * Paints a wizard header from three images: the left image at the origin, the right image starting
 * at the component width minus its own width, and the middle image tiled from the left image's
 * edge. The do-while draws at least one tile. With a left width of 10, a middle width of 20, a
 * right width of 15 and a component 100 wide, the limit is 85 and tiles go at x = 10, 30, 50 and
 * 70. The tiles are drawn after the right image.
 */
package com.huawei.ism.tool.base.ui.surface;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class NewWizardHeadPanelUI extends BasicPanelUI {
    private static final NewWizardHeadPanelUI INSTANCE = new NewWizardHeadPanelUI();

    @Override
    public void paint(Graphics g, JComponent c) {

        ImageIcon leftImageIcon = UiImageUtil.getImage("wizard_head_left.png");

        ImageIcon midImageIcon = UiImageUtil.getImage("wizard_head_middle.png");

        ImageIcon rightImageIcon = UiImageUtil.getImage("wizard_head_right.png");

        int midIconWidth = midImageIcon.getIconWidth();
        int startLocation = leftImageIcon.getIconWidth();
        int midCompWidth = c.getWidth() - rightImageIcon.getIconWidth();

        g.drawImage(leftImageIcon.getImage(), 0, 0, leftImageIcon.getIconWidth(), leftImageIcon.getIconHeight(), c);
        g.drawImage(rightImageIcon.getImage(), midCompWidth, 0, leftImageIcon.getIconWidth(),
                leftImageIcon.getIconHeight(), c);
        do {
            g.drawImage(midImageIcon.getImage(), startLocation, 0, midIconWidth, midImageIcon.getIconHeight(), c);
            startLocation = startLocation + midIconWidth;
        } while (startLocation < midCompWidth);
    }

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }
}
