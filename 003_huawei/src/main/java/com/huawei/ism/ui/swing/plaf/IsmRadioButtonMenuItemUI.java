package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Radio button menu item UI delegate.
 */
public class IsmRadioButtonMenuItemUI extends IsmMenuItemUI {
    /**
     * Creates a new IsmRadioButtonMenuItemUI.
     */
    public static ComponentUI createUI(final JComponent b) {
        // A new delegate is made for each menu item.
        return new IsmRadioButtonMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix() {
        // UIManager keys for this item are looked up under this prefix.
        return "RadioButtonMenuItem";
    }

}
