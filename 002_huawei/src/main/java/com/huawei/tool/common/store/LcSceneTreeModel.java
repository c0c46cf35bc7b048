/*
 * Models one node of the scene tree for log collection: an id, a label, open and checked flags,
 * and child nodes of the same type. A whole tree is thus one root with nested children.
 */
package com.huawei.tool.common.store;

import java.util.List;

/**
 * Node of the log collection scene tree.
 */
public class LcSceneTreeModel {
    private String id;

    private String label;

    /**
     * Both flags are primitives and default to false.
     */
    private boolean open;

    private boolean checked;

    /**
     * A node whose children were never set returns null here rather than an empty list.
     */
    private List<LcSceneTreeModel> children;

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

    public List<LcSceneTreeModel> getChildren() {
        return children;
    }

    public void setChildren(List<LcSceneTreeModel> children) {
        this.children = children;
    }
}
