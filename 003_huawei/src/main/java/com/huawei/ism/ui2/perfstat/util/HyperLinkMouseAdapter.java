/*
 * Gives a JLabel hyperlink-style feedback by recolouring the label that fired each mouse event and
 * switching the hand cursor on the supplied panel. Entering and clicking set ENTER_COLOR, and
 * pressing sets PRESSED_COLOR. Exiting restores NORMAL_COLOR and the default cursor.
 */
package com.huawei.ism.ui2.perfstat.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HyperLinkMouseAdapter extends MouseAdapter {

    public static final Color NORMAL_COLOR = new Color(0x5FAD);

    public static final Color ENTER_COLOR = new Color(0x99CC);

    public static final Color PRESSED_COLOR = new Color(0x5395E0);

    /**
     * This panel's cursor is what changes. Labels are taken from each event's source, so one
     * adapter can serve several labels on the same panel.
     */
    private JPanel self;

    /**
     *
     * @param panel
     *            panel whose cursor is changed while hovering the link
     */
    public HyperLinkMouseAdapter(JPanel panel) {
        self = panel;
    }

    /**
     * @see MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent ee) {
        // Register this adapter only on JLabels, because the event source is cast and any other
        // component throws ClassCastException.
        JLabel label = (JLabel) ee.getSource();
        label.setForeground(ENTER_COLOR);
    }

    /**
     * @see MouseAdapter#mouseEntered(MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent ee) {
        JLabel label = (JLabel) ee.getSource();
        label.setForeground(ENTER_COLOR);
        self.setCursor(new Cursor(Cursor.HAND_CURSOR));

    }

    /**
     * @see MouseAdapter#mousePressed(MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent ee) {
        JLabel label = (JLabel) ee.getSource();
        label.setForeground(PRESSED_COLOR);
    }

    /**
     * @see MouseAdapter#mouseExited(MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent ee) {
        self.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        JLabel label = (JLabel) ee.getSource();
        label.setForeground(NORMAL_COLOR);
    }

}
