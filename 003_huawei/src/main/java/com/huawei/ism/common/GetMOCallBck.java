/*
 * Callback that stores the MO from a result and closes the progress dialog without any info
 * dialog. getMOResult returns null until an MO is handled.
 */
package com.huawei.ism.common;

import com.huawei.ism.model.MO;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;

public class GetMOCallBck extends DefaultHandleCallBack {

    private MO mo = null;

    public GetMOCallBck(Window parent, ProgressDialog progressDialog) {
        super(parent, progressDialog);
    }

    @Override
    protected void handle(MO value) {
        this.mo = value;
        closeProgressDialog();
    }

    public MO getMOResult() {

        return mo;

    }
}
