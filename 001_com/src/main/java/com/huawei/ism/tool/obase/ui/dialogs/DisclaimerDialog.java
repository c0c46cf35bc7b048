/*
 * Shows a modal disclaimer whose text comes from resource keys, optionally preceded by a
 * device-add notice, and records whether the user accepted it. The constructors run init, which
 * labels the OK button, sizes the dialog by UI language, fills the text area and wires the
 * listeners. The caller then shows the dialog and reads isAccepted after it closes. OK sets the
 * flag true, while Cancel and the window close button set it false.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DisclaimerDialog extends PublicDialog {

    private static final Logger log = LoggerFactory.getLogger(DisclaimerDialog.class);

    private static final int MAIN_WIDTH = 734;

    private static final int MAIN_HEIGHT_EN = 440;

    private static final int MAIN_HEIGHT_ZH = 400;

    private JTextArea precautionInfoArea = UiMethod.createJTextArea("");

    /**
     * Starts false, so a dialog that is closed without any button click reports not accepted.
     */
    private boolean isAccepted = false;

    private DisclaimerScene disclaimerScene;

    public DisclaimerDialog(Window parent) {
        // Defaults to NORMAL, in which only the main disclaimer text is shown.
        this(parent, DisclaimerScene.NORMAL);
    }

    public DisclaimerDialog(Window parent, DisclaimerScene disclaimerScene) {
        super(parent);
        this.disclaimerScene = disclaimerScene;
        init();
    }

    private void init() {
        getOkBtn().setText(ResourceUtil.getString("disclaimer.dialog.okbutton.text"));
        UCD.formatMnemonicDisplay(getOkBtn());
        // The size is fixed here, before the dialog is centred on screen at the end of init.
        adaptDialogSizeByLanguage();
        setTitle(ResourceUtil.getString("disclaimer.dialog.title"));
        setModal(true);
        precautionInfoArea.setText(getDisclaimerText());
        getContentPane().add(UiMethod.buildFrameSpace(precautionInfoArea, 9), BorderLayout.CENTER);
        addListener();
        SwingUtil.putScreenCenter(this);
    }

    private String getDisclaimerText() {
        String text = ResourceUtil.getString("disclaimer.dialog.main.text");
        // For DEVICE_ADD the device-add notice is placed in front of the main text, so notice "A"
        // and main text "B" give "AB"; NORMAL returns the main text alone.
        if (DisclaimerScene.DEVICE_ADD.equals(disclaimerScene)) {
            text = ResourceUtil.getString("disclaimer.dialog.deviceadd.text") + text;
        }
        return text;
    }

    private void adaptDialogSizeByLanguage() {
        // English gets 734 by 440 pixels; every other language gets 734 by 400.
        if (ApplicationContext.getInstance().isEnglishEnv()) {
            setSize(MAIN_WIDTH, MAIN_HEIGHT_EN);
        } else {
            setSize(MAIN_WIDTH, MAIN_HEIGHT_ZH);
        }
    }

    private void addBtnListener() {
        getOkBtn().addActionListener((e) -> clickOkButton());
        getCancelBtn().addActionListener((e) -> clickCancelButton());
    }

    private void clickOkButton() {
        dispose();
        // This flag is how the caller learns the user's choice once the dialog has closed.
        isAccepted = true;
    }

    private void clickCancelButton() {
        dispose();
        isAccepted = false;
    }

    private void addListener() {
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the dialog with the title-bar button counts as a refusal, the same as
                // Cancel.
                DisclaimerDialog.this.isAccepted = false;
            }
        });
        addBtnListener();
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public static enum DisclaimerScene {
        /**
         * device add scene
         */
        DEVICE_ADD,
        /**
         * normal scene
         */
        NORMAL;
    }
}
