package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.ui.component.wizard.IHelpActionCallBack;
import com.huawei.ism.tool.obase.ui.component.wizard.WizardRootPaneUI;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Dialog whose title bar carries a help action.
 *
 */
public class HelpTitleDialog extends JDialog implements IHelpActionCallBack {

    private static final long serialVersionUID = 6186419904207412821L;

    /**
     * Each instance has its own root pane UI and sets itself as its help callback, so every
     * dialog receives its own help actions.
     */
    private final transient WizardRootPaneUI ROOTPAN_UI = new WizardRootPaneUI();

    public HelpTitleDialog() {
        initRootPan();
    }

    public HelpTitleDialog(Window parent, boolean isModal) {
        // A modal dialog uses the default modality type; otherwise it is modeless.
        super(parent, isModal ? JDialog.DEFAULT_MODALITY_TYPE : JDialog.ModalityType.MODELESS);
        initRootPan();
    }

    @Override
    public void doHelpActionWork() {
        // no help action by default
    }

    /**
     * -init Roots. <br>
     */
    private void initRootPan() {
        getRootPane().setUI(ROOTPAN_UI);
        ROOTPAN_UI.setHelpActionCallBack(this);
    }

    /**
     * get Name. <br>
     * 
     * @return String return
     */
    public String getListenerName() {
        // Includes the runtime subclass name, so each subclass gets its own listener name.
        return "HelpTitleDialog:" + this.getClass().getSimpleName();
    }

}
