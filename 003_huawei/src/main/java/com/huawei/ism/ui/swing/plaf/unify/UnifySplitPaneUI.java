/*
 * Metal split pane delegate that uses UnifySplitPaneDivider as its divider and takes the divider
 * size from SplitPane.dividerSize.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class UnifySplitPaneUI extends MetalSplitPaneUI
{
    
    @Override
    public void installUI(JComponent jcomponent)
    {
        super.installUI(jcomponent);
        // Set after super.installUI so this value replaces whatever size the superclass installed.
        splitPane.setDividerSize(UIManager.getInt("SplitPane.dividerSize"));
    }
    
    public static ComponentUI createUI(JComponent x)
    {
        return new UnifySplitPaneUI();
    }
    
    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new UnifySplitPaneDivider(this);
    }
    
}
