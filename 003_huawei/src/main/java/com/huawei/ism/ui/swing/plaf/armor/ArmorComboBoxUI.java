/*
 * Supplies the Armor combo box look by plugging a custom cell renderer, popup and arrow button
 * into the inherited IsmComboBoxUI, which calls these factory methods while installing on a combo
 * box. The renderer pads cells, fixes their preferred height at 23 pixels and sets each value's
 * text as its tooltip. The popup is moved above the combo box when it would run past the bottom of
 * the usable screen area and is shorter than that area.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.control.IsmComboBoxButton;
import com.huawei.ism.ui.swing.plaf.IsmComboBoxUI;
import com.huawei.ism.ui.swing.plaf.IsmComboPopup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 
 * ArmorComboBoxUI
 * 
 */
public class ArmorComboBoxUI extends IsmComboBoxUI
{
    /** 下箭头按钮显示大小 */
    private static final Dimension BUTTON_SIZE = new Dimension(17, 17);

    /**
     * createUI
     * 
     * @param c
     *        JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        // A new delegate per component, because inherited fields such as comboBox belong to the
        // one combo box it is installed on.
        return new ArmorComboBoxUI();
    }

    /**
     * 创建下拉框渲染器
     * 
     * @return ListCellRenderer下拉框渲染器
     */
    @Override
    protected ListCellRenderer createRenderer()
    {
        return new ArmorComboBoxRenderer();
    }

    @Override
    protected ComboPopup createPopup()
    {
        return new ArmorComboBoxPopup(comboBox);
    }

    /**
     * createArrowButton
     * 
     * @return JButton
     */
    @Override
    protected JButton createArrowButton()
    {
        // The button gets the inherited currentValuePane and listBox, so it can only be created
        // after the base delegate has set those fields.
        JButton button = new IsmComboBoxButton(comboBox, UIManager
                .getIcon("ComboBox.arrowIcon"), true, currentValuePane, listBox);

        button.setMargin(new Insets(0, 0, 1, 2));
        button.setBorder(ArmorBorders.getArmorButtonBorder(false));
        button.setFocusPainted(comboBox.isEditable());
        // Equal minimum, preferred and maximum sizes of 17 by 17 keep layout managers from
        // stretching the button, and focus painting is on only for editable combo boxes.
        button.setMaximumSize(BUTTON_SIZE);
        button.setPreferredSize(BUTTON_SIZE);
        button.setMinimumSize(BUTTON_SIZE);
        return button;
    }

    /**
     * 
     * ArmorComboBoxRenderer
     * 
     */
    protected static class ArmorComboBoxRenderer
            extends BasicComboBoxRenderer.UIResource
    {
        private static final long serialVersionUID = 1L;

        private static final EmptyBorder CELL_BORDER = new EmptyBorder(0, 5, 0,
                5);

        public ArmorComboBoxRenderer()
        {
            super();
            setBorder(CELL_BORDER);
        }

        /**
         * getPreferredSize
         * 
         * @return Dimension
         */
        @Override
        public Dimension getPreferredSize()
        {
            Dimension size = super.getPreferredSize();
            // Keeps the measured width but forces the height, e.g. 120 by 16 becomes 120 by 23.
            return new Dimension(size.width, 23);
        }

        /**
         * getListCellRendererComponent
         * 
         * @param list
         *        list
         * @param value
         *        value
         * @param index
         *        index
         * @param isSelected
         *        isSelected
         * @param cellHasFocus
         *        cellHasFocus
         * @return Component
         * @see javax.swing.plaf.basic.BasicComboBoxRenderer#getListCellRendererComponent(javax.swing.JList,
         *      java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            Component c = super.getListCellRendererComponent(list, value,
                    index, isSelected, cellHasFocus);
            if (!(c instanceof JComponent))
            {
                return c;
            }
            JComponent jc = (JComponent) c;

            // Index -1 is the value shown in the combo box itself
            if (index == -1)
            {
                // The base renderer may have applied the selection foreground, so the field value
                // is reset to the list's normal foreground.
                jc.setForeground(list.getForeground());
            }

            if (null != value)
            {
                // The renderer instance is reused for every cell, so a null value leaves the
                // tooltip from the previous call in place.
                jc.setToolTipText(value.toString());
            }

            if (isSelected)
            {
                // dim is a new Dimension from the overridden getPreferredSize, so its height of 23
                // becomes 20 before it is stored as preferred and maximum size.
                Dimension dim = jc.getPreferredSize();
                dim.height -= 3;
                jc.setPreferredSize(dim);
                jc.setMaximumSize(dim);
            }

            return c;
        }
    }

    /**
     * 下拉框弹窗
     * 
     */
    public static class ArmorComboBoxPopup extends IsmComboPopup
    {
        private static final long serialVersionUID = -9076176265936112033L;

        /**
         * 
         * @param combo
         *        JComboBox
         */
        public ArmorComboBoxPopup(JComboBox combo)
        {
            super(combo);
        }

        /**
         * Builds the usable screen area in combo box coordinates, then keeps the proposed bounds
         * unless the popup's bottom would pass the bottom of that area and the popup is shorter
         * than the area.
         */
        @Override
        protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
        {

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();

            // Usable screen area, relative to the combo box
            Rectangle screenBounds;

            // Converting the screen origin into combo box coordinates gives the combo box's screen
            // position negated, e.g. a combo box at screen (300, 500) gives p = (-300, -500).
            Point p = new Point();
            SwingUtilities.convertPointFromScreen(p, comboBox);

            if (gc != null)
            {
                // Takes into account insets, e.g. the Windows taskbar.
                Insets screenInsets = toolkit.getScreenInsets(gc);
                // Shrinks the monitor bounds by the insets and shifts them by p, so the rectangle
                // is expressed relative to the combo box's top-left corner.
                screenBounds = gc.getBounds();
                screenBounds.width -= (screenInsets.left + screenInsets.right);
                screenBounds.height -= (screenInsets.top + screenInsets.bottom);
                screenBounds.setLocation((int) screenBounds.getX()
                        + (int) p.getX() + screenInsets.left,
                        (int) screenBounds.getY() + (int) p.getY()
                                + screenInsets.top);
            }
            else
            {
                // Without a graphics configuration, use the toolkit screen size
                screenBounds = new Rectangle(p, toolkit.getScreenSize());
            }

            // Example: if the area's bottom lies 400 pixels below the combo box, py 20 plus ph 500
            // gives 520, which is past it, so the popup moves up when the area is taller than 500.
            Rectangle rect = new Rectangle(px, py, pw, ph);
            if (py + ph > (int) screenBounds.getY() + screenBounds.height
                    && ph < screenBounds.height)
            {
                // A y of minus the height minus 8 puts the popup's bottom edge eight pixels above
                // the combo box's top edge, with x, width and height unchanged.
                rect.setLocation((int) rect.getX(), -rect.height - 8);
            }
            return rect;
        }
    }
}
