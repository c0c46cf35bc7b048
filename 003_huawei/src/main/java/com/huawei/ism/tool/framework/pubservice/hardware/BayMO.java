/*
 * Presents a bay MO through the hardware-info interface, built around an existing MO or from a
 * string map; only location, type and model come from stored properties, while parent and health
 * values are fixed.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

import java.util.Map;

public class BayMO extends HardwareInfoAdapter
{
    private final MO mo;

    public BayMO(MO mo)
    {
        this.mo = mo;
    }

    public BayMO(Map<String, String> dataDict)
    {
        // The map must hold "deviceId", "moType" as decimal text and "ID"; a missing or
        // non-numeric "moType" makes Integer.parseInt throw.
        mo = new MO(new UUID(dataDict.get("deviceId"),
                Integer.parseInt(dataDict.get("moType"))
                , dataDict.get("ID")));
        // The whole map, the three keys above included, is kept on the MO as extra info.
        mo.setOtherInfo(dataDict);
    }

    public String getID()
    {
        return mo.getID();
    }

    public UUID getUUID()
    {
        return mo.getUUID();
    }

    public void setID(String id)
    {
        this.mo.setID(id);
    }

    public String getLocation()
    {
        return mo.getStrProperty(TLV.BAY.LOCATION);
    }

    public boolean isNormal()
    {
        return true;
    }

    public String getParentID()
    {
        return null;
    }

    @Override
    public MOType getType()
    {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.BAY.TYPE).toString()));
    }

    public int getParentType()
    {
        return -1;
    }

    public int getHealthStatus()
    {
        return -1;
    }

    @Override
    public EnumDefine.BAY_MODEL_E getModel()
    {
        Object mod = mo.getProperty(TLV.BAY.MODEL);
        // An absent model yields null instead of the NullPointerException the other numeric
        // getters would raise.
        return null == mod ? null : EnumDefine.BAY_MODEL_E.valueOf(Integer.parseInt(mod.toString()));
    }

    public MO getMO()
    {
        return this.mo;
    }
}
