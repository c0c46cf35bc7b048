/*
 * Paints a background image centred horizontally and pinned to the top of the component, at the
 * image's own size whatever the component's height. The image is fetched on each paint, and
 * super.paint is not called.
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

public class HomepageBackgroundUI extends BasicPanelUI {
    private static final HomepageBackgroundUI INSTANCE = new HomepageBackgroundUI();

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        int componentWidth = jComponent.getWidth();

        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
        ImageIcon backGroundImageIcon = ResourceUtil.getImage("homepagebackground.png");

        int width = backGroundImageIcon.getIconWidth();
        int height = backGroundImageIcon.getIconHeight();

        // An 800-pixel component and a 600-pixel image give x 100; a narrower component gives a
        // negative x, cropping both sides equally.
        g2d.drawImage(backGroundImageIcon.getImage(), (componentWidth - width) / 2,
            0, width, height, jComponent);
    }
}
