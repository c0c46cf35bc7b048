/*
 * Wraps a PCIe port MO with paired getters and setters over TLV.PCIE_PORT properties, so the same
 * object can read a port or fill one in. Type, health and running status tolerate an absent
 * property, giving null or -1 instead of throwing, while parent type still parses without a check.
 * Setters take MOType or EnumDefine values and store their numeric getValue as an Integer, which
 * the getters parse back from its string form.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

public class PCIePortMO extends HardwareInfoAdapter implements IPortInfo {
    /**
     * MO
     */
    private final MO mo;

    /**
     * @Description:构造函数
     * @param mo
     */
    public PCIePortMO(MO mo) {
        this.mo = mo;
    }

    public boolean isNormal() {
        return true;
    }

    public UUID getUUID() {
        return mo.getUUID();
    }

    @Override
    public MOType getType() {
        Object moObject = mo.getProperty(TLV.PCIE_PORT.TYPE);
        // An absent type yields null, which the adapter's getTypeName also passes on as null.
        if (null == moObject) {
            return null;
        }
        int value = Integer.parseInt(moObject.toString());
        return MOType.getType(value);
    }

    public void setType(MOType type) {
        // Stores type.getValue() boxed, matching how getType parses the code back.
        mo.setProperty(TLV.PCIE_PORT.TYPE, Integer.valueOf(type.getValue()));
    }

    public void setID(String id) {
        mo.setProperty(TLV.PCIE_PORT.ID, id);
    }

    public String getID() {
        return mo.getStrProperty(TLV.PCIE_PORT.ID);
    }

    public int getParentType() {
        return Integer.parseInt(mo.getProperty(TLV.PCIE_PORT.PARENTTYPE).toString());
    }

    public void setParentType(MOType parentType) {
        mo.setProperty(TLV.PCIE_PORT.PARENTTYPE, Integer.valueOf(parentType.getValue()));
    }

    public String getParentID() {
        return mo.getStrProperty(TLV.PCIE_PORT.PARENTID);
    }

    public void setParentID(String parentID) {
        mo.setProperty(TLV.PCIE_PORT.PARENTID, parentID);
    }

    public String getLocation() {
        return mo.getStrProperty(TLV.PCIE_PORT.LOCATION);
    }

    public void setLocation(String location) {
        mo.setProperty(TLV.PCIE_PORT.LOCATION, location);
    }

    public int getHealthStatus() {
        Object moObject = mo.getProperty(TLV.PCIE_PORT.HEALTHSTATUS);
        // -1 marks a missing health status, so callers must check for it before mapping the value
        // to an enum.
        if (null == moObject) {
            return -1;
        }
        Integer value = Integer.parseInt(moObject.toString());
        return value;
    }

    public void setHealthStatus(EnumDefine.HEALTH_STATUS_E healthStatus) {
        mo.setProperty(TLV.PCIE_PORT.HEALTHSTATUS, Integer.valueOf(healthStatus.getValue()));
    }

    public int getRunningStatus() {
        // Same -1 convention as getHealthStatus, here for a missing running status.
        Object moObject = mo.getProperty(TLV.PCIE_PORT.RUNNINGSTATUS);
        if (null == moObject) {
            return -1;
        }
        Integer value = Integer.parseInt(moObject.toString());
        return value;
    }

    public void setRunningStatus(EnumDefine.RUNNING_STATUS_E runningStatus) {
        mo.setProperty(TLV.PCIE_PORT.RUNNINGSTATUS, Integer.valueOf(runningStatus.getValue()));
    }

    public void setCurrentPeerID(String currentPeerID) {
        mo.setProperty(TLV.PCIE_PORT.CURRENT_PEER_ID, currentPeerID);
    }

    public String getCurrentPeerID() {
        // Reads the stored peer ID, unlike FcPortMO, which returns null for both peer IDs.
        return mo.getStrProperty(TLV.PCIE_PORT.CURRENT_PEER_ID);
    }

    public void setSuggestPeerID(String suggestPeerID) {
        mo.setProperty(TLV.PCIE_PORT.SUGGEST_PEER_ID, suggestPeerID);
    }

    public String getSuggestPeerID() {
        return mo.getStrProperty(TLV.PCIE_PORT.SUGGEST_PEER_ID);
    }
}
