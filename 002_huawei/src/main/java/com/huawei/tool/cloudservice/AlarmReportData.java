/*
 * Holds one alarm report for the cloud service: a device ESN, a copied list of active alarms, a
 * restore flag and a list of alarm serial numbers. Hashing and equality rest only on the ESN and
 * the active alarm list, so the flag and serial list can be changed without affecting hash-based
 * lookup.
 */
package com.huawei.tool.cloudservice;

import com.huawei.tool.bean.AlarmInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <Description>与云服务的告警数据包<br>
 * 
 */
public class AlarmReportData {
    private String esn;
    private List<AlarmInfoBean> activeAlarmList;
    private boolean restoreAlarm;// 是否动态告警恢复
    private List<String> alarmSerialNoList;

    public AlarmReportData(String esn, List<AlarmInfoBean> activeAlarmList, boolean restoreAlarm,
            List<String> alarmSerialNoList) {
        this.esn = esn;
        // Copies the caller's list, so the caller's later edits do not reach this object; a null
        // list throws NullPointerException here.
        this.activeAlarmList = new ArrayList<>(activeAlarmList);
        this.restoreAlarm = restoreAlarm;
        // Stored by reference, unlike the active list, so the caller's later edits show through.
        this.alarmSerialNoList = alarmSerialNoList;
    }

    public String getEsn() {
        return esn;
    }

    public List<AlarmInfoBean> getActiveAlarmList() {
        // Returns the internal copy itself; changing it alters hashCode and equals, which breaks
        // lookup while the object sits in a hash collection.
        return activeAlarmList;
    }

    public boolean isRestoreAlarm() {
        return restoreAlarm;
    }

    public void setRestoreAlarm(boolean restoreAlarm) {
        this.restoreAlarm = restoreAlarm;
    }

    public List<String> getAlarmSerialNoList() {
        return alarmSerialNoList;
    }

    public void setAlarmSerialNoList(List<String> alarmSerialNoList) {
        this.alarmSerialNoList = alarmSerialNoList;
    }

    /**
     * 得到hash值
     * 按activeAlarmList和esn做hash
     * @return hash值
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields count as 0; for example, an empty list (hash 1) with a null ESN gives 31*1+1
        // = 32, then 31*32+0 = 992.
        result = prime * result + ((activeAlarmList == null) ? 0 : activeAlarmList.hashCode());
        result = prime * result + ((esn == null) ? 0 : esn.hashCode());
        return result;
    }

    /**
     * 比较两个是否相等
     * 根据activeAlarmList和esn来看
     * @param o 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Also rejects null, since instanceof is false for it.
        if (!(o instanceof AlarmReportData)) {
            return false;
        }

        AlarmReportData other = (AlarmReportData) o;
        // Equality compares the alarm list and ESN, so restoreAlarm and the key list are ignored.
        return Objects.equals(activeAlarmList, other.activeAlarmList) && Objects.equals(esn, other.esn);
    }
}
