/*
 * Locks the application's main window when triggered, by switching the shared main frame into its
 * locked state.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Framework;
import com.huawei.ism.ui.forms.mainframe.MainFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Locks the main frame.
 */
public class LockUIAction extends BaseAction
{
    private static final long serialVersionUID = -1298086925037782439L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Framework fw = Framework.getInstance();
        Frame frame = fw.getMainFrame();
        // Only a MainFrame supports locking, so any other frame type is left alone, and a frame
        // that is already locked is not set again.
        if (frame instanceof MainFrame)
        {
            MainFrame mainFrame = (MainFrame)frame;
            if (!mainFrame.isLock())
            {
                mainFrame.setLock(true);
            }
        }
    }

}
