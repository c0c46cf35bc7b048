/*
 * Holds one log-collection scene: a numeric level and a sub-scene name, both null until set.
 */
package com.huawei.api.beans;

public class LcScene {
    private Integer level;

    private String subScene;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getSubScene() {
        return subScene;
    }

    public void setSubScene(String subScene) {
        this.subScene = subScene;
    }
}
