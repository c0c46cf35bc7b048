/*
 * A panel that first paints itself and its children normally and then draws a border over its full
 * size in the colour given at construction. With a null colour it paints like a plain JPanel.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * 带圆角边框的面板。
 */
public class RoundCornerPane extends JPanel {
    private static final long serialVersionUID = 4085229049586752376L;
    private Color borderColor = null;

    public RoundCornerPane(Color borderColor) {
        super();
        this.borderColor = borderColor;
    }
    
    public void paint(Graphics g) {
        // Drawing after super.paint puts the border on top of any children that reach the edges.
        super.paint(g);
        if (null == borderColor) {
            return;
        }
        Dimension rec = this.getSize();
        IsmPlafUtils.drawBorderStyle(g, borderColor, borderColor, new Rectangle(0, 0, rec.width, rec.height), true);
    }
}
