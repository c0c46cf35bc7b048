/*
 * Represents one row of the health-check task tree, pairing a tasking entry (id, name, type) with
 * a task (id, name), plus a status text and a display flag. Fields keep snake_case names while the
 * accessors use camelCase. The @JSONField annotations on the getters make fastjson write
 * snake_case keys such as tasking_id instead of the getter-derived taskingId.
 */
package com.huawei.tool.common.store;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 健康检查树控件模型
 *
 */
public class HcTaskTreeModel {
    private Long tasking_id;

    private String tasking_name;

    private Long task_id;

    private String task_name;

    private Integer tasking_type;

    private String status;

    private Integer display_flag;

    /**
     * The sole constructor, so every instance starts with all seven values; there is no
     * no-argument form.
     */
    public HcTaskTreeModel(Long tasking_id, String tasking_name, Long task_id, String task_name,
                           Integer tasking_type, String status, Integer display_flag) {
        super();
        this.tasking_id = tasking_id;
        this.tasking_name = tasking_name;
        this.task_id = task_id;
        this.task_name = task_name;
        this.tasking_type = tasking_type;
        this.status = status;
        this.display_flag = display_flag;
    }


    /**
     * Without this name the key would follow the getter and come out as taskingId.
     */
    @JSONField(name = "tasking_id")
    public Long getTaskingId() {
        return tasking_id;
    }

    public void setTaskingId(Long tasking_id) {
        this.tasking_id = tasking_id;
    }

    @JSONField(name = "tasking_name")
    public String getTaskingName() {
        return tasking_name;
    }

    public void setTaskingName(String tasking_name) {
        this.tasking_name = tasking_name;
    }

    @JSONField(name = "task_id")
    public Long getTaskId() {
        return task_id;
    }

    public void setTaskId(Long task_id) {
        this.task_id = task_id;
    }

    @JSONField(name = "task_name")
    public String getTaskName() {
        return task_name;
    }

    public void setTaskName(String task_name) {
        this.task_name = task_name;
    }

    @JSONField(name = "tasking_type")
    public Integer getTaskingType() {
        return tasking_type;
    }

    public void setTaskingType(Integer tasking_type) {
        this.tasking_type = tasking_type;
    }

    /**
     * Left unannotated because the getter-derived key is already status, matching the field.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "display_flag")
    public Integer getDisplayFlag() {
        return display_flag;
    }

    public void setDisplayFlag(Integer display_flag) {
        this.display_flag = display_flag;
    }
}
