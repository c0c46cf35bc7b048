/*
 * Renders list cells with 5-pixel side padding, a fixed row height taken from the
 * IsmList.cellRowHeight look-and-feel key, and a rollover color for the hovered row.
 * getListCellRendererComponent sets the colors, icon and text for each cell, and getPreferredSize
 * then measures the result. The hovered row is read from IsmList.getRolloverRow, which ArmorListUI
 * keeps up to date as the mouse moves.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.IsmList;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 
 * <p>
 * Title:ArmorListCellRender
 * </p>
 * 
 */
public class ArmorListCellRender extends DefaultListCellRenderer
{
    private static final long serialVersionUID = -8197707157965680194L;

    /**
     * Padding is horizontal only, because the row height is replaced in getPreferredSize anyway.
     */
    private final Border cellBorder = new EmptyBorder(0, 5, 0, 5);

    public ArmorListCellRender()
    {
        setBorder(cellBorder);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize()
    {
        Dimension dim;
        // Empty text is measured as a single space so that an empty cell gets the same preferred
        // size as a one-character cell; the empty text is put back afterwards so nothing is
        // painted.
        if (getText() == null || getText().equals(""))
        {
            setText(" ");
            dim = super.getPreferredSize();
            setText("");
        }
        else
        {
            dim = super.getPreferredSize();
        }
        // The measured height is always replaced by the theme value, so every row is equally tall
        // whatever its font or icon; UIManager.getInt yields 0 if the key is not set to an
        // Integer.
        dim.height = UIManager.getInt("IsmList.cellRowHeight");
        return dim;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        setComponentOrientation(list.getComponentOrientation());
        boolean rollover = false;
        if (list instanceof IsmList<?>)
        {
            IsmList<?> ismlist = (IsmList<?>) list;
            // A rollover row of -1 means no row is hovered; otherwise, with rollover row 3, only
            // the cell at index 3 is highlighted, and only while it is unselected and the list is
            // enabled.
            rollover = -1 == ismlist.getRolloverRow()
                    ? false
                    : ismlist.getRolloverRow() == index && !isSelected
                            && list.isEnabled();
        }
        // Selection colors take priority over rollover, and a disabled list shows even selected
        // rows in its plain colors.
        if (isSelected && list.isEnabled())
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else if (rollover)
        {
            setBackground(UIManager.getColor("IsmOEMTheme.renderColor"));
            setForeground(UIManager.getColor("List.rolloverForeground"));
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // An Icon value is shown without text, and a null value is shown as empty text.
        if (value instanceof Icon)
        {
            setIcon((Icon) value);
            setText("");
        }
        else
        {
            setIcon(null);
            setText((value == null) ? "" : value.toString());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // The same component is returned for every cell, so each call must reset the icon, text,
        // colors and font or the previous cell's values would show.
        return this;
    }
}
