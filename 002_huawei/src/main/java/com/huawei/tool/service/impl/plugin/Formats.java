/*
 * Wraps a column's list of Format objects, which stays null until set.
 */
package com.huawei.tool.service.impl.plugin;

import java.util.ArrayList;

/**
 * The formats element of a column.
 */
public class Formats {
    private ArrayList<Format> formats;

    public ArrayList<Format> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<Format> formats) {
        this.formats = formats;
    }
}
