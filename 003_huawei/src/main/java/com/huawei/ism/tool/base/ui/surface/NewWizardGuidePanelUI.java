/*
 * Shared panel UI whose paint method draws nothing, so components using it get no painting from
 * it.
 */
package com.huawei.ism.tool.base.ui.surface;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class NewWizardGuidePanelUI extends BasicPanelUI {
    private static final NewWizardGuidePanelUI INSTANCE = new NewWizardGuidePanelUI();

    @Override
    public void paint(Graphics graphics, JComponent jComponent) {

    }

    public static ComponentUI createUI(JComponent jComponent) {
        return INSTANCE;
    }

}
