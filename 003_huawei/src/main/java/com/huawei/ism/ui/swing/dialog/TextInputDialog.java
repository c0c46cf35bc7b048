package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.ui.swing.text.validator.NotEmptyInputValidator;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modal dialog that asks for one line of text. Confirm refuses an empty entry through the field's
 * validation; the close event value is YES_OPTION after confirm, NO_OPTION after cancel and -1
 * when the window was closed.
 */
public class TextInputDialog extends CommonDialog
{
    private static final long serialVersionUID = 1L;

    private final IsmTextField inputField = IsmTextField.getNameTextField();

    private int closeEventValue = -1;

    public TextInputDialog(JDialog parent)
    {
        super(parent);
        setTitle(ResourceManager.getString("TEXT_INPUT_DIALOG_TITLE"));
        inputField.addInputValidator(new NotEmptyInputValidator());
        addNeedValidateTextField(inputField);
        setDisplayPanel(inputField, ResourceManager.getString("TEXT_INPUT_DIALOG_PROMPT"));
        setApplyButtonVisible(false);
        setHelpButtonVisible(false);
        pack();
    }

    @Override
    protected void confirmButtonMouseClicked(ActionEvent evt)
    {
        closeEventValue = JOptionPane.YES_OPTION;
        dispose();
    }

    @Override
    protected void cancelButtonMouseClicked(ActionEvent evt)
    {
        closeEventValue = JOptionPane.NO_OPTION;
        dispose();
    }

    public int getCloseEventValue()
    {
        return closeEventValue;
    }

    public void setCloseEventValue(int closeEventValue)
    {
        this.closeEventValue = closeEventValue;
    }

    /**
     * @return the text typed in the field
     */
    public String getInputText()
    {
        return inputField.getText();
    }
}
