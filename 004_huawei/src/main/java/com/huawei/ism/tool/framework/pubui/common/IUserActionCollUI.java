/*
 * Declares a participate or not-participate UI component, exposing both radio buttons, a custom
 * panel, status updates by result code, and parent dialogs.
 */
package com.huawei.ism.tool.framework.pubui.common;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

public interface IUserActionCollUI extends IPublicUI {

    JComponent buildUser();

    void setCompStatus(int resultCode);

    JRadioButton getParticipate();

    JRadioButton getUnParticipate();

    void setParent(JDialog userDialog);

    JComponent getCustomPanel();

    void setSettingParent(JDialog settingDialog);
}
