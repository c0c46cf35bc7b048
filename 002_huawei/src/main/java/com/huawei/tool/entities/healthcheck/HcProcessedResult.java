package com.huawei.tool.entities.healthcheck;

import lombok.Getter;
import lombok.Setter;

/**
 * Item counts of a finished health check task.
 */
@Getter
@Setter
public class HcProcessedResult {
    /**
     * -1 marks a record not stored yet; the DAO inserts it then.
     */
    private Long processedId = -1L;

    private Long taskID;

    private Long normalItemNum;

    private Long abnormalItemNum;

    private Long noGetItemsNum;

    private Long queryItemsNum;

    private Long warningItemsNum;

    private Long genrateTime;
}
