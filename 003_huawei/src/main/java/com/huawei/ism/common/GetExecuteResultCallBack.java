/*
 * Callback that records whether a request failed. The flag starts true and turns false when the
 * message carried an exception, after which the default error handling still runs. isExecuteSucess
 * makes the progress dialog visible before returning the flag.
 */
package com.huawei.ism.common;

import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;

public class GetExecuteResultCallBack extends DefaultHandleCallBack {
    private boolean executeResult = true;

    public GetExecuteResultCallBack(Window parent,
            ProgressDialog progressDialog) {
        super(parent, progressDialog);
    }

    @Override
    protected void handle(Throwable throwable) {
        executeResult = false;
        super.handle(throwable);
    }

    public boolean isExecuteSucess() {
        if (getProgressDialog() != null) {
            getProgressDialog().setVisible(true);
        }

        return executeResult;

    }
}
