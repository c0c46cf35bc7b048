/*
 * Opens an about dialog centred over the application's main frame when the action fires, and pins
 * the action's display name to an OEM resource text.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.AboutDialog;
import com.huawei.ism.util.SwingUtil;

import java.awt.event.ActionEvent;

public class AboutAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    /** 
     * 显示居中于主窗口的关于对话框
     * @param e 事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        AboutDialog aboutDialog = new AboutDialog();
        // Centring happens before setVisible, so the dialog is already placed when it first
        // appears.
        SwingUtil.putParentCenter(aboutDialog, Framework.getInstance().getMainFrame());
        aboutDialog.setVisible(true);
    }

    /** 
     * 忽略传入的名称，始终使用OEM资源中的名称
     * @param name 名称
     */
    @Override
    public void setName(String name) {

        super.setName(ResourceManager.getOEMString("HELP_ABOUT_TEXT"));
    }

    
}
