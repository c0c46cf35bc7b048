/*
 * Toolbar-style rollover buttons share one UI instance across all components and install the
 * RolloverButton.border border on top of the ArmorButtonUI defaults. They paint nothing for the
 * normal state or for focus.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

/**
 * Rollover button UI: installs the RolloverButton.border border and
 * paints neither the normal button state nor the focus.
 */
public class ArmorRolloverButtonUI extends ArmorButtonUI
{
    /**
     * Because every button gets this same instance, per-button data has to live on the button, not
     * in fields here.
     */
    private static final ArmorRolloverButtonUI ARMOR_ROLLOVER_BUTTONUI_INSTANCE
            = new ArmorRolloverButtonUI();

    public static ComponentUI createUI(final JComponent x)
    {
        return ARMOR_ROLLOVER_BUTTONUI_INSTANCE;
    }

    @Override
    protected void installDefaults(final AbstractButton abstractButton)
    {
        super.installDefaults(abstractButton);
        // installBorder replaces the border only when it is null or a UIResource, so a border the
        // application set explicitly stays.
        LookAndFeel.installBorder(abstractButton, "RolloverButton.border");
    }

    /**
     * Left empty, so nothing is painted for a button in its normal state.
     */
    @Override
    protected void paintButtonNormal(final Graphics g, final AbstractButton button)
    {
    }
    // 不需要画焦点
    @Override
    protected void paintFocus(final Graphics g, final AbstractButton button,
            final Rectangle viewRect, final Rectangle textRect, final Rectangle iconRect)
    {
    }
}
