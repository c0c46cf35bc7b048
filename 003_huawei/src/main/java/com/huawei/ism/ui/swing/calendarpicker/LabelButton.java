package com.huawei.ism.ui.swing.calendarpicker;

import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that is clicked like a button; the hand cursor shows while it is enabled.
 */
class LabelButton extends JLabel
{
    private static final long serialVersionUID = 1L;

    LabelButton(String text)
    {
        super(text, SwingConstants.CENTER);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }
}
