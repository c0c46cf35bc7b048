/*
 * Pairs a DevNode with a File for its script directory; a plain holder whose two fields stay null
 * until set.
 */
package com.huawei.ism.tool.obase.entity;

import java.io.File;

public class CheckDevNode {
    private DevNode devNode;
    private File scriptDir;

    public DevNode getDevNode() {
        return devNode;
    }

    public void setDevNode(DevNode devNode) {
        this.devNode = devNode;
    }

    public File getScriptDir() {
        return scriptDir;
    }

    public void setScriptDir(File scriptDir) {
        this.scriptDir = scriptDir;
    }
}
