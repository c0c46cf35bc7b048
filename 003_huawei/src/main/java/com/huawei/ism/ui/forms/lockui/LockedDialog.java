/*
 * Asks for a password on a modal dialog: the Unlock button or Enter calls unlock, which compares
 * the typed characters with the current user's password of each device context. On the first match
 * it clears the frame lock and disposes the dialog; otherwise it shows an error and stays open.
 */
package com.huawei.ism.ui.forms.lockui;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.mainframe.MainFrame;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * Modal dialog over the locked main frame. It unlocks the frame when the password typed is the
 * password of a user logged in to one of the managed devices.
 */
public class LockedDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    private final MainFrame mainFrame;

    private final IsmPasswordField passwordField = new IsmPasswordField();

    private final JLabel errorLabel = new JLabel(" ");

    public LockedDialog(MainFrame mainFrame)
    {
        super(mainFrame, ResourceManager.getString("LOCKED_DIALOG_TITLE"), true);
        this.mainFrame = mainFrame;
        // The window close button does nothing, so the only way out of the dialog is a matching
        // password.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JButton unlockButton = UCD.createButton(ResourceManager.getString("LOCKED_DIALOG_UNLOCK"), 'U');
        unlockButton.addActionListener(e -> unlock());
        Box box = Box.createVerticalBox();
        box.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        box.add(new JLabel(ResourceManager.getString("LOCKED_DIALOG_PROMPT")));
        box.add(Box.createVerticalStrut(8));
        box.add(passwordField);
        box.add(errorLabel);
        getContentPane().add(box, BorderLayout.CENTER);
        getContentPane().add(UCD.buildHBoxRight(unlockButton), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(unlockButton);
        pack();
        SwingUtil.putParentCenter(this, mainFrame);
    }

    private void unlock()
    {
        // getPassword returns a char array, which the finally block wipes whether a match returns
        // early or the loop runs out.
        char[] typed = passwordField.getPassword();
        try
        {
            for (DeviceContext context : LauncherManager.getInstance().getDeviceContexts())
            {
                // Contexts with no current user or no stored password are skipped; with no device
                // contexts at all, every attempt fails.
                if (null != context.getCurrentUser() && null != context.getCurrentUser().getPassword()
                    && Arrays.equals(typed, context.getCurrentUser().getPassword().toCharArray()))
                {
                    mainFrame.setLock(false);
                    dispose();
                    return;
                }
            }
        }
        finally
        {
            Arrays.fill(typed, '\0');
        }
        // Reached only when no context matched; the field is emptied for the next attempt and the
        // dialog stays up.
        passwordField.setText("");
        errorLabel.setText(ResourceManager.getString("LOCKED_DIALOG_WRONG_PASSWORD"));
    }
}
