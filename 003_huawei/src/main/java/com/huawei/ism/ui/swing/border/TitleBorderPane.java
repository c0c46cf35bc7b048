/*
 * Builds a white panel with a title bar along the top and a content area below, framed by rounded
 * outlines and a pale gradient band under the top edge. The nested title bar is laid out
 * horizontally, with a bold label on the left and a slot for extra controls to its right, and its
 * background icons are read from UIManager. Callers set the title, fill the corner slot and then
 * add one body component through the text-style or table-style method, which differ only in the
 * padding they apply. Enabling or disabling the outer panel passes the state to the title bar and
 * the content area.
 */
package com.huawei.ism.ui.swing.border;

import com.huawei.ism.ui.swing.control.ImgsAssembledPane;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 功能描述 : 带标题栏的装饰容器<br/>
 */
public class TitleBorderPane extends JPanel
{

    private static final long serialVersionUID = 1020610077812748189L;

    private TitleBar titleBar;

    private JPanel contentPane;

    /**
     * 装饰边框上方的渐变颜色
     */
    private static final Color TOP_GRADIENT = new Color(15198441);

    /**
     * 边框上方渐变的高度
     */
    private static final int GRADIENT_HEIGHT = 15;

    /**
     * <默认构造函数>
     */
    public TitleBorderPane()
    {
        super();
        doLayoutUI();
    }

    private void doLayoutUI()
    {
    	JPanel titlePane;
        titleBar = new TitleBar();
        contentPane = new JPanel(new BorderLayout());
        contentPane.setOpaque(false);

        // 标题容器
        titlePane = new JPanel(new BorderLayout());
        titlePane.setOpaque(false);

        // Placing the bar at WEST keeps it at its preferred width rather than stretching it across
        // the panel.
        titlePane.add(titleBar, BorderLayout.WEST);

        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        add(titlePane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        // These insets (top 4, sides and bottom 2) leave room for the two outlines that
        // paintBorder draws in the outer two pixels.
        setBorder(new EmptyBorder(4, 2, 2, 2));
    }

    public void setTitle(String title)
    {
        titleBar.setTitle(title);
        // Revalidation is needed because new text can change the label's preferred width and
        // therefore the bar's layout.
        titleBar.revalidate();
        titleBar.repaint();
    }

    public void appendRightCorner(JComponent component)
    {
        // The component goes into the bar's BorderLayout centre, so a later call takes that slot
        // in place of the earlier one.
        titleBar.appendRightCorner(component);
        titleBar.revalidate();
        titleBar.repaint();
    }

    public void addTextStylePane(JComponent contentPaneValue)
    {
        // With no constraint the BorderLayout puts the component at CENTER, so only the latest
        // body is laid out, and the border set by the latest call applies.
        contentPane.add(contentPaneValue);
        contentPane.setBorder(new EmptyBorder(5, 10, 15, 10));
        this.revalidate();
        this.repaint();
    }

    public void addTableStylePane(JComponent contentPaneValue)
    {
        contentPane.add(contentPaneValue);
        contentPane.setBorder(new EmptyBorder(0, 5, 5, 5));
        this.revalidate();
        this.repaint();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        titleBar.setEnabled(enabled);
        // Components already inside the content area are not disabled by this call.
        contentPane.setEnabled(enabled);
    }

    @Override
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);

        // 绘制顶部渐变色
        GradientPaint gradientPaint = new GradientPaint(0, 0, TOP_GRADIENT, 0, GRADIENT_HEIGHT, Color.WHITE, false);

        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setPaint(gradientPaint);
        // The gradient runs from y 0 to 15, but the fill covers y 3 to 18, so the rows below 15
        // take the end colour white because the paint is not cyclic.
        g2d.fillRect(2, 3, getWidth() - 4, GRADIENT_HEIGHT);
    }

    @Override
    protected void paintBorder(Graphics graphics)
    {
        super.paintBorder(graphics);

        int x, y, w, h;
        x = 0;
        y = 0;
        w = getWidth();
        h = getHeight();
        // 绘制边框
        Color innerColor = UIManager.getColor("Control.borderColor");
        graphics.setColor(innerColor);
        // For a width of 100 this outline spans x 1 to 98 and the next spans x 0 to 99, so both
        // stay inside the 2-pixel side insets.
        graphics.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 5, 5);

        // 绘制外部边框
        Color outterColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
        graphics.setColor(outterColor);
        graphics.drawRoundRect(x, y, w - 1, h - 1, 5, 5);

        // 绘制内部边框
        graphics.setColor(Color.WHITE);
        // The end point uses the absolute value 2 for y and w-8 for x, so on a width of 100 the
        // line runs from x 4 to 92.
        graphics.drawLine(x + 4, y + 2, w - 8, 2);

    }

    /**
     * 功能描述 : 系统中标题栏<br/>
     */
    private static class TitleBar extends ImgsAssembledPane
    {
        private static final long serialVersionUID = 1070153257336757070L;

        private JPanel titleRightPane;

        private JLabel titleLabel;

        /**
         * <默认构造函数>
         */
        public TitleBar()
        {
            super(Style.HORIZONAL);
            doLayoutUI();
        }

        private void doLayoutUI()
        {   
        	JPanel titlePane;
            // 标题容器
            titleLabel = new JLabel();
            titleLabel.setFont(IsmFontFactory.getBold12Font());
            titleRightPane = new JPanel(new BorderLayout());
            titleRightPane.setOpaque(false);

            titlePane = new JPanel(new BorderLayout(2, 2));
            titlePane.setOpaque(false);

            titlePane.add(titleLabel, BorderLayout.WEST);
            titlePane.add(titleRightPane, BorderLayout.CENTER);
            titlePane.setBorder(new EmptyBorder(0, 13, 4, 2));

            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setOpaque(false);
            add(titlePane);
            // The width comes from the preferred size before this strut is added, while the label
            // is still empty, and the height of 31 fixes the bar's height.
            add(Box.createRigidArea(new Dimension(getPreferredSize().width, 31)));
        }

        public void setTitle(String title)
        {
            titleLabel.setText(title);
        }

        public void appendRightCorner(Component component)
        {
            titleRightPane.add(component, BorderLayout.CENTER);
        }

        @Override
        public void setEnabled(boolean enabled)
        {
            super.setEnabled(enabled);
            titleLabel.setEnabled(enabled);
        }

        @Override
        public ImageIcon getCenterIcon()
        {
            // The cast assumes the look and feel registers this key as an ImageIcon, and the same
            // holds for the two keys below.
            return (ImageIcon) UIManager.getIcon("TitleBorder.centerBG");
        }

        @Override
        public ImageIcon getLeftUPIcon()
        {
            return (ImageIcon) UIManager.getIcon("TitleBorder.leftBG");
        }

        @Override
        public ImageIcon getRightDownIcon()
        {
            return (ImageIcon) UIManager.getIcon("TitleBorder.rightBG");
        }

    }
}
