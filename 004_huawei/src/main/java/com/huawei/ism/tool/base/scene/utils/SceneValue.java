/*
 * Mutable holder for the data string of one scene exchange record; setData replaces it in place.
 */
package com.huawei.ism.tool.base.scene.utils;

/**
 * 现场数据交换记录的数据
 */
public class SceneValue {
    private String data;

    public SceneValue(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
