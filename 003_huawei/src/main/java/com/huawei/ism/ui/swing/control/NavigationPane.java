package com.huawei.ism.ui.swing.control;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NavigationPane extends JPanel {

    private static final long serialVersionUID = -8264712562787273763L;

    private static final ImageIcon LEFT_BOTTOM_BGICON = ResourceManager
            .getImage("navigationpane_leftbottomBG.png");

    private static final ImageIcon BOTTOM_CENTER_BGICON = ResourceManager
            .getImage("navigationpane_bottomcenterBG.png");

    private static final ImageIcon RIGHT_BOTTOM_BGICON = ResourceManager
            .getImage("navigationpane_rightbottomBG.png");

    public NavigationPane() {
        super();
        setOpaque(true);
        setLayout(new BorderLayout());

        // The 8-pixel bottom inset keeps the content clear of the bottom artwork painted below it.
        setBorder(new EmptyBorder(3, 15, 8, 20));
    }

    public void addContentPane(JComponent contentPane) {
        // The pane holds only one content component, and each call replaces the previous one.
        removeAll();
        add(contentPane, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Paints the bottom background images.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        // Only the bottom strip is drawn, with the two corners at their natural size and the
        // middle stretched between them. The background is filled by the superclass first, as the
        // pane is opaque.
        int width = getWidth();
        int height = getHeight();
        // bottom left paint
        graphics.drawImage(LEFT_BOTTOM_BGICON.getImage(), 0, height
                - LEFT_BOTTOM_BGICON.getIconHeight(), LEFT_BOTTOM_BGICON.getIconWidth(),
                LEFT_BOTTOM_BGICON.getIconHeight(), this);

        // bottom center paint
        graphics.drawImage(BOTTOM_CENTER_BGICON.getImage(), LEFT_BOTTOM_BGICON.getIconWidth(),
                height - BOTTOM_CENTER_BGICON.getIconHeight(), width
                        - LEFT_BOTTOM_BGICON.getIconWidth() - RIGHT_BOTTOM_BGICON.getIconWidth(),
                BOTTOM_CENTER_BGICON.getIconHeight(), this);

        // bottom right paint
        graphics.drawImage(RIGHT_BOTTOM_BGICON.getImage(), width
                - RIGHT_BOTTOM_BGICON.getIconWidth(), height - RIGHT_BOTTOM_BGICON.getIconHeight(),
                RIGHT_BOTTOM_BGICON.getIconWidth(), RIGHT_BOTTOM_BGICON.getIconHeight(), this);

    }
}
