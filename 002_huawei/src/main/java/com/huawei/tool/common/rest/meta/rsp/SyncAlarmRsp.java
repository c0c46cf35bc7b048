/*
 * Returns alarms as a list of AlarmInfo, together with the int result code inherited from
 * Response, as a JAXB root element. The list is null until set.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.AlarmInfo;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Alarms in a range of alarm serial numbers.
 */
@XmlRootElement(name = "SyncAlarmRsp")
public class SyncAlarmRsp extends Response {
    private List<AlarmInfo> alarmInfoList;

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }
}
