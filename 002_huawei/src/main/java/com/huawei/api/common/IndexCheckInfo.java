/*
 * Holds in static fields the grouping state used by FileTransService while writing report rows:
 * the previous row's product and node keys, and the sheet-row spans of the current product and
 * node groups.
 */
package com.huawei.api.common;

public class IndexCheckInfo {
    /**
     * 前一个ResultInfo的ProductInfoId*/
    public static Long sameProductInfoId = -1L;

    /**
     * 前一个ResultInfo的NodeNameIp*/
    public static String sameNodeNameIp = null;

    /**
     * 前一个ResultInfo的NodeType*/
    public static String sameNodeType = null;

    /**
     * Product 起始行*/
    public static int startProductRowIdx = 1;

    /**
     * Product 结束行*/
    public static int endProductRowIdx = 1;

    /**
     * 节点 起始行*/
    public static int startNodeRowIdx = 1;

    /**
     * 节点 结束行*/
    public static int endNodeRowIdx = 1;

    /**
     * -1 means no previous row; 1 is the first data row, below header row 0.
     */
    public static void reset() {
        sameProductInfoId = -1L;
        sameNodeNameIp = null;
        sameNodeType = null;
        startProductRowIdx = 1;
        endProductRowIdx = 1;
        startNodeRowIdx = 1;
        endNodeRowIdx = 1;
    }
}
