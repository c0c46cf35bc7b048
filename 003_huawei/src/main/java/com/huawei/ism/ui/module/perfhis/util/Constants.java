/*
 * Holds shared limits for the history performance charts and the string keys under which related
 * data is stored. The comment on each key gives the map structure kept under it.
 */
package com.huawei.ism.ui.module.perfhis.util;

/**
 * 此类为常量定义类
 */
public class Constants {

    /**
     * 历史性能统计图例的最大个数。
     */
    public static final int MAX_STAT_LEGENDS_COUNT = 16;
    /**
     * 历史性能统计界面允许选择的性能统计对象最大个数。
     */
    public static final int MAX_STAT_OBJECT_COUNT = 5;

    public static final int JFREECHART_POINTS_COUNT_IN_REALTIME_GRAPHICS = 60;

    // 正在性能数据文件的后缀名
    public static final String PERF_TGZ = "tgz";

    // 性能压缩文件的后缀名
    public static final String PERF_BZ2 = "bz2";

    /**
     * 查看历史性能的缺省分组名称
     */
    public static final String PERF_STAT_HISTORY_OBJECT_NAME_DEFAULT_GROUP = "Default Group";

    public static final int FILL_DATA = 0x00FFFFFF;

    /**
     * 最大点的个数
     */
    public static final long SINGLE_GRAPH_MAX_POINTS_NUM = 150;

    /**
     * The product is computed in int and then widened to long. Here it is 172,800,000
     * milliseconds, inside the int range, but factors large enough to pass 2,147,483,647 would
     * wrap before the widening.
     */
    public static final long TWO_DAY = 1000 * 60 * 60 * 24 * 2;

    /**
     * 设备上下文信息
     */
    public static final String PERF_STAT_KEY_DEVICE_CONTEXT = "perfStatKeyDeviceContext";

    /**
     * 图形legend TableModel 行列表Map structure mapped:key:legend value:List<TableRow> 图例表格中数据的集合
     */
    public static final String PERF_STAT_KEY_LEGEND_TABLE_ROWS = "perfStatKeyLegendTableRows";

    /**
     * 性能统计对象列表 structure mapped:key:objecttype value:List<PerfSubject> 右边树性能统计对象的集合
     */
    public static final String PERF_STAT_KEY_STAT_OBJECTS = "perfStatKeyStatObjects";

    /**
     * 颜色容器,用来统一管理获取和释放图形的颜色 structure mapped:key:arrayId value:ColorContainer
     */
    public static final String PERF_STAT_KEY_COLOR_CONTAINER = "perfStatKeyColorContainer";

    /**
     * 单个图例的最大值,用来获取Y轴的最大值 structure mapped:key:legend value:double
     */
    public static final String PERF_STAT_KEY_SCALES = "perfStatKeyScales";
}
