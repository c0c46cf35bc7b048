/*
 * Metal split-pane UI, with a new instance for each pane, that installs NewIsmSplitPaneDivider as
 * the divider and sizes it from the SplitPane.dividerSize default.
 */
package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class NewIsmSplitPaneUI extends MetalSplitPaneUI
{

    
    @Override
    public void installUI( JComponent jComponent )
    {
        super.installUI( jComponent );
        
        // Runs after super.installUI so this value overrides the divider size set there.
        splitPane.setDividerSize( UIManager.getInt( "SplitPane.dividerSize" ));
    }



    public static ComponentUI createUI( JComponent x )
    {
        return new NewIsmSplitPaneUI();
    }

    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new NewIsmSplitPaneDivider( this );
    }

}
