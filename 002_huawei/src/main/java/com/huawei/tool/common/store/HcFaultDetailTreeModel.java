/*
 * Describes one row of a fault-detail tree: item id, two display names, node type, fault node,
 * version and a row id, plus layout data in a nested TreeData and a faultAction flag. All members
 * are plain accessors. Nothing here links rows together, so any parent-child structure exists only
 * through the parentId strings that callers store.
 */
package com.huawei.tool.common.store;

public class HcFaultDetailTreeModel {
    private String nodeType;
    /**
     * The id is a String here, unlike the Long itemId in HcFaultDetailModel, so moving values
     * between the two models needs a conversion.
     */
    private String itemId;
    private String itemNameZh;
    private String itemNameEn;
    private String faultNode;
    private String rowid;
    private String version;

    /**
     * Holds per-row layout state. A new TreeData starts not expanded, not a leaf, at level 0, with
     * a null parentId.
     */
    public static class TreeData {
        private boolean expanded;
        private boolean leaf;
        private int level;
        private String parentId;

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isLeaf() {
            return leaf;
        }

        public void setLeaf(boolean leaf) {
            this.leaf = leaf;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

    }

    /**
     * Starts as a fresh TreeData, so getTreedata returns non-null unless setTreedata is given
     * null. The setter stores the passed reference, so later changes to that object show through
     * this row.
     */
    private TreeData treedata = new TreeData();

    /**
     * False until set.
     */
    private boolean faultAction;

    public String getItemNameZh() {
        return itemNameZh;
    }

    public void setItemNameZh(String itemNameZh) {
        this.itemNameZh = itemNameZh;
    }

    public String getItemNameEn() {
        return itemNameEn;
    }

    public void setItemNameEn(String itemNameEn) {
        this.itemNameEn = itemNameEn;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFaultNode() {
        return faultNode;
    }

    public void setFaultNode(String faultNode) {
        this.faultNode = faultNode;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TreeData getTreedata() {
        return treedata;
    }

    public void setTreedata(TreeData treedata) {
        this.treedata = treedata;
    }

    public boolean isFaultAction() {
        return faultAction;
    }

    public void setFaultAction(boolean faultAction) {
        this.faultAction = faultAction;
    }

}
