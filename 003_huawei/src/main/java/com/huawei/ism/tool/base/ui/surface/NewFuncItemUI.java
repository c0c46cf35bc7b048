/*
 * Paints a translucent highlight strip behind a panel when the component implements
 * IHighLightComponent and reports itself highlighted. The strip is a left-corner image, a middle
 * image stretched across the gap, and a right-corner image. The base panel painting then runs. One
 * shared instance serves every component through createUI, so the three icons are fetched once and
 * shared.
 */
package com.huawei.ism.tool.base.ui.surface;

import com.huawei.ism.util.CommonUtil;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class NewFuncItemUI extends BasicPanelUI {
    /**
     * The UI keeps no per-component state, so one instance can serve all panels.
     */
    private static final NewFuncItemUI INSTANCE = new NewFuncItemUI();

    private ImageIcon leftConner = UiImageUtil.getImage("rightpanel_left_conner.png");

    private ImageIcon rightConner = UiImageUtil.getImage("rightpanel_right_conner.png");

    private ImageIcon mid = UiImageUtil.getImage("rightpanel_mid.png");

    /**
     * This alpha draws the strip at 60% opacity over what lies beneath.
     */
    private static final float MAGICRNUMBER = 0.6f;

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    private void drawHighLightArea(Graphics graphics, JComponent component) {
        int xValue = 0;
        int yValue = 0;
        int width = component.getWidth();
        int leftWidth = leftConner.getIconWidth();
        int rightWidth = rightConner.getIconWidth();
        graphics.drawImage(leftConner.getImage(), xValue, yValue, leftWidth, leftConner.getIconHeight(), component);
        // The middle fills the gap between the corners: a 300-wide component with corners 10 and
        // 12 wide gets a middle from x=10 that is 278 wide. The right corner then starts at x=288.
        graphics.drawImage(mid.getImage(), xValue + leftWidth, yValue, width - rightWidth - leftWidth,
                mid.getIconHeight(), component);
        graphics.drawImage(rightConner.getImage(), width - rightWidth, yValue, rightWidth, rightConner.getIconHeight(),
                component);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        int height = leftConner.getIconHeight();
        // The height follows the left-corner image so the strip fits; the preferred width is fixed
        // at 100.
        return new Dimension(100, height);
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {

        if (jComponent instanceof IHighLightComponent) {
            IHighLightComponent item = (IHighLightComponent) jComponent;
            if (item.isHighLight()) {
                Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
                AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, MAGICRNUMBER);
                g2d.setComposite(composite);
                drawHighLightArea(g2d, jComponent);
            }
        }

        // This runs whether or not a highlight was drawn, so the base painting always happens.
        super.paint(graphics, jComponent);

    }
}
