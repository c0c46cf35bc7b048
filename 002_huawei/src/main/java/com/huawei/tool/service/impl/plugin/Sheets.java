/*
 * Wraps the list of Sheet objects, which stays null until set.
 */
package com.huawei.tool.service.impl.plugin;

import java.util.ArrayList;

/**
 * The sheets element.
 */
public class Sheets {
    private ArrayList<Sheet> sheets;

    public ArrayList<Sheet> getSheets() {
        return sheets;
    }

    public void setSheets(ArrayList<Sheet> sheets) {
        this.sheets = sheets;
    }
}
