/*
 * Callback that keeps the MO from a completed request while still showing the default info dialog.
 * getExecutedMO makes the progress dialog visible first, and returns null if no MO was handled.
 */
package com.huawei.ism.common;

import com.huawei.ism.model.MO;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;

public class GetExecutedMOCallBack extends DefaultHandleCallBack {
    private MO executedMO;

    public GetExecutedMOCallBack(Window parent,
            ProgressDialog progressDialog) {
        super(parent, progressDialog);
    }

    @Override
    protected void handle(MO mo) {
        this.executedMO = mo;
        super.handle(mo);
    }

    public MO getExecutedMO() {
        if (getProgressDialog() != null) {
            getProgressDialog().setVisible(true);
        }
        return executedMO;
    }
}
