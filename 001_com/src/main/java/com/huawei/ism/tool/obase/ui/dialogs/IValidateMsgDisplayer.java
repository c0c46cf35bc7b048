/*
 * Single-method contract for showing a validation message string.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

public interface IValidateMsgDisplayer {
    void display(String msg);
}
