/*
 * Action listener that, when fired, passes its URL wrapped in double quotes to
 * OSCmdUtils.exeExportFile.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.tool.base.utils.OSCmdUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkAction implements ActionListener {
    private String url;

    /**
     * Constructor
     */
    public LinkAction(String url) {
        this.url = url;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OSCmdUtils.exeExportFile("\"" + url + "\"");
    }
}
