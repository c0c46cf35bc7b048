package com.huawei.ism.tool.obase.ui.chart.frame;

/**
 * 机柜图中一个框的信息：IFrameChartInfoQuery 按机柜返回
 */
public class ChassisInfo {
}
