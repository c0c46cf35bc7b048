/*
 * Callback that keeps the property map of a method-invocation result and only closes the progress
 * dialog, without showing the info dialog. getResultMap returns an empty map until a result
 * arrives.
 */
package com.huawei.ism.common;

import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

public class GetHashMapCallBack extends DefaultHandleCallBack {
    private Map<Object, Object> resultMap = new HashMap<Object, Object>(0);

    public GetHashMapCallBack(Window parent, ProgressDialog progressDialog) {
        super(parent, progressDialog);
    }

    @Override
    protected void handle(Map<Object, Object> resultMap) {
        this.resultMap = resultMap;
        closeProgressDialog();
    }

    public Map<Object, Object> getResultMap() {

        return resultMap;

    }
}
