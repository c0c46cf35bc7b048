package com.huawei.tool.common.meta;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * 告警级别<br>
 *
 */
public enum AlarmEnum {
    /**
     * 紧急
     */
    CRITICAL(1, "Critical", "紧急"),
    /**
     * 重要
     */
    MAJOR(2, "Major", "重要"),
    /**
     * 次要
     */
    MINOR(3, "Minor", "次要"),
    /**
     * 提示
     */
    WARNING(4, "Warning", "提示");

    /**
     * 告警级别
     */
    private int alarm;

    /**
     * 告警级别描述英文
     */
    private String descEn;

    /**
     * 告警级别描述中文
     */
    private String descZh;

    /**
     * 构造函数
     *
     * @param alarm 告警级别
     * @param descEn 告警级别描述英文
     * @param descZh 告警级别描述中文
     */
    private AlarmEnum(int alarm, String descEn, String descZh) {
        this.alarm = alarm;
        this.descEn = descEn;
        this.descZh = descZh;
    }

    /**
     * 获取告警级别
     *
     * @return 告警级别
     */
    public int alarmLevel() {
        // Lower numbers are more severe: 1 is critical and 4 is warning.
        return alarm;
    }

    /**
     * 获取告警级别描述
     *
     * @return 告警级别描述英文
     */
    public String descEn() {
        return descEn;
    }

    /**
     * 获取告警级别描述
     *
     * @return 告警级别描述中文
     */
    public String descZh() {
        return descZh;
    }

    /**
     * Filled once when the enum class loads. It maps each numeric level 1 to 4 to its constant.
     */
    private static Map<Integer, AlarmEnum> map = new HashMap<Integer, AlarmEnum>();
    static {
        for (AlarmEnum items : AlarmEnum.values()) {
            map.put(items.alarmLevel(), items);
        }
    }

    /**
     * 根据告警级别返回AlarmEnum的定义
     *
     * @param level 告警级别
     * @return AlarmEnum 定义
     */
    public static AlarmEnum getAlarm(int level) {
        // Returns null for any level outside 1 to 4, so callers must check the result.
        return map.get(level);
    }
}
