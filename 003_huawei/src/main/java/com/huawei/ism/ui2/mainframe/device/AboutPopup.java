/*
 * Untitled dialog owned by the main frame that uses an AboutPane as its content pane; showDialog
 * configures, sizes, centres and then displays it.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.ui.swing.dialog.HeadlessDialog;
import com.huawei.ism.util.SwingUIUtil;
import com.huawei.ism.util.SwingUtil;

import java.awt.Dimension;

/**
 * <AboutPopup>
 * <显示关于面板的无标题对话框>
 */
public class AboutPopup extends HeadlessDialog
{
    private static final long serialVersionUID = -8521969790892031966L;
    
    private AboutPane aboutPane = null;
    
    public AboutPopup()
    {
        super(Framework.getInstance().getMainFrame());
        initComponents();
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        // Fixed 457 by 320 size, which pack in showDialog uses to size the window.
        return new Dimension(457, 320);
    }
    
    public void showDialog()
    {
        // pack runs before setLocationRelativeTo so the final size is known when centring on the
        // main frame. The pane and the window are both made non-opaque so the panels' own
        // painting, not a window background, is what shows. setVisible comes last, once every
        // setting is in place.
        aboutPane.setOpaque(false);
        setFocusable(true);
        setResizable(false);
        toFront();
        pack();
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setLocationRelativeTo(Framework.getInstance().getMainFrame());
        setFocusableWindowState(false);
        SwingUIUtil.setWindowOpaque(this, false);
        setVisible(true);
    }
    
    private void initComponents()
    {
        aboutPane = new AboutPane();
        
        this.setContentPane(aboutPane);
    }
    
}
