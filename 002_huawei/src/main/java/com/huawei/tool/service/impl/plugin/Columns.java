/*
 * Wraps the list of Column objects, which stays null until set.
 */
package com.huawei.tool.service.impl.plugin;

import java.util.ArrayList;

/**
 * The columns element.
 */
public class Columns {
    private ArrayList<Column> columns;

    public ArrayList<Column> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }
}
