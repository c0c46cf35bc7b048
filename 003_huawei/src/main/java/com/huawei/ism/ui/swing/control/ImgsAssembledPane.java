/*
 * Panel that paints a three-part image along its full length: the first and last icons are drawn
 * at natural size at the two ends and the middle icon is stretched over the space between them,
 * along the width or the height depending on the Style. Subclasses supply the three icons through
 * the abstract getters, which paintComponent reads on every paint, and size themselves so the
 * panel's cross dimension matches the icons. The horizontal and vertical separators below load
 * their default images once, when each class initializes.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * An image composed panel
 */
public abstract class ImgsAssembledPane extends JPanel {

    private static final long serialVersionUID = -8306450534238577891L;

    /**
     * Axis along which the center icon is stretched.
     */
    public enum Style {
        HORIZONAL, VERTICAL
    };

    private Style style;

    public ImgsAssembledPane(Style style) {
        this.style = style;

        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setOpaque(true);
    }

    public Style getStyle() {
        return style;
    }

    public abstract ImageIcon getLeftUPIcon();

    public abstract ImageIcon getCenterIcon();

    public abstract ImageIcon getRightDownIcon();

    @Override
    protected void paintComponent(Graphics graphics) {

        // The super call fills the panel with its white background, which shows wherever the icons
        // do not cover.
        super.paintComponent(graphics);

        ImageIcon leftUPIcon = getLeftUPIcon();
        ImageIcon centerIcon = getCenterIcon();
        ImageIcon rightDownIcon = getRightDownIcon();

        int width = getWidth();
        int height = getHeight();
        // horizonal rendering
        if (style == Style.HORIZONAL) {
            graphics.drawImage(leftUPIcon.getImage(), 0, 0, leftUPIcon.getIconWidth(), leftUPIcon
                    .getIconHeight(), this);
            // The center spans from the end of the first icon to the start of the last: at a width
            // of 200 with 10-pixel end icons it is drawn at x 10 and 180 pixels wide.
            graphics.drawImage(centerIcon.getImage(), leftUPIcon.getIconWidth(), 0, width
                    - leftUPIcon.getIconWidth() - rightDownIcon.getIconWidth(), centerIcon
                    .getIconHeight(), this);
            graphics.drawImage(rightDownIcon.getImage(), width - rightDownIcon.getIconWidth(), 0,
                    rightDownIcon.getIconWidth(), rightDownIcon.getIconHeight(), this);
        }
        else {
            // vertical rendering
            graphics.drawImage(leftUPIcon.getImage(), 0, 0, leftUPIcon.getIconWidth(), leftUPIcon
                    .getIconHeight(), this);
            // Same scheme vertically: at a height of 100 with 6-pixel end icons the center starts
            // at y 6 and is 88 pixels tall.
            graphics.drawImage(centerIcon.getImage(), 0, leftUPIcon.getIconHeight(), centerIcon
                    .getIconWidth(), height - leftUPIcon.getIconHeight()
                    - rightDownIcon.getIconHeight(), this);
            graphics.drawImage(rightDownIcon.getImage(), 0, height
                    - rightDownIcon.getIconHeight(), rightDownIcon.getIconWidth(), rightDownIcon
                    .getIconHeight(), this);
        }

    }

    public static final class HorizonalSeparator extends ImgsAssembledPane {

        private static final long serialVersionUID = -4748831905134912799L;

        /**
         * Default images are loaded once and shared by every instance that does not pass its own.
         */
        private static final ImageIcon LEFT_BG_ICON = ResourceManager
                .getImage("LRGradientSeparator_leftBG.png");
        private static final ImageIcon CENTER_BG_ICON = ResourceManager
                .getImage("LRGradientSeparator_centerBG.png");
        private static final ImageIcon RIGHT_BG_ICON = ResourceManager
                .getImage("LRGradientSeparator_rightBG.png");

        private ImageIcon leftIcon;
        private ImageIcon centerIcon;
        private ImageIcon rightIcon;

        public HorizonalSeparator() {
            super(Style.HORIZONAL);

            leftIcon = LEFT_BG_ICON;
            centerIcon = CENTER_BG_ICON;
            rightIcon = RIGHT_BG_ICON;

            Box box = Box.createHorizontalBox();
            // An invisible strut as tall as the left icon gives the panel its height, since the
            // child box drives the layout size.
            box.add(Box.createRigidArea(new Dimension(0, getLeftUPIcon().getIconHeight())));
            add(box);
        }

        public HorizonalSeparator(ImageIcon leftIcon, ImageIcon centerIcon, ImageIcon rightIcon) {
            // this() runs first, so the strut takes the default left image's height; the null
            // check comes after, and any null icon throws IllegalArgumentException.
            this();
            if (null == leftIcon || null == centerIcon || null == rightIcon) {
                throw new IllegalArgumentException("The bg icon cannot be null");
            }

            this.leftIcon = leftIcon;
            this.centerIcon = centerIcon;
            this.rightIcon = rightIcon;

        }

        @Override
        public ImageIcon getCenterIcon() {
            return centerIcon;
        }

        @Override
        public ImageIcon getLeftUPIcon() {
            return leftIcon;
        }

        @Override
        public ImageIcon getRightDownIcon() {
            return rightIcon;
        }

        @Override
        public void setPreferredSize(Dimension preferredSize) {
            // Whatever height is requested, the preferred height becomes the left icon's height.
            super.setPreferredSize(new Dimension(preferredSize.width, leftIcon.getIconHeight()));
        }

        public void setPreferredWidth(int width) {
            // The override above replaces the height passed here, while the maximum size keeps the
            // default left image's height.
            setPreferredSize(new Dimension(width, LEFT_BG_ICON.getIconHeight()));
            setMaximumSize(new Dimension(width, LEFT_BG_ICON.getIconHeight()));
        }
    }

    public static class VerticalSeparator extends ImgsAssembledPane {

        private static final long serialVersionUID = 8362738424035205487L;

        private static final ImageIcon UP_BG_ICON = ResourceManager
                .getImage("vertical_separator_up.png");
        private static final ImageIcon CENTER_BG_ICON = ResourceManager
                .getImage("vertical_separator_center.png");
        private static final ImageIcon DOWN_BG_ICON = ResourceManager
                .getImage("vertical_separator_down.png");

        public VerticalSeparator() {
            super(Style.VERTICAL);

            Box box = Box.createVerticalBox();
            // A strut as wide as the top image sets the panel's width.
            box.add(Box.createRigidArea(new Dimension(getLeftUPIcon().getIconWidth(), 0)));
            add(box);
        }

        @Override
        public ImageIcon getCenterIcon() {
            return CENTER_BG_ICON;
        }

        @Override
        public ImageIcon getLeftUPIcon() {
            return UP_BG_ICON;
        }

        @Override
        public ImageIcon getRightDownIcon() {
            return DOWN_BG_ICON;
        }
    }
}
