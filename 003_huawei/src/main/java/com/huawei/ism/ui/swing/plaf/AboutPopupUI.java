/*
 * Popup menu UI that makes the popup non-opaque while installed and, in update, only fills an
 * inset rectangle. createUI returns a new instance for each component.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class AboutPopupUI extends BasicPopupMenuUI {

    /**
     * createUI
     *
     * @param c JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(final JComponent c) {
        return new AboutPopupUI();
    }

    /**
     * installDefaults
     */
    @Override
    public void installDefaults() {
        super.installDefaults();
        LookAndFeel.installProperty(popupMenu, "opaque", Boolean.FALSE);
    }

    /**
     * uninstallDefaults
     */
    @Override
    protected void uninstallDefaults() {
        // Restores opacity before the super uninstall runs, undoing what installDefaults set.
        LookAndFeel.installProperty(popupMenu, "opaque", Boolean.TRUE);
        super.uninstallDefaults();
    }

    @Override
    public void update(Graphics graphics, JComponent jComponent) {
        Rectangle bounds = jComponent.getBounds();
        // The "IsmPopMenuItem.inserts" key must be defined, or insets is null here. For example,
        // bounds (10, 20, 100, 50) with insets of 2 on every side fill (12, 22, 96, 46).
        Insets insets = UIManager.getInsets("IsmPopMenuItem.inserts");
        int x = (int) bounds.getX() + insets.left;
        int y = (int) bounds.getY() + insets.top;
        int w = bounds.width - (insets.left + insets.right);
        int h = bounds.height - (insets.top + insets.bottom);
        Color background = Color.white;
        int alpha = 0;
        // The color is white passed through IsmPlafUtils.mixAlpha with alpha 0. Neither
        // super.update nor paint is called here.
        graphics.setColor(IsmPlafUtils.mixAlpha(background, alpha));
        graphics.fillRect(x, y, w, h);
    }

}
