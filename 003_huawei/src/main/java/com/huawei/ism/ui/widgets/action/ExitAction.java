/*
 * Shows a logout confirmation dialog over the application's main frame and exits the application
 * only when the dialog's value is 0, passing on whether the user chose to save device information.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Framework;
import com.huawei.ism.ui.forms.login.LogoutDialog;
import com.huawei.ism.util.CommonUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * exit system
 * 
 */
public class ExitAction extends BaseAction
{

    private static final long serialVersionUID = 3217233616913010589L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Frame mainFrame = getMainFrame();
        LogoutDialog logoutDialog = new LogoutDialog(mainFrame);
        logoutDialog.setVisible(true);
        // Only a value of 0 is taken as confirmation; any other value leaves the application
        // running.
        if (logoutDialog.getValue() == 0)
        {
            CommonUtil.exitSystem(logoutDialog.isSavingDeviceInfo());
        }
    }

    private Frame getMainFrame()
    {
        Framework fw = Framework.getInstance();
        return fw.getMainFrame();
    }
}
