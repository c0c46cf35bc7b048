/*
 * Renders each row of a JList as a label with five pixels of padding on the left and right, taking
 * its colours, font, enabled state and orientation from the list. The same renderer instance is
 * set up again for every cell by getListCellRendererComponent, so each call resets icon, text and
 * colours, and getPreferredSize then measures that state and replaces the row height with a
 * look-and-feel value.
 */
package com.huawei.ism.tool.obase.ui.surface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import sun.swing.DefaultLookup;

public class ArmorListCellRender extends DefaultListCellRenderer.UIResource {
    private static final long serialVersionUID = -8197707157965680194L;

    private final Border cellBorder = new EmptyBorder(0, 5, 0, 5);

    public ArmorListCellRender() {
        setBorder(cellBorder);
    }

    /**
     * 返回List绘制时需要的首选尺寸<br>
     * 文本为空时按一个空格计算宽度, 行高取IsmList.cellRowHeight
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension dim;
        if (getText() == null || getText().equals("")) {
            // The text becomes a space only while it is measured and is put back at once, so the
            // painted cell still shows nothing.
            this.setText(" ");
            dim = super.getPreferredSize();
            this.setText("");
        } else {
            dim = super.getPreferredSize();
        }
        // This replaces whatever height the label computed; UIManager.getInt yields 0 when the key
        // is not set to an Integer.
        dim.height = UIManager.getInt("IsmList.cellRowHeight");
        return dim;
    }

    /**
     * 获取进行绘制的List每一行的元素
     */
    @Override
    public Component getListCellRendererComponent(JList jlist,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        setComponentOrientation(jlist.getComponentOrientation());

        Color bg = null;
        Color fg = null;

        // A drop location on this very cell, rather than an insertion point between rows, paints
        // the cell in the drop colours and treats it as selected.
        JList.DropLocation dropLocation = jlist.getDropLocation();
        if (dropLocation != null
            && !dropLocation.isInsert()
            && dropLocation.getIndex() == index) {

            bg = DefaultLookup.getColor(
                this, ui, "List.dropCellBackground");
            fg = DefaultLookup.getColor(
                this, ui, "List.dropCellForeground");

            isSelected = true;
        }

        if (isSelected && jlist.isEnabled()) {
            // Drop colours win when the look and feel supplies them; otherwise the list's own
            // selection colours apply.
            setBackground(bg == null ? jlist.getSelectionBackground() : bg);
            setForeground(fg == null ? jlist.getSelectionForeground() : fg);
        } else {
            setBackground(jlist.getBackground());
            setForeground(jlist.getForeground());
        }

        // An icon value is shown with no text, and a null value becomes empty text.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            setText((value == null) ? "" : value.toString());
        }

        setEnabled(jlist.isEnabled());
        setFont(jlist.getFont());

        return this;
    }

}
