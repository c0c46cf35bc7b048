/*
 * Holds the running state used to track consecutive rows that share a product id, node name or IP,
 * or node type, together with the start and end rows of the current product block and node block.
 * Lombok @Data supplies the accessors. Both the constructor and reset() set -1 for the product id,
 * null for the node fields and 1 for every row index.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import lombok.Data;

/**
 * 写入excel 类
 */
@Data
public class ExcelIndexCheckInfo {
    // 连续相同记录ProductInfoId的值
    private Long sameProductInfoId;

    // 连续相同记录网元名字或者IP
    private String sameNodeNameIp;

    // 连续相同网元类型
    private String sameNodeType;

    // 连续相同记录ProductInfo的起始位置
    private int startProductRowIdx;

    // 连续相同记录ProductInfo的结束位置
    private int endProductRowIdx;

    // 连续相同记录网元的起始位置
    private int startNodeRowIdx;

    // 连续相同记录网元的结束位置
    private int endNodeRowIdx;

    public ExcelIndexCheckInfo() {
        sameProductInfoId = -1L;
        sameNodeNameIp = null;
        sameNodeType = null;
        startProductRowIdx = 1;
        endProductRowIdx = 1;
        startNodeRowIdx = 1;
        endNodeRowIdx = 1;
    }

    /**
     * 重置所有数据
     */
    public void reset() {
        // These values must stay identical to the constructor's, so that a reset instance behaves
        // like a new one.
        sameProductInfoId = -1L;
        sameNodeNameIp = null;
        sameNodeType = null;
        startProductRowIdx = 1;
        endProductRowIdx = 1;
        startNodeRowIdx = 1;
        endNodeRowIdx = 1;
    }
}
