/*
 * Paints a wizard header from three images: a left cap at the origin, a right cap flush with the
 * right edge, and a middle image tiled between them at its natural width. The images are loaded
 * again on each paint, and one shared UI instance serves every header.
 */
package com.huawei.ism.tool.obase.ui.surface;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class WizardHeadPanelUI extends BasicPanelUI {

    private static final WizardHeadPanelUI INSTANCE = new WizardHeadPanelUI();

    @Override
    public void paint(Graphics graphics, JComponent jc) {
        ImageIcon leftImageIcon = ResourceUtil.getImage("wizard_head_left.png");
        ImageIcon midImageIcon = ResourceUtil.getImage("wizard_head_middle.png");
        ImageIcon rightImageIcon = ResourceUtil.getImage("wizard_head_right.png");

        int midIconWidth = midImageIcon.getIconWidth();
        int startLocation = leftImageIcon.getIconWidth();

        int midCompWidth = jc.getWidth() - rightImageIcon.getIconWidth();

        graphics.drawImage(leftImageIcon.getImage(), 0, 0,
            leftImageIcon.getIconWidth(), leftImageIcon.getIconHeight(), jc);
        graphics.drawImage(rightImageIcon.getImage(), midCompWidth, 0,
            rightImageIcon.getIconWidth(), rightImageIcon.getIconHeight(), jc);

        // The do-while draws at least one middle tile. Tiles are drawn after the right cap, so one
        // may paint over it. With a left cap of 10, a middle of 20 and a 100-wide header with a
        // 10-wide right cap, tiles start at 10, 30, 50 and 70.
        do {
            graphics.drawImage(midImageIcon.getImage(), startLocation, 0, midIconWidth,
                midImageIcon.getIconHeight(), jc);

            startLocation += midIconWidth;

        } while (startLocation < midCompWidth);

    }

    public static ComponentUI createUI(JComponent jc) {
        return INSTANCE;
    }

}
