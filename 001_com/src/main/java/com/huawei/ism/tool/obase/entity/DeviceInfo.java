/*
 * Holds one storage device's serial number, IP address, hosts and its FC, iSCSI and IB initiators.
 * Each initiator setter tags every entry with its kind and also indexes it into wwnInitMap, keyed
 * by WWN for FC and IB and by IQN for iSCSI. getHostInitMap groups the stored initiators under the
 * hosts whose host ID they carry, using fillFcInitintor once per kind. Hosts and initiators must
 * therefore be set before getHostInitMap is called. wwnInitMap only grows: setting a list again
 * adds entries but never removes ones from an earlier list.
 */
package com.huawei.ism.tool.obase.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {

    private String deviceSn;
    
    private String deviceIp;

    private List<InitiatorEnttiy> fcInitiator;

    private List<InitiatorEnttiy> iscsiInitiator;
    
    private List<InitiatorEnttiy> ibInitiator;

    private List<HostInfo> hostInfo = new ArrayList<HostInfo>();
    
    /**
     * Shared lookup filled by all three initiator setters; a repeated key, even across kinds,
     * keeps only the initiator put last.
     */
    private Map<String, InitiatorEnttiy> wwnInitMap = new HashMap<String, InitiatorEnttiy>();

    public List<InitiatorEnttiy> getFcInitiator() {
        return fcInitiator;
    }
    public String getDeviceIp() {
        return deviceIp;
    }
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setFcInitiator(List<InitiatorEnttiy> fcInitiator) {
        this.fcInitiator = fcInitiator;
        
        // A null list clears the field but leaves entries from any earlier list in wwnInitMap.
        if (fcInitiator == null) {
            return;
        }
        for (InitiatorEnttiy entity:fcInitiator) {
            entity.setInitiatorType("FC");
            wwnInitMap.put(entity.getWwn(), entity);
        }
    }

    public List<InitiatorEnttiy> getIscsiInitiator() {
        return iscsiInitiator;
    }

    public void setIscsiInitiator(List<InitiatorEnttiy> iscsiInitiator) {
        this.iscsiInitiator = iscsiInitiator;
        if (iscsiInitiator == null) {
            return;
        }
        for (InitiatorEnttiy entity:iscsiInitiator) {
            entity.setInitiatorType("iSCSI");
            // iSCSI initiators are indexed by IQN, not by WWN as the other two kinds are.
            wwnInitMap.put(entity.getIscsiIQN(), entity);
        }
    }

    public List<InitiatorEnttiy> getIbInitiator() {
        return ibInitiator;
    }

    public void setIbInitiator(List<InitiatorEnttiy> ibInitiator) {
        this.ibInitiator = ibInitiator;
        if (ibInitiator == null) {
            return;
        }
        for (InitiatorEnttiy entity:ibInitiator) {
            entity.setInitiatorType("IB");
            wwnInitMap.put(entity.getWwn(), entity);
        }
    }

    public List<HostInfo> getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(List<HostInfo> hostInfo) {
        this.hostInfo = hostInfo;
    }

    public Map<HostInfo, List<InitiatorEnttiy>> getHostInitMap() {

        Map<HostInfo, List<InitiatorEnttiy>> resMap = new HashMap<HostInfo, List<InitiatorEnttiy>>();

        // An empty map is returned when there are no initiators, or when setHostInfo(null) has
        // cleared the hosts.
        if ((fcInitiator == null) && (iscsiInitiator == null) && (ibInitiator == null)) {
            return resMap;
        }
        if (hostInfo == null) {
            return resMap;
        }
        // Kinds are filled in FC, iSCSI, IB order, so each host's list holds its initiators in
        // that order.
        if (fcInitiator != null) {
            fillFcInitintor(fcInitiator, resMap, "FC");
        }
        if (iscsiInitiator != null) {
            fillFcInitintor(iscsiInitiator, resMap, "iSCSI");
        }
        if (ibInitiator != null) {
            fillFcInitintor(ibInitiator, resMap, "IB");
        }
        return resMap;
    }

    /**
     * 按主机ID将启动器归入对应主机，并设置启动器类型
     *
     * @param fcInitiators 启动器列表
     * @param resMap 主机与启动器的映射
     * @param initiatorType 启动器类型
     */
    public void fillFcInitintor(List<InitiatorEnttiy> fcInitiators, Map<HostInfo, List<InitiatorEnttiy>> resMap,
                                String initiatorType) {
        // An initiator is added to every host whose ID matches it, and is dropped if none matches;
        // hosts that HostInfo.equals treats as equal share one list, since the map is keyed by the
        // HostInfo object.
        for (InitiatorEnttiy initiatorEnttiy : fcInitiators) {
            if (hostInfo == null) {
                continue;
            }
            for (HostInfo hInfo : hostInfo) {
                // Hosts without an ID are skipped, because calling equals on a null host ID would
                // throw.
                if (hInfo.getHostId() == null) {
                    continue;
                }
                if (hInfo.getHostId().equals(initiatorEnttiy.getHostId())) {

                    // Re-tags the initiator with the kind passed in, replacing the tag its setter
                    // gave it.
                    initiatorEnttiy.setInitiatorType(initiatorType);

                    List<InitiatorEnttiy> initiatorList = resMap.get(hInfo);
                    if (initiatorList == null) {
                        initiatorList = new ArrayList<InitiatorEnttiy>();
                        resMap.put(hInfo, initiatorList);
                    }
                    initiatorList.add(initiatorEnttiy);
                }
            }
        }
    }

    public Map<String, InitiatorEnttiy> getWwnInitMap() {
        return wwnInitMap;
    }

    public void setWwnInitMap(Map<String, InitiatorEnttiy> wwnInitMap) {
        this.wwnInitMap = wwnInitMap;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }    

    @Override
    public String toString() {
        // Only the serial number is printed; the IP, hosts and initiators are left out.
        return "DeviceInfo [deviceSn=" + deviceSn + "]";
    }    
}
