/*
 * Swing panel base for a function page whose subclasses report the outcome of apply and OK as
 * booleans.
 */
package com.huawei.ism.tool.framework.platform.common.ui;

import javax.swing.JPanel;

/**
 * 功能页面面板
 */
public abstract class ItemTabPanel extends JPanel
{
    private static final long serialVersionUID = 7201653823267577062L;
    
    public abstract boolean doApply();
    
    public abstract boolean doOK();
}
