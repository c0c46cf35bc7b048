/*
 * Request for alarm records between a begin and an end sync number, marshalled as SyncAlarmReq.
 */
package com.huawei.tool.common.rest.meta.req;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@XmlRootElement(name = "SyncAlarmReq")
public class SyncAlarmReq extends Request {
    /**
     * Both bounds are ints that default to 0 when never set; no ordering between them is enforced
     * here.
     */
    private int beginSyncNo;

    private int endSyncNo;

    public int getBeginSyncNo() {
        return beginSyncNo;
    }

    public void setBeginSyncNo(int beginSyncNo) {
        this.beginSyncNo = beginSyncNo;
    }

    public int getEndSyncNo() {
        return endSyncNo;
    }

    public void setEndSyncNo(int endSyncNo) {
        this.endSyncNo = endSyncNo;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
