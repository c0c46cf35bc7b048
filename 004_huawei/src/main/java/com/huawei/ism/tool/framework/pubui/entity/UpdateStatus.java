/*
 * Enumerates update intervals and reminder intervals, each with a description, an index within its
 * type, a type of update or remind, and a period in minutes. Static lookups scan values() by type,
 * by index plus type, or by description.
 */
package com.huawei.ism.tool.framework.pubui.entity;

import java.util.ArrayList;
import java.util.List;

public enum UpdateStatus {

    // 注意，如果需要添加新的升级间隔，每次都要按照升级周期的大小添加
    updateOneHour("normal", 0, "update", 60),
    updateFourHour("updateFourHour", 1, "update", 240),
    updateOneDay("updateOneDay", 2, "update", 1440),
    updateOneWeek("updateOneWeek", 3, "update", 60 * 24 * 7),
    never("never", 4, "update", 2000000000),

    remindOneHour("oneHour", 0, "remind", 60),
    remindFourHour("remindFourHour", 1, "remind", 4 * 60),
    startBox("startBox", 2, "remind", 2000000000);

    private String desc;
    private int index;
    private String type;
    private int period;

    private UpdateStatus(String desc, int index, String type, int period) {
        this.desc = desc;
        this.index = index;
        this.type = type;
        this.period = period;
    }
    
    /**
     * Keeps declaration order, so for update the result runs from one hour to never, matching
     * indexes 0 to 4.
     */
    public static List<UpdateStatus> getUpdateStatusListByType(String type) {
        UpdateStatus[] updateStatusList = UpdateStatus.values();
        List<UpdateStatus> neededUpdateStatusList = new ArrayList<UpdateStatus>();
        for (UpdateStatus u : updateStatusList) {
            if (u.type.equals(type)) {
                neededUpdateStatusList.add(u);
            }
        }
        return neededUpdateStatusList;
    }

    public String getDesc() {
        return desc;
    }

    public int getIndex() {
        return index;
    }

    // get language resource
    public String getLangResource() {
        // Builds a resource key from desc: updateOneDay gives
        // systemconfig.update.config.update.updateOneDay; remind constants use the same update
        // prefix.
        return "systemconfig.update.config.update." + desc;
    }

    /**
     * Returns the first constant matching both index and type, or null; index alone is not unique,
     * since 0 appears in both types.
     */
    public static UpdateStatus findUpdateStatusByIndex(int strIndex, String type) {
        UpdateStatus[] updateList = UpdateStatus.values();
        for (UpdateStatus u : updateList) {
            if (u.index == strIndex && u.type.equals(type)) {
                return u;
            }
        }
        return null;
    }

    public static UpdateStatus findUpdateStatusByDesc(String strDesc) {
        UpdateStatus[] updateList = UpdateStatus.values();
        for (UpdateStatus u : updateList) {
            if (u.desc.equals(strDesc)) {
                return u;
            }
        }
        return null;
    }

    public String getType() {
        return type;
    }
    
    public int getPeriod() {
        return period;
    }
}
