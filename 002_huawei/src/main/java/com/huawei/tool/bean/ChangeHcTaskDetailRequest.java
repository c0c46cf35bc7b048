/*
 * Holds the four string fields of a request to change a scan task detail: the result ID, the item
 * number, the scan result and the scene.
 */
package com.huawei.tool.bean;

/**
 * Every field starts as null, and the setters accept any value, null included, without checks.
 */
public class ChangeHcTaskDetailRequest {
    /**
     * 扫描结果ID
     */
    private String taskDetailId;

    /**
     * 扫描项ID
     */
    private String itemNo;

    /**
     * 扫描的结果
     */
    private String result;

    /**
     * 扫描场景
     */
    private String scene;

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getResult() {
        return result;
    }

    public String getScene() {
        return scene;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
