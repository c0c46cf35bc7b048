/*
 * Key for a scene data exchange record, carrying a key name plus the source and destination of the
 * data. equals and hashCode look only at the name, so two keys that differ only in source or
 * destination reach the same hash map entry.
 */
package com.huawei.ism.tool.base.scene.utils;

import java.util.Objects;

/**
 * 现场数据交换记录的键：键名及数据的来源、去向；两个键的键名相同即相等
 */
public class SceneKey {
    private String key;

    private String source;

    private String destination;

    public SceneKey() {
    }

    public SceneKey(String key, String source, String destination) {
        this.key = key;
        this.source = source;
        this.destination = destination;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public boolean equals(Object obj) {
        // A null name equals another null name, so keys made with the no-argument constructor all
        // match one another.
        return obj instanceof SceneKey && Objects.equals(key, ((SceneKey) obj).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }
}
