/*
 * Response carrying two int sync numbers, a minimum and a maximum, marshalled as
 * DescribeAlarmSyncNoRsp and printed on one line by reflection.
 */
package com.huawei.tool.common.rest.meta.rsp;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询平台当前可查询的告警流水范围响应
 *
 */
@XmlRootElement(name = "DescribeAlarmSyncNoRsp")
public class DescribeAlarmSyncNoRsp extends Response {
    /**
     * 当前可查询的最小告警流水号
     */
    private int minSyncNo;

    /**
     * 当前可查询的最大告警流水号
     */
    private int maxSyncNo;

    /**
     * Both fields are 0 until set, so an unset response reads as the range 0 to 0.
     */
    public int getMinSyncNo() {
        return minSyncNo;
    }

    public void setMinSyncNo(int minSyncNo) {
        this.minSyncNo = minSyncNo;
    }

    public int getMaxSyncNo() {
        return maxSyncNo;
    }

    public void setMaxSyncNo(int maxSyncNo) {
        this.maxSyncNo = maxSyncNo;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
