/*
 * Callback that receives a JDialog through its single callback method.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import javax.swing.JDialog;

public interface IDialogCallback {
    void callback(JDialog dialog);
}
