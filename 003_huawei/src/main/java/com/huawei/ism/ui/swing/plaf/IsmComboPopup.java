package com.huawei.ism.ui.swing.plaf;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The popup of uni_style.
 * 
 * @see javax.swing.plaf.basic.BasicComboPopup
 * @see BasicComboPopup
 */
public class IsmComboPopup extends BasicComboPopup
{

    /**
     * long serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new combo popup.
     * 
     * @param combo the combo
     */
    public IsmComboPopup(JComboBox combo)
    {
        super(combo);
    }

    /**
     * Configure the popup border.
     * 
     */
    @Override
    protected void configurePopup()
    {
        super.configurePopup();
        setBorder(UIManager.getBorder("PopupMenu.border"));
    }

    /**
     * compute the popup bounds.
     * 
     * @param px popup x
     * @param py popup y
     * @param pw popup width
     * @param ph popup heit
     * @return the rectangle of bounds.
     */
    @Override
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();

        Point boxPos = new Point();
        // Converting the screen origin gives the screen origin in the combo box's own coordinates,
        // which is what the popup bounds use.
        SwingUtilities.convertPointFromScreen(boxPos, comboBox);

        // Without a graphics configuration the whole screen size is used and screen insets are
        // ignored.
        Rectangle screenBounds = new Rectangle(boxPos, toolkit.getScreenSize());
        if (gc != null)
        {
            Insets screenInsets = toolkit.getScreenInsets(gc);
            // The bounds of the combo box's screen, shrunk by its insets (e.g. a taskbar), then
            // moved into the combo box's coordinates.
            screenBounds = gc.getBounds();
            screenBounds.width -= (screenInsets.left + screenInsets.right);
            screenBounds.height -= (screenInsets.top + screenInsets.bottom);

            screenBounds.setLocation((int)screenBounds.getX() + (int)boxPos.getX()
                + screenInsets.left, (int)screenBounds.getY() + (int)boxPos.getY()
                + screenInsets.top);

        }

        Rectangle rect = new Rectangle(px, py, pw, ph);

        // If the popup would go past the bottom of the usable screen but fits in its height, it
        // opens above the combo box instead.
        if ((py + ph) > ((int)screenBounds.getY() + screenBounds.height)
            && ph < screenBounds.height)
        {
            // y = -height - 6, so the popup's bottom edge ends 6 pixels above the combo box's top.
            rect.setLocation((int)rect.getX(), -rect.height - 6);
        }

        return rect;
    }
}
