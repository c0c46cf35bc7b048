/*
 * Puts a JTabbedPane in the centre of a white BorderLayout panel, with a transparent south panel
 * below it for one status component. The custom border draws an inner rectangle in the table
 * scroll-pane border colour, an outer rectangle in black passed through IsmPlafUtils.mixAlpha, and
 * a white line near the top. Its insets, 3 at the top and 2 on the other sides, keep children
 * clear of those lines. paintComponent adds a vertical gradient strip across the top after the
 * normal background.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * 平台用于包装{@link JTabbedPane}，隐藏了访问{@link JTabbedPane}的接口，
 * 应用<b>不应</b>直接操作{@link JTabbedPane}的API，否则将有可能导致{@link TabbedPane}的未知故障。
 * 
 * <p>允许用户在选项卡面板下方追加状态条的组件</p>
 */
public class TabbedPane extends JPanel {
    private static final long serialVersionUID = 7793339663298714305L;
    private static final Color TOP_GRADIENT = new Color(0x00E7E8E9);
    /**
     * Height in pixels over which the top gradient runs from TOP_GRADIENT to white.
     */
    private static final int GRADIENT_HEIGHT = 15;

    private JPanel            southPane = null;
    
    private static class TabbedPaneBorder extends AbstractBorder {
        private static final long serialVersionUID = -6561724735516172063L;
        private static final Insets BORDER_INSETS = new Insets(3, 2, 2, 2);

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {
            // The border paints nothing on other components, but they still get its insets.
            if (!(c instanceof TabbedPane)) {
                return;
            }
            //画一个空心矩形用于模拟padding。
            final Color borderColor = UIManager
                    .getColor("Table.scrollPaneBorderColor");
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor,
                    new Rectangle(x + 1, y + 1, width - 2, height - 2), true);
            
            //画一个矩形用于模拟border。
            final Color outterColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
            IsmPlafUtils.drawBorderStyle(g, outterColor, outterColor,
                    new Rectangle(x, y, width, height), true);
            g.setColor(Color.WHITE);
            g.drawLine(x + 2, y + 2, width - 4, 2);
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return BORDER_INSETS;
        }

        public Insets getBorderInsets(Component c, Insets newInsets) {
            // Fills the caller's Insets with the same values as getBorderInsets(Component): left,
            // right and bottom take BORDER_INSETS.left (2), and top takes 3.
            newInsets.bottom = newInsets.right = newInsets.left = BORDER_INSETS.left;
            newInsets.top = BORDER_INSETS.top;
            return newInsets;
        }

        @Override
        public boolean isBorderOpaque() {
            // Reports that the border paints its whole area.
            return true;
        }

    };

    /**
     * 构造器。
     * 
     * @param tabbedPane 封装的选项卡面板
     */
    public TabbedPane(JTabbedPane tabbedPane) {
        setLayout(new BorderLayout());
        // The south panel exists from construction, so addSouthComponent can always add to it.
        southPane = UCD.createTransparentPane(new BorderLayout());

        add(tabbedPane, BorderLayout.CENTER);
        add(southPane, BorderLayout.SOUTH);

        setBorder(new TabbedPaneBorder());
        setBackground(Color.WHITE);
    }

    /**
     * 为选项卡面板的下方追加状态条的组件。
     * 
     * @param sourthPane 状态条的组件
     */
    public void addSouthComponent(JComponent sourthPane) {
        Assert.notNull(sourthPane);
        // Clearing first keeps at most one status component, so a second call replaces the first.
        southPane.removeAll();
        southPane.add(sourthPane, BorderLayout.CENTER);
        // revalidate makes BorderLayout recompute the south height for the new component.
        southPane.revalidate();
        sourthPane.repaint();
    }
    
    
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      
      Rectangle bounds = this.getBounds();
      // The gradient runs from TOP_GRADIENT at the top to white at y = 15; since it is not cyclic,
      // everything beyond that point is plain white.
      GradientPaint gp = new GradientPaint((int) bounds.getX(),
          (int) bounds.getY(), TOP_GRADIENT, (int) bounds.getX(),
          GRADIENT_HEIGHT, Color.WHITE, false);
      Graphics2D g2d = (Graphics2D) g;
      g2d.setPaint(gp);
      // The strip is GRADIENT_HEIGHT tall and 4 pixels narrower than the bounds width.
      g2d.fillRect((int)bounds.getX(), (int)bounds.getY(), bounds.width - 4, GRADIENT_HEIGHT);
    }
}
