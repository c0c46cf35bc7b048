/*
 * Checked exception for Excel mapping failures, with constructors for no detail, a message, or a
 * message plus cause.
 */
package com.huawei.ism.tool.base.config.excel.util;

public class ExcelException extends Exception{

    private static final long serialVersionUID = 5787471547113143551L;

    public ExcelException() {
        super();
    }

    public ExcelException(String msg) {
        super(msg);
    }

    public ExcelException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
