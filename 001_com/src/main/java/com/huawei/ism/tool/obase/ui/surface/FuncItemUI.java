/*
 * Paints a FuncItem panel and, while the item reports itself highlighted, first draws a 60% opaque
 * strip behind the usual panel painting. The strip is built from three images: a left cap, a
 * middle piece stretched to fill the gap, and a right cap placed flush with the right edge. One
 * shared delegate serves every component, and the preferred height follows the left cap image.
 */
package com.huawei.ism.tool.obase.ui.surface;

import com.huawei.ism.tool.obase.ui.component.FuncItem;
import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class FuncItemUI extends BasicPanelUI {
    /**
     * Handed out by createUI for every component, so the image fields are shared and hold no
     * per-component state.
     */
    private static final FuncItemUI INSTANCE = new FuncItemUI();

    public static ComponentUI createUI(JComponent x) {
        return INSTANCE;
    }

    private ImageIcon leftConner = ResourceUtil.getImage("rightpanel_left_conner.png");
    private ImageIcon rightConner = ResourceUtil.getImage("rightpanel_right_conner.png");
    private ImageIcon mid = ResourceUtil.getImage("rightpanel_mid.png");

    private void drawHighLightArea(Graphics graphics, JComponent jComponent) {
        int xValue = 0;
        int yValue = 0;
        int jComponentWidth = jComponent.getWidth();

        // The middle spans what the two caps leave: for a 200-pixel component with 10 and 12 pixel
        // caps it is drawn from x 10 with width 178, and the right cap starts at 188.
        int leftWidth = leftConner.getIconWidth();
        int rightWidth = rightConner.getIconWidth();

        // 绘制左端
        graphics.drawImage(leftConner.getImage(),
            xValue,
            yValue,
            leftWidth,
            leftConner.getIconHeight(),
            jComponent);

        // 绘制中间区域
        graphics.drawImage(mid.getImage(),
            xValue + leftWidth,
            yValue,
            jComponentWidth - rightWidth - leftWidth,
            mid.getIconHeight(),
            jComponent);

        // 绘制右端
        graphics.drawImage(rightConner.getImage(),
            jComponentWidth - rightWidth,
            yValue,
            rightWidth,
            rightConner.getIconHeight(),
            jComponent);
    }

    @Override
    public Dimension getPreferredSize(JComponent jComponent) {
        int height = leftConner.getIconHeight();
        return new Dimension(100, height);
    }

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        if (jComponent instanceof FuncItem) {
            FuncItem item = (FuncItem) jComponent;

            if (item.isHighLight() && graphics instanceof Graphics2D) {
                Graphics2D g2d = (Graphics2D) graphics;

                AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    0.6f);
                // The composite is set on the same Graphics object that is later passed to
                // super.paint.
                g2d.setComposite(ac);

                drawHighLightArea(g2d, jComponent);
            }
        }

        super.paint(graphics, jComponent);
    }
}
