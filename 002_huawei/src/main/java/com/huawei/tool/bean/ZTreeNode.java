/*
 * Models a node of a zTree menu, with a link url, a target frame, an expanded flag, a name and
 * optional children. The setters return this so they can be chained. A node can hold children only
 * after setParent has created its child list.
 */
package com.huawei.tool.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * ZTree 模型
 */
public class ZTreeNode {
    private String url = "";

    private String target = "mFrame";

    private boolean open = false;

    private String name = "--";

    /**
     * Stays null until setParent is called, so a leaf node does not set this value.
     */
    private Boolean isParent = null;

    private List<ZTreeNode> children = null;

    /**
     * children is null until setParent runs, so setParent must be called before this method.
     */
    public ZTreeNode addChildren(ZTreeNode node) {
        this.children.add(node);
        return this;
    }

    /**
     * Returns false both for a leaf, where children is null, and for a parent node that has no
     * children yet.
     */
    public boolean hasChildren() {
        return (null != this.children) && !this.children.isEmpty();
    }

    public ZTreeNode(String name) {
        this.name = name;
    }

    public ZTreeNode setUrl(String url) {
        this.url = url;
        return this;
    }

    public ZTreeNode setOpen(boolean isOpen) {
        this.open = isOpen;
        return this;
    }

    /**
     * Replaces any existing child list with a new empty one and forces the node open, so calling
     * it again discards children already added.
     */
    public ZTreeNode setParent(boolean parent) {
        isParent = parent;
        children = new ArrayList<>();
        open = true;
        return this;
    }

}
