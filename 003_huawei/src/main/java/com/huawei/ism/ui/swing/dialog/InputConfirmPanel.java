/*
 * Shows a label, a prompt and a text field, and keeps a list of caller-supplied components
 * disabled until the field's text matches the confirm string, ignoring case. Each document change
 * in the field runs the check again, so editing the text away from a match disables them again.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.listener.FieldDocumentListener;
import com.huawei.ism.ui.swing.text.PlaceHolderInputField;
import com.huawei.ism.util.UCD;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InputConfirmPanel extends JPanel {
    private static final Logger log = LoggerFactory.getLogger(InputConfirmPanel.class);

    private final JTextField inputField;
    private final String confirmInfo;

    private final List<JComponent> visibleComponent;

    /**
     * Creates the panel; the given components stay disabled until the confirm text is typed.
     */
    public InputConfirmPanel(String labelInfo, String confirmInfo,
            List<JComponent> visibleComponent) {
        // The list must be assigned before disableComponent, which iterates it; a null list fails
        // here.
        this.visibleComponent = visibleComponent;
        disableComponent();
        // The placeholder uses the same localized prompt as the label placed beside the field.
        inputField = new PlaceHolderInputField(
                ResourceManager.getStringWithParams("input.info.to.confirm", confirmInfo));
        JLabel label = new JLabel(labelInfo);
        this.confirmInfo = confirmInfo;
        initActionListener();

        JComponent jComponent = UCD.buildHBoxLeft(8,
                new JLabel(
                        ResourceManager.getStringWithParams("input.info.to.confirm", confirmInfo)),
                inputField);

        add(UCD.buildVerticalBox(null, 8, UCD.buildHBoxLeft(label),
                UCD.buildHorizontalBoxLeft(jComponent)));

        // FlowLayout is set after the box is added, and left-aligns that single box.
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }

    /**
     * initActionListener
     */
    private void initActionListener() {
        inputField.getDocument().addDocumentListener(new FieldDocumentListener(this::enableComponentIfInput));
    }

    private void enableComponentIfInput(String input) {
        // Input that StringUtils.isNULLStr reports as empty keeps the components disabled.
        if (StringUtils.isNULLStr(input)) {
            disableComponent();
            return;
        }

        // With confirmInfo DELETE, typing delete enables the components, while delet disables them
        // again.
        if (!input.equalsIgnoreCase(confirmInfo)) {
            disableComponent();
            return;
        }

        enableComponent();
    }

    private void enableComponent() {
        visibleComponent.forEach(component -> component.setEnabled(true));
    }

    private void disableComponent() {
        visibleComponent.forEach(component -> component.setEnabled(false));
    }

    public JTextField getInputField() {
        return inputField;
    }
}
