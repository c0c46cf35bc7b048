/*
 * Read-only view of an SFP optical-transceiver managed object: each getter pulls one
 * TLV.SFP_OPTICAL_TRANSCEIVER field from the wrapped MO, parsing numeric fields from their decimal
 * text.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.TLV;

public class SftOpticalMO extends HardwareInfoAdapter {
    private final MO sftMo;

    public SftOpticalMO(MO mo) {
        this.sftMo = mo;
    }

    public String getID() {
        return sftMo.getStrProperty(TLV.SFP_OPTICAL_TRANSCEIVER.ID);
    }

    public String getLocation() {
        return sftMo.getStrProperty(TLV.SFP_OPTICAL_TRANSCEIVER.LOCATION);
    }

    public boolean isNormal() {
        // Always reports normal, whatever the health status holds.
        return true;
    }

    public String getParentID() {
        return sftMo.getStrProperty(TLV.SFP_OPTICAL_TRANSCEIVER.PARENTID);
    }

    public int getParentType() {
        // Parent type and health status have no null check, so both properties must be present and
        // numeric, or these getters throw.
        return Integer.parseInt(sftMo.getProperty(TLV.SFP_OPTICAL_TRANSCEIVER.PARENTTYPE).toString());
    }

    public int getHealthStatus() {
        return Integer.parseInt(sftMo.getProperty(TLV.SFP_OPTICAL_TRANSCEIVER.HEALTHSTATUS).toString());
    }

    public int getRunningStatus() {
        Object moObject = sftMo.getProperty(TLV.SFP_OPTICAL_TRANSCEIVER.RUNNINGSTATUS);
        // Running status, by contrast, falls back to -1 when the property is absent.
        if (null == moObject) {
            return -1;
        }

        Integer value = Integer.parseInt(moObject.toString());
        return value.intValue();
    }

    @Override
    public MOType getType() {
        Object moObject = sftMo.getProperty(TLV.SFP_OPTICAL_TRANSCEIVER.TYPE);
        if (null == moObject) {
            return null;
        }
        Integer value = Integer.parseInt(moObject.toString());
        return MOType.getType(value);
    }

    public MO getSftMo() {
        // Returns the wrapped object itself, so changes made through it are what later getter
        // calls see.
        return sftMo;
    }

}
