/*
 * Creates and caches two slider thumb icons, one horizontal and one vertical, each built on first
 * request and then shared. Both come from one nested icon class, whose flag only picks which arrow
 * image from the UI defaults is centred in the 15 by 15 thumb. Colours, the gradient and the
 * images are read from UIManager on every paint, so a change to those defaults shows on the next
 * repaint without new icons.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * 
 * ArmorIconFactory
 * 
 */
public final class ArmorIconFactory
{
    /** 水平操作杆用到的图标 */
    private static Icon sliderHorizIcon;

    /** 竖直操作杆用到的图标 */
    private static Icon sliderVertIcon;

    /**
     * getSliderHIcon
     * 
     * @return Icon
     */
    public static Icon getSliderHIcon()
    {
        // Created on the first call; every later call returns the same instance.
        if (sliderHorizIcon == null)
        {
            sliderHorizIcon = new SliderHorizontalIcon(true);
        }
        return sliderHorizIcon;
    }

    /**
     * getSliderVIcon
     * 
     * @return Icon
     */
    public static Icon getSliderVIcon()
    {
        if (sliderVertIcon == null)
        {
            // Same class as the horizontal icon, with the flag false so the vertical arrow image
            // is drawn.
            sliderVertIcon = new SliderHorizontalIcon(false);
        }
        return sliderVertIcon;
    }

    /**
     * 滑块图标
     * 
     */
    private static class SliderHorizontalIcon
            implements Icon, UIResource, Serializable
    {

        private static final long serialVersionUID = 1191199335214123414L;

        private static final int ICON_W = 15;

        private static final int ICON_H = 15;

        /**
         * Only chooses between the two arrow images; the fill, gradient and border are drawn the
         * same way for both orientations.
         */
        private boolean isHorizonal = false;

        /**
         * 
         * @param isHorizonal
         *        boolean
         */
        public SliderHorizontalIcon(boolean isHorizonal)
        {
            super();
            this.isHorizonal = isHorizonal;
        }

        /**
         * paintIcon
         * 
         * @param c
         *        Component
         * @param g
         *        Graphics
         * @param xx
         *        int
         * @param yy
         *        int
         */
        @Override
        public void paintIcon(Component c, Graphics g, int xx, int yy)
        {
            // The icon reads slider focus and passes the slider as image observer, so it paints
            // nothing for any other component.
            if (!(c instanceof JSlider))
            {
                return;
            }

            JSlider slider = (JSlider) c;
            Color borderColor = null;
            if (c.hasFocus())
            {
                drawContentArea(g, slider, "JSlider.pumbRolloverHighlight",
                        "JSlider.pumbRolloverGrient");
                borderColor = UIManager.getColor("JSlider.pumbNormalBorderColor");
            }
            else
            {
                drawNormalContentArea(g, "JSlider.pumbNormalHighlight",
                        "JSlider.pumbNormalBackground");
                borderColor = UIManager.getColor("JSlider.pumbRolloverBorderColor");
            }
            // Requires the UI default under each key to be an ImageIcon; any other icon type makes
            // this cast throw ClassCastException.
            ImageIcon imageIcon = (ImageIcon) UIManager.getIcon("JSlider.pumbHIcon");
            if (!isHorizonal)
            {
                imageIcon = (ImageIcon) UIManager.getIcon("JSlider.pumbVIcon");
            }
            // Centres the image because shift binds more loosely than minus, e.g. a 9-pixel-wide
            // image gets x = (15 - 9) >> 1 = 3.
            g.drawImage(imageIcon.getImage(), getIconWidth() - imageIcon.getIconWidth()
                    >> 1, getIconHeight() - imageIcon.getIconHeight() >> 1,
                    imageIcon.getIconWidth(), imageIcon.getIconHeight(), slider);
            IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor, new Rectangle(
                    xx, yy, getIconWidth(), getIconHeight()), true);
        }

        /**
         * Draws a one-pixel highlight row at y 2 and fills from y 3 down with the normal colour;
         * with a null highlight key it fills from y 2 with the normal colour only, one pixel
         * narrower than the icon.
         */
        private void drawNormalContentArea(Graphics g, String hightlightKey,
                String normalKey)
        {
            if (null != hightlightKey)
            {
                g.setColor(UIManager.getColor(hightlightKey));
                g.fillRect(0, 2, getIconWidth() - 1, 1);

                g.setColor(UIManager.getColor(normalKey));
                g.fillRect(0, 3, getIconWidth() - 1, getIconHeight());
            }
            else
            {
                g.setColor(UIManager.getColor(normalKey));
                g.fillRect(0, 2, getIconWidth() - 1, getIconHeight() - 1);
            }
        }

        /**
         * Draws the highlight row at y 2, then lets IsmPlafUtils fill the area below it with the
         * gradient named by the key across the full 15-pixel width.
         */
        private void drawContentArea(Graphics g, JSlider slider, String highlightKey,
                String grientKey)
        {
            g.setColor(UIManager.getColor(highlightKey));
            g.fillRect(0, 2, getIconWidth(), 1);
            IsmPlafUtils.drawGradient(slider, g, grientKey, new Rectangle(0, 3,
                    getIconWidth(), getIconHeight()), true);
        }

        /**
         * getIconWidth
         * 
         * @return int
         */
        @Override
        public int getIconWidth()
        {
            return ICON_W;
        }

        /**
         * getIconHeight
         * 
         * @return int
         */
        @Override
        public int getIconHeight()
        {
            return ICON_H;
        }
    }
}
