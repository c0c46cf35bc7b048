/*
 * Plain holder for one initiator's WWN, iSCSI IQN, running status, multipath type, host ID and
 * initiator type. The first five fields carry a FieldInfo mappingName such as "WWN" or "Host ID",
 * which links each field to that external name.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.framework.platform.common.annotation.FieldInfo;

public class InitiatorEnttiy {

    @FieldInfo(mappingName = "WWN")
    private String wwn;

    @FieldInfo(mappingName = "iSCSI IQN")
    private String iscsiIQN;

    @FieldInfo(mappingName = "Running Status")
    private String runningStatus;

    @FieldInfo(mappingName = "Multipath Type")
    private String multiPathType;

    @FieldInfo(mappingName = "Host ID")
    private String hostId;

    /**
     * Unlike the other fields, this one has no FieldInfo mapping, so it is set only through its
     * setter in the code shown.
     */
    private String initiatorType;

    public String getWwn() {
        return wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    public String getIscsiIQN() {
        return iscsiIQN;
    }

    public void setIscsiIQN(String iscsiIQN) {
        this.iscsiIQN = iscsiIQN;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public String getMultiPathType() {
        return multiPathType;
    }

    public void setMultiPathType(String multiPathType) {
        this.multiPathType = multiPathType;
    }

    public String getInitiatorType() {
        return initiatorType;
    }

    public void setInitiatorType(String initiatorType) {
        this.initiatorType = initiatorType;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    @Override
    public String toString() {
        // Prints all six fields, and unset fields appear as "null".
        return "InitiatorEnttiy [wwn=" + wwn + ", iscsiIQN=" + iscsiIQN + ", runningStatus=" + runningStatus
            + ", multiPathType=" + multiPathType + ", hostId=" + hostId + ", initiatorType=" + initiatorType + "]";
    }

}
