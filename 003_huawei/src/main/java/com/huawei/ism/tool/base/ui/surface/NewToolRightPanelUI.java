/*
 * Shared panel UI whose paint only draws a background image anchored to the bottom-right corner.
 * The image is reloaded on every paint. For example, a 400×300 panel with a 150×100 image gets the
 * image at (250, 200).
 */
package com.huawei.ism.tool.base.ui.surface;

import com.huawei.ism.util.CommonUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class NewToolRightPanelUI extends BasicPanelUI {

    private static final NewToolRightPanelUI INSTANCE = new NewToolRightPanelUI();

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {

        int componentWidth = component.getWidth();
        int componentHeight = component.getHeight();

        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
        ImageIcon backGroundImageIcon = UiImageUtil.getImage("rightpanelbackground.png");
        int width = backGroundImageIcon.getIconWidth();
        int height = backGroundImageIcon.getIconHeight();
        g2d.drawImage(backGroundImageIcon.getImage(), (componentWidth - width), (componentHeight - height), width,
                height, component);

    }
}
