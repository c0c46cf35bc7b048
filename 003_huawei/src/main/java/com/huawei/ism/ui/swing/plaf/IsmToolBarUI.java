/*
 * Metal toolbar UI that gives toolbar buttons the same border, IsmBorders.getButtonBorder(true),
 * in rollover and non-rollover mode, so switching the toolbar's rollover setting leaves button
 * borders unchanged.
 */
package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
 * 工具栏的UI
 */
public class IsmToolBarUI extends MetalToolBarUI
{

    public IsmToolBarUI()
    {
        super();
    }

    public static ComponentUI createUI(final JComponent x)
    {
        return new IsmToolBarUI();
    }

    @Override
    protected Border createRolloverBorder()
    {
        // Rollover and non-rollover borders come from the same call, so the two modes look alike.
        return IsmBorders.getButtonBorder(true);
    }

    @Override
    protected Border createNonRolloverBorder()
    {
        return IsmBorders.getButtonBorder(true);
    }

}
