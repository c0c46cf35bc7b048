/*
 * Mutable pair of an UpdateStatus and an int index, both replaceable after construction.
 */
package com.huawei.ism.tool.framework.pubui.entity;

public class UpdateStatusItem {
    private UpdateStatus updateStatus;
    /**
     * Separate from UpdateStatus.getIndex; nothing in this class keeps the two equal.
     */
    private int index;
    
    public UpdateStatusItem(UpdateStatus updateStatus, int index) {
        this.updateStatus = updateStatus;
        this.index = index;
    }
    
    public UpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
