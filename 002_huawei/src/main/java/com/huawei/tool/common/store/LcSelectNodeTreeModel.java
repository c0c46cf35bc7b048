/*
 * Models one node of the node selection tree: id, label and icon, the open, checked and clickNode
 * flags, and children of the same type, nested to any depth. Accessors store and return values as
 * given.
 */
package com.huawei.tool.common.store;

import java.util.List;

/**
 * Node of the tree that log collection nodes are selected in.
 */
public class LcSelectNodeTreeModel {
    private String id;

    private String label;

    private String icon;

    /**
     * All three flags are primitives and read false until set.
     */
    private boolean open;

    private boolean checked;

    private boolean clickNode;

    /**
     * Null until set, not an empty list, so a leaf may carry null here.
     */
    private List<LcSelectNodeTreeModel> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isClickNode() {
        return clickNode;
    }

    public void setClickNode(boolean clickNode) {
        this.clickNode = clickNode;
    }

    public List<LcSelectNodeTreeModel> getChildren() {
        return children;
    }

    public void setChildren(List<LcSelectNodeTreeModel> children) {
        this.children = children;
    }
}
