/*
 * Request carrying an operation code for a task and the sub-tasks it applies to. Each
 * SubTaskIdItem pairs a sub-task id with an item id. The list starts null and is stored and
 * returned as the same reference, without copying.
 */
package com.huawei.tool.bean;

import java.util.List;

public class InspectionTasksActionRequest {

    /**
     * 操作code
     */
    private String operation;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 子任务列表
     */
    private List<SubTaskIdItem> subTaskIdItems;

    public String getOperation() {
        return operation;
    }

    public Long getTaskId() {
        return taskId;
    }

    public List<SubTaskIdItem> getSubTaskIdItems() {
        return subTaskIdItems;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setSubTaskIdItems(List<SubTaskIdItem> subTaskIdItems) {
        this.subTaskIdItems = subTaskIdItems;
    }

    //subTaskId List item
    public static class SubTaskIdItem {
        /**
         * 子任务Id
         */
        private Long subTaskId;

        /**
         * 检查项Id
         */
        private String itemId;

        public Long getSubTaskId() {
            return subTaskId;
        }

        /**
         * itemId is a String here, while HcTaskNodeItemDetailBean holds item ids as Long, so code
         * matching the two must convert one side.
         */
        public String getItemId() {
            return itemId;
        }

        public void setSubTaskId(Long subTaskId) {
            this.subTaskId = subTaskId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }
    }
}
