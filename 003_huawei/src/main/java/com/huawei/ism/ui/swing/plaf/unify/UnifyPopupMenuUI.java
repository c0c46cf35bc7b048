/*
 * Swing popup menu delegate that marks the menu non-opaque while installed and paints its own
 * background: a rectangle inset by the "IsmPopMenuItem.inserts" margins, filled with the
 * "PopupMenu.background" colour mixed with the "PopupMenu.alpha" value.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class UnifyPopupMenuUI extends BasicPopupMenuUI
{
    
    public static ComponentUI createUI(JComponent c)
    {
        return new UnifyPopupMenuUI();
    }
    
    @Override
    public void installDefaults()
    {
        super.installDefaults();
        // Non-opaque tells Swing that the inset fill may leave parts of the bounds unpainted.
        LookAndFeel.installProperty(popupMenu, "opaque", Boolean.FALSE);
    }
    
    @Override
    protected void uninstallDefaults()
    {
        LookAndFeel.installProperty(popupMenu, "opaque", Boolean.TRUE);
        super.uninstallDefaults();
    }
    
    @Override
    public void update(Graphics g, JComponent c)
    {
        Rectangle rect = c.getBounds();
        
        Insets inserts = UIManager.getInsets("IsmPopMenuItem.inserts");
        
        int xx = inserts.left;
        int yy = inserts.top;
        // Width 120 with left and right insets of 2 gives ww 116, starting at xx 2.
        int ww = rect.width - (inserts.left + inserts.right);
        int hh = rect.height - (inserts.top + inserts.bottom);
        
        Color color = UIManager.getColor("PopupMenu.background");
        int alpha = UIManager.getInt("PopupMenu.alpha");
        g.setColor(IsmPlafUtils.mixAlpha(color, alpha));
        g.fillRect(xx, yy, ww, hh);
    }
}
