/*
 * Checked exception that holds an ExceptionType; getErrorMsg returns that type's message, and no
 * message is passed to the superclass.
 */
package com.huawei.tool.utils.excel;

import com.huawei.tool.utils.ExceptionType;

public class ExcelParseException extends Exception {

    private static final long serialVersionUID = -3287370184746856322L;

    private ExceptionType type;

    public ExcelParseException(ExceptionType type) {
        this.type = type;
    }

    public String getErrorMsg() {
        return this.type.getErrMsg();
    }
}
