package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Status of a certificate update task, kept by task name.
 */
@Getter
@Setter
public class CertUpdateTask {
    /**
     * -1 marks a task not stored yet; the DAO inserts it then.
     */
    private Long id = -1L;

    /**
     * The task name.
     */
    private String taskId;

    private String updateStatus;

    private String detail;
}
