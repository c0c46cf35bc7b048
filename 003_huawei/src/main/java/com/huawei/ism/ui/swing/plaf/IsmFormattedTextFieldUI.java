package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI for <code>JFormattedTextField</code>s, based on the Ism text field UI.
 */
public class IsmFormattedTextFieldUI extends IsmTextFieldUI
{

    /**
     * create ui.
     * 
     * @param c ui
     * @return creator.
     */
    public static ComponentUI createUI(JComponent c)
    {
        // Adds no behaviour of its own; it only makes the text field UI the delegate for formatted
        // text fields.
        return new IsmFormattedTextFieldUI();
    }

}
