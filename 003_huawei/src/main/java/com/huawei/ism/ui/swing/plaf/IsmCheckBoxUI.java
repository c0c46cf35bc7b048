/*
 * Check box UI built on IsmRadioButtonUI. It switches to "CheckBox." keys and uses the check box
 * icon from IsmIconFactory. One shared INSTANCE serves every check box.
 */
package com.huawei.ism.ui.swing.plaf;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class IsmCheckBoxUI extends IsmRadioButtonUI {
    private static final IsmCheckBoxUI INSTANCE = new IsmCheckBoxUI();

    private static final String PROPERTY_PREFIX = "CheckBox.";

    /**
     * Static, so it is shared by all check boxes. setDftInitialized sets it to true on the first
     * installDefaults, and it then stays true.
     */
    private static boolean defaultsInitialized = false;

    /**
     * createUI
     *
     * @param c JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    /**
     * installDefaults
     *
     * @param abstractButton AbstractButton
     */
    @Override
    public void installDefaults(final AbstractButton abstractButton) {
        super.installDefaults(abstractButton);
        setDftInitialized();
    }

    private static void setDftInitialized() {
        if (!defaultsInitialized) {
            defaultsInitialized = true;
        }
    }

    @Override
    protected String getPropertyPrefix() {
        return PROPERTY_PREFIX;
    }

    @Override
    protected Icon getCurrentIcon() {
        // Takes no button state; the icon always comes from IsmIconFactory.getCheckBoxIcon().
        return IsmIconFactory.getCheckBoxIcon();
    }
}
