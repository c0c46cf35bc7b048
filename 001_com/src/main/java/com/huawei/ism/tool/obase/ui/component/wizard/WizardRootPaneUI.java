/*
 * Extends the Metal root pane UI so that pressing F1 anywhere in the window runs the help callback
 * set on it. It also keeps two window-button flags given through setters.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
 * 向导对话框的根面板UI：F1 调用帮助回调，记录是否显示最大化、最小化按钮
 */
public class WizardRootPaneUI extends MetalRootPaneUI {
    private static final String HELP_ACTION = "wizardHelp";

    /**
     * Transient, so it is left out if this UI object is serialized.
     */
    private transient IHelpActionCallBack helpActionCallBack;

    private boolean showMaxsize;

    private boolean showMinimize;

    @Override
    public void installUI(JComponent component) {
        super.installUI(component);
        JRootPane rootPane = (JRootPane) component;
        // WHEN_IN_FOCUSED_WINDOW makes F1 work whichever component in the window has focus, not
        // only the root pane itself.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION);
        rootPane.getActionMap().put(HELP_ACTION, new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
                // The callback is read when the key is pressed, so setting it after installUI
                // still works. Pressing F1 while it is null does nothing.
                if (null != helpActionCallBack) {
                    helpActionCallBack.doHelpActionWork();
                }
            }
        });
    }

    public void setHelpActionCallBack(IHelpActionCallBack helpActionCallBack) {
        this.helpActionCallBack = helpActionCallBack;
    }

    public void setShowMaxsize(boolean showMaxsize) {
        this.showMaxsize = showMaxsize;
    }

    public void setShowMinimize(boolean showMinimize) {
        this.showMinimize = showMinimize;
    }
}
