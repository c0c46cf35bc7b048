/*
 * Paints a panel with one background image at its natural size, anchored to the bottom-right
 * corner, loading the image again on each paint; nothing is drawn when the Graphics is not a
 * Graphics2D.
 */
package com.huawei.ism.tool.obase.ui.surface;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class ToolRightPanelUI extends BasicPanelUI {
    private static final ToolRightPanelUI INSTANCE = new ToolRightPanelUI();

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        int jComponentWidth = jComponent.getWidth();
        int jComponentHeight = jComponent.getHeight();

        if (graphics instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) graphics;
            ImageIcon backGroundImageIcon = ResourceUtil.getImage("rightpanelbackground.png");

            int width = backGroundImageIcon.getIconWidth();
            int height = backGroundImageIcon.getIconHeight();
            // The position is the component size minus the image size, so the bottom-right corner
            // of the image meets the bottom-right corner of the panel.
            g2d.drawImage(backGroundImageIcon.getImage(), jComponentWidth - width,
                jComponentHeight - height, width, height, jComponent);
        }
    }
}
