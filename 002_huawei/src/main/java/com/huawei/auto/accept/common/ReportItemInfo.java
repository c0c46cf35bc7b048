/*
 * Holds one report item's result, keyed by task, task detail and item IDs, with Lombok generating
 * the constructor, accessors, equality and toString.
 */
package com.huawei.auto.accept.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * ReportItemInfo 报告项信息
 */
@AllArgsConstructor
@Data
@EqualsAndHashCode
@ToString
public class ReportItemInfo {
    private Long taskId;

    private Long taskDetailId;

    private Long itemId;

    private String itemResult;
}
