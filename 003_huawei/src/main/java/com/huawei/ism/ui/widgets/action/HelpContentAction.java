/*
 * Help-menu command that opens the default help contents through the shared help manager.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpManager;

import java.awt.event.ActionEvent;

/**
 * Opens the default help contents.
 */
public class HelpContentAction extends BaseAction
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name passed in is ignored; the label is always the OEM resource string for the help
     * frame title.
     */
    @Override
    public void setName(String name)
    {
        super.setName(ResourceManager.getOEMString("HELP_FRAME_TITLE"));
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        HelpManager.getInstance().helpMenuItem(actionEvent, "default");
    }
}
