/*
 * Paints an ImagePanel's background image over the standard panel painting, placed by the panel's
 * orientation setting. With no orientation, the image is drawn once at its natural size at the
 * origin, and other components get only the standard painting. A single UI instance is created on
 * the first createUI call and shared after that.
 */
package com.huawei.ism.tool.base.ui.surface;

import com.huawei.ism.ui.swing.ImagePanel;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class IsmImagePanelUI extends BasicPanelUI {
    private static PanelUI panelUI;

    public static ComponentUI createUI(JComponent c) {
        if (null == panelUI) {
            panelUI = new IsmImagePanelUI();
        }
        return panelUI;
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        super.paint(graphics, jComponent);

        if (!(jComponent instanceof ImagePanel)) {
            return;
        }

        ImagePanel panel = (ImagePanel) jComponent;

        ImageIcon bgImg = panel.getBackgroundImage();
        if (null == panel.getOrientation() || null == bgImg) {
            if (null != bgImg) {
                graphics.drawImage(bgImg.getImage(), 0, 0, jComponent);
            }
            return;
        }

        int imgWidth = bgImg.getIconWidth();
        int imgHeight = bgImg.getIconHeight();

        int width = jComponent.getWidth();
        int height = jComponent.getHeight();

        // Horizontal stretches the image to the component width and keeps the image height;
        // vertical stretches it to the component height and keeps the image width; the combined
        // setting fills the whole component.
        if (ImagePanel.ExtendOrient.HORIZONAL == panel.getOrientation()) {
            // 水平方向上的拉伸
            graphics.drawImage(bgImg.getImage(), 0, 0, width, imgHeight, jComponent);

        } else if (ImagePanel.ExtendOrient.VETICAL == panel.getOrientation()) {
            // 垂直方向上的拉伸
            graphics.drawImage(bgImg.getImage(), 0, 0, imgWidth, height, jComponent);

        } else if (ImagePanel.ExtendOrient.VERTICAL_BOTTOM_TO_TOP == panel
            .getOrientation()) {
            // An image at least as tall as the panel is anchored at the top; a shorter one is
            // moved down, so a 40-pixel image in a 100-pixel panel is drawn at y=60.
            if (imgHeight >= height) {
                graphics.drawImage(bgImg.getImage(), 0, 0, jComponent);

            } else {
                // 图片底部与组件底部对齐
                graphics.drawImage(bgImg.getImage(), 0, height - imgHeight,
                    jComponent);
            }
        } else if (ImagePanel.ExtendOrient.HORIZONAL_AND_VETICAL == panel.getOrientation()) {
            graphics.drawImage(bgImg.getImage(), 0, 0, width, height, jComponent);
        }
    }
}
