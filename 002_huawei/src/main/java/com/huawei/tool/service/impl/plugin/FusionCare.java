package com.huawei.tool.service.impl.plugin;

/**
 * Root element of HcTaskReportPlugIn.xml, with the errors found while parsing it.
 */
public class FusionCare {
    private Sheets sheets;

    /**
     * Empty when the file parsed without errors.
     */
    private String errorInfo;

    public Sheets getSheets() {
        return sheets;
    }

    public void setSheets(Sheets sheets) {
        this.sheets = sheets;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
