package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
 * Root pane UI delegate.
 */
public class IsmRootPaneUI extends MetalRootPaneUI {
    /**
     * Creates a new IsmRootPaneUI.
     */
    public static ComponentUI createUI(final JComponent c) {
        // A new delegate is made for each root pane.
        return new IsmRootPaneUI();
    }
}
