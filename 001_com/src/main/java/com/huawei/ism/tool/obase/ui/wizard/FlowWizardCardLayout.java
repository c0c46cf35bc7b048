/*
 * Abstract Swing panel that is also a flow step UI; FlowWizardCard.getLayout returns one for start
 * to show.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.flow.ui.IStepUI;

import javax.swing.JPanel;

public abstract class FlowWizardCardLayout extends JPanel implements IStepUI {
    private static final long serialVersionUID = -2455528828639941663L;
}
