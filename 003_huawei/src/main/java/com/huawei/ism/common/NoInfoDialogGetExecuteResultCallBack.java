/*
 * Result callback that reacts to a result map only by closing the progress dialog, showing nothing
 * from the map.
 */
package com.huawei.ism.common;

import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;
import java.util.Map;

public class NoInfoDialogGetExecuteResultCallBack extends GetExecuteResultCallBack
{

    public NoInfoDialogGetExecuteResultCallBack(Window parent, ProgressDialog progressDialog)
    {
        super(parent, progressDialog);
    }

    @Override
    protected void handle(Map<Object, Object> resultMap)
    {
        closeProgressDialog();
    }

}
