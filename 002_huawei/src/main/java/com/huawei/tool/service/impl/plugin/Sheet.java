/*
 * Holds one sheet of the report plug-in model: two names, the output flag kept as text, a data
 * source and the Columns of the sheet. Values are stored as given, and the output text is not
 * parsed here.
 */
package com.huawei.tool.service.impl.plugin;

/**
 * A sheet element: the VM information sheet of the report.
 */
public class Sheet {
    private String nameZh;

    private String nameEn;

    /**
     * "true" or "false": whether the sheet is written.
     */
    private String output;

    private DataSource dataSource;

    private Columns columns;

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getOutput() {
        return output;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Columns getColumns() {
        return columns;
    }

    public void setColumns(Columns columns) {
        this.columns = columns;
    }
}
