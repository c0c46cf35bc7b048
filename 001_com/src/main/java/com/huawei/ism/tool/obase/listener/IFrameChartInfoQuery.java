package com.huawei.ism.tool.obase.listener;

import com.huawei.ism.tool.obase.ui.chart.frame.ChassisInfo;

import java.util.List;
import java.util.Map;

/**
 * 磁盘框拓扑图框信息查询接口
 *
 */
public interface IFrameChartInfoQuery {

    /**
     * 获取磁盘框总数
     * @return 磁盘框总数
     */
    int getAllBayCounts();

    /**
     * Map Key 拓扑位置信息Panul Map Value List<ChassisInfo>
     * 
     * @return Map Key 拓扑位置信息 Map.Value List<ChassisInfo>
     */
    Map<String, List<ChassisInfo>> getAllDiskChassisInfosInFrame();
}
