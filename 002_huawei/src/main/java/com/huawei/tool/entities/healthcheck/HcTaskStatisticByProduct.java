/*
 * Holds per-product health-check totals. Lombok @Data generates the accessors, so the counts
 * default to 0 and the percentages, which are kept as strings, default to null.
 */
package com.huawei.tool.entities.healthcheck;

import lombok.Data;

@Data
public class HcTaskStatisticByProduct {

    private String productName;
    private int failItemSum;
    private int totalItemSum;
    private int successItemSum;
    private String itemSuccessPercent;
    private String itemFailPercent;
    private String nodeSuccessPercent;
    private String nodeFailPercent;
    private int totalNodeNum;
    private int failNodeNum;
    private int successNodeNum;
    private String productIds;
}
