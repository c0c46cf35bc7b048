package com.huawei.ism.ui.swing.plaf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * SpinnerUI includes two arrow buttons
 */
public class IsmSpinnerUI extends BasicSpinnerUI
{
    /**
     * constructor
     */
    public IsmSpinnerUI()
    {
        super();
    }

    /**
     * method : createUI
     * 
     * @param c JComponent
     *            JComponent
     * 
     * @return ComponentUI
     *         new IsmSpinnerUI()
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmSpinnerUI();
    }

    /**
     * method : createPreviousButton
     * 
     * @return Component
     */
    @Override
    protected Component createPreviousButton()
    {
        // The previous button points SOUTH, and ArrowButton paints the previous icon for SOUTH.
        JButton b = new ArrowButton(SwingConstants.SOUTH);
        b.setName("ISMV1R2_framework_IsmSipnnerUI_up");
        installPreviousButtonListeners(b);
        Border buttnBorder = UIManager.getBorder("Spinner.arrowButtonBorder");
        // A UIResource border would be replaced when the look and feel is updated. Wrapping it in
        // a CompoundBorder, which is not a UIResource, keeps it installed.
        if (buttnBorder instanceof UIResource)
        {
            // Wrap the UIResource border so that it is not treated
            // as a replaceable default border
            b.setBorder(new CompoundBorder(buttnBorder, null));
        }
        else
        {
            b.setBorder(buttnBorder);
        }
        return b;
    }

    /**
     * method : createNextButton
     * 
     * @return Component
     */
    @Override
    protected Component createNextButton()
    {
        // The next button points NORTH, so it is painted with the next icon.
        JButton b = new ArrowButton(SwingConstants.NORTH);
        b.setName("ISMV1R2_framework_IsmSipnnerUI_down");
        installNextButtonListeners(b);
        Border buttnBorder = UIManager.getBorder("Spinner.arrowButtonBorder");
        if (buttnBorder instanceof UIResource)
        {
            // Wrap the UIResource border so that it is not treated
            // as a replaceable default border
            b.setBorder(new CompoundBorder(buttnBorder, null));
        }
        else
        {
            b.setBorder(buttnBorder);
        }
        return b;
    }

    /**
     * arrow button of the spinner
     * 
     */
    private static class ArrowButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        /**
         * param is ensure which button is drawed,
         * is decided by Up button or Down button
         * 
         */
        private int directio;

        /**
         * constructor
         * 
         * @param direction int
         *            int
         */
        public ArrowButton(int direction)
        {
            this.directio = direction;

            // The name carries the numeric direction constant, so the two buttons get distinct
            // names.
            this.setName("ISMV1R2_framework_IsmSipnnerUI_ArrowButton" + directio);
        }

        /**
         * method : paint
         * 
         * @param g Graphics
         *            Graphics
         */
        @Override
        public void paint(Graphics g)
        {
            // The button background and border are painted first, and the icon is drawn over them,
            // centred.
            super.paint(g);
            Icon icon = IsmIconFactory.getSpinnerNextIcon();
            // Any direction other than SOUTH is painted with the next icon.
            if (directio == SwingConstants.SOUTH)
            {
                icon = IsmIconFactory.getSpinnerPreviousIcon();
            }
            int iconW = icon.getIconWidth();
            int iconH = icon.getIconHeight();
            icon.paintIcon(this, g, (getWidth() - iconW) / 2, (getHeight() - iconH) / 2);
        }

        /**
         * method : getPreferredSize
         * 
         * @return Dimension
         */
        @Override
        public Dimension getPreferredSize()
        {
            // The preferred size is fixed at 16x16 whatever the icon size.
            return new Dimension(16, 16);
        }

        /**
         * method : getMinimumSize
         * 
         * @return Dimension
         */
        @Override
        public Dimension getMinimumSize()
        {
            return new Dimension(5, 5);
        }

        /**
         * method : getMaximumSize
         * 
         * @return Dimension
         */
        @Override
        public Dimension getMaximumSize()
        {
            return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        /**
         * method : isFocusTraversable
         * 
         * @return boolean
         *         false
         */
        @Override
        public boolean isFocusTraversable()
        {
            // Returning false keeps the arrow buttons out of keyboard focus traversal.
            return false;
        }

    }
}
