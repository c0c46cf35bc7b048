/*
 * Paints a background image at its natural size, anchored to the bottom-right corner of the
 * component, through one shared delegate. The image is fetched on each paint, and super.paint is
 * not called.
 */
package com.huawei.ism.tool.obase.ui.surface;

import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.util.CommonUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class SceneBackgroundPanelUI extends BasicPanelUI {
    private static final SceneBackgroundPanelUI INSTANCE = new SceneBackgroundPanelUI();

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        int componentWidth = jComponent.getWidth();
        int componentHeight = jComponent.getHeight();

        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
        ImageIcon backGroundImageIcon = ResourceUtil.getImage("rightpanelbackground.png");

        int width = backGroundImageIcon.getIconWidth();
        int height = backGroundImageIcon.getIconHeight();

        // For a 500 by 400 component and a 300 by 200 image, the image starts at (200, 200); a
        // smaller component gives negative offsets, cropping the left and top.
        g2d.drawImage(backGroundImageIcon.getImage(), componentWidth - width,
            componentHeight - height, width, height, jComponent);
    }
}
