/*
 * Describes one node by type, version, site, a size count and whether it supports depth checks.
 * Lombok generates a builder plus all-argument and no-argument constructors, so instances can be
 * made either way. The getters and setters are written out by hand.
 */
package com.huawei.api.beans;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/**
 * 节点信息
 */
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Node {
    private String type;
    private String version;
    private String site;
    /**
     * Starts at 0 from the no-argument constructor, and also from the builder when no size is
     * given.
     */
    private int size = 0;
    private boolean supportDepthCheck;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSupportDepthCheck() {
        return supportDepthCheck;
    }

    public void setSupportDepthCheck(boolean supportDepthCheck) {
        this.supportDepthCheck = supportDepthCheck;
    }
}
