package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.text.IsmPasswordField;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Modal dialog that asks the SFTP password of a user. The password is kept only when the user
 * confirms.
 */
public class SftpInputPassWordDialog extends CommonDialog
{
    private static final long serialVersionUID = 1L;

    private final IsmPasswordField passwordField = new IsmPasswordField();

    private char[] passWord;

    private SftpInputPassWordDialog(Window parent, String userName)
    {
        super(parent);
        setTitle(ResourceManager.getString("SFTP_INPUT_PASSWORD_TITLE"));
        setDisplayPanel(passwordField,
            ResourceManager.getStringWithParams("SFTP_INPUT_PASSWORD_PROMPT", userName));
        setApplyButtonVisible(false);
        setHelpButtonVisible(false);
        pack();
    }

    /**
     * Creates the dialog for the user; the caller shows it.
     */
    public static SftpInputPassWordDialog getInstance(Window parent, String userName)
    {
        return new SftpInputPassWordDialog(parent, userName);
    }

    @Override
    protected void confirmButtonMouseClicked(ActionEvent evt)
    {
        passWord = passwordField.getPassword();
        dispose();
    }

    /**
     * @return the confirmed password, or null when the dialog was cancelled or closed
     */
    public char[] getPassWord()
    {
        return null == passWord ? null : passWord.clone();
    }
}
