package com.huawei.ism.ui.swing.plaf;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu UI delegate of the Ism look and feel. Before the menu shows it captures the screen
 * under it, shadow margin included, for the shadow popup factory to draw the menu over.
 */
public class IsmPopupMenuUI extends BasicPopupMenuUI
{
    /**
     * The shadow popup is 4 pixels larger than the menu in each direction.
     */
    private static final int SHADOW_SIZE = 4;

    private BufferedImage menuBGCapture;

    public static ComponentUI createUI(JComponent c)
    {
        return new IsmPopupMenuUI();
    }

    @Override
    public Popup getPopup(JPopupMenu popup, int x, int y)
    {
        Dimension size = popup.getPreferredSize();
        menuBGCapture = IsmPlafUtils.captureScreen(new Rectangle(x, y,
                size.width + SHADOW_SIZE, size.height + SHADOW_SIZE), 255);
        return super.getPopup(popup, x, y);
    }

    /**
     * @return the screen under the menu as it was before the menu showed, or null before the
     *         first show
     */
    public BufferedImage getMenuBGCapture()
    {
        return menuBGCapture;
    }
}
