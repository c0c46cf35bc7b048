package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of one check item on one node of a health check task.
 */
@Getter
@Setter
public class HcInitialResult {
    /**
     * -1 marks a result not stored yet.
     */
    private Long initialId = -1L;

    private Long taskId;

    private Long taskDetailId;

    private Long hcItemId;

    private Long itemNo;

    private String itemVersion;

    private Long nodeTypeId;

    private String itemChinese;

    private String itemEnglish;

    /**
     * normal, abnormal, ... or the task status while pending.
     */
    private String result;

    private Integer intResult;

    private String contentChineseStr;

    private String contentEnglishStr;

    private String course;

    private String descStr;

    private String opsTaskId;

    private Integer isDelete;

    private Long genrateTime;

    private Long updateTime;
}
