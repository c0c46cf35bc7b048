package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalSplitPaneUI;

/**
 * ui for spliteLine
 */
public class IsmSplitPaneUI extends MetalSplitPaneUI
{

    /**
     * installUI
     * 
     * @param c JComponent
     *            JComponent
     * @see javax.swing.plaf.basic.BasicSplitPaneUI#installUI(JComponent)
     */
    @Override
    public void installUI(JComponent c)
    {
        // The divider size must be set after super.installUI, otherwise installing the defaults
        // would overwrite it.
        super.installUI(c);
        // get the splitpane's pixels value to paint
        splitPane.setDividerSize(UIManager.getInt("SplitPane.dividerSize"));
    }

    /**
     * createUI
     * 
     * @param x JComponents
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent x)
    {
        return new IsmSplitPaneUI();
    }

    /**
     * createDefaultDivider
     * 
     * @return BasicSplitPaneDivider
     * @see javax.swing.plaf.basic.BasicSplitPaneUI#createDefaultDivider()
     */
    @Override
    public BasicSplitPaneDivider createDefaultDivider()
    {
        // Divider painting is handed to IsmSplitPaneDivider.
        return new IsmSplitPaneDivider(this);
    }

}
