/*
 * Exposes a backup-power component held in a generic MO as typed, read-only values: each getter
 * looks up one TLV.BACKUP_POWER key on the wrapped MO and returns it directly or converts it.
 * Integer-coded fields are turned to text with toString, parsed, then mapped to MOType or an
 * EnumDefine enum, so an absent value raises NullPointerException and non-numeric text raises
 * NumberFormatException. The Param methods pair a string value with its key's parameter index and
 * type, and give null when the value is null. The only state is the MO passed in, which is never
 * replaced.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Param;

/**
 * 备电
 *
 */
public class BackupPowerMO extends HardwareInfoAdapter
{

    /**
     * Source of every value returned; held by reference, so later changes to that MO show through
     * here.
     */
    private final MO mo;

    public BackupPowerMO(MO mo)
    {
        this.mo = mo;
    }

    public UUID getUUID()
    {
        return mo.getUUID();
    }

    @Override
    public MOType getType()
    {
        // The stored type code is parsed as an int and resolved through MOType.getType; an absent
        // property fails in toString before the lookup.
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.BACKUP_POWER.TYPE).toString()));
    }

    public String getID()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.ID);
    }

    public int getSlotID()
    {
        // The slot number is derived from the ID string through HardwareUtils.parserID instead of
        // being read from a property of its own.
        return HardwareUtils.parserID(getID());
    }

    public String getName()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.NAME);
    }

    public Param getNameParam()
    {
        // getName runs twice, once for the check and once for the value, so both reads go to the
        // MO.
        if (null == getName())
        {
            return null;
        }

        // Index and type come from the NAME key itself, so the Param addresses the same field the
        // value was read from.
        return new Param(TLV.BACKUP_POWER.NAME.getParamIndex(),
                TLV.BACKUP_POWER.NAME.getParamType(),
                getName());
    }

    public int getParentType()
    {
        return Integer.parseInt(mo.getProperty(TLV.BACKUP_POWER.PARENTTYPE).toString());
    }

    public String getParentID()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.PARENTID);
    }

    public Param getParentIDParam()
    {
        if (null == getParentID())
        {
            return null;
        }

        return new Param(TLV.BACKUP_POWER.PARENTID.getParamIndex(),
                TLV.BACKUP_POWER.PARENTID.getParamType(),
                getParentID());
    }

    public String getLocation()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.LOCATION);
    }

    public Param getLocationParam()
    {
        if (null == getLocation())
        {
            return null;
        }

        return new Param(TLV.BACKUP_POWER.LOCATION.getParamIndex(),
                TLV.BACKUP_POWER.LOCATION.getParamType(),
                getLocation());
    }

    public int getHealthStatus()
    {
        // Returned as the raw integer code, unlike the running status, which is mapped to an enum.
        return Integer.parseInt(mo.getProperty(TLV.BACKUP_POWER.HEALTHSTATUS).toString());
    }

    public EnumDefine.RUNNING_STATUS_E getRunningStatus()
    {
        // How a code with no matching constant is handled is left to RUNNING_STATUS_E.valueOf.
        return EnumDefine.RUNNING_STATUS_E.valueOf(Integer.parseInt(mo.getProperty(TLV.BACKUP_POWER.RUNNINGSTATUS).toString()));
    }

    public long getCount()
    {
        return mo.getLongProperty(TLV.BACKUP_POWER.COUNT);
    }

    public EnumDefine.BACKUP_POWER_TYPE_E getBackupPowerType()
    {
        return EnumDefine.BACKUP_POWER_TYPE_E.valueOf(Integer.parseInt(mo.getProperty(TLV.BACKUP_POWER.BACKUPPOWERTYPE).toString()));
    }

    public long getVoltage()
    {
        return mo.getLongProperty(TLV.BACKUP_POWER.VOLTAGE);
    }

    public long getRemainLifeDays()
    {
        return mo.getLongProperty(TLV.BACKUP_POWER.REMAINLIFEDAYS);
    }

    public long getChargeTimes()
    {
        return mo.getLongProperty(TLV.BACKUP_POWER.CHARGETIMES);
    }

    public String getFirmwareVer()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.FIRMWAREVER);
    }

    public Param getFirmwareVerParam()
    {
        if (null == getFirmwareVer())
        {
            return null;
        }

        return new Param(TLV.BACKUP_POWER.FIRMWAREVER.getParamIndex(),
                TLV.BACKUP_POWER.FIRMWAREVER.getParamType(),
                getFirmwareVer());
    }

    public String getElabel()
    {
        return mo.getStrProperty(TLV.BACKUP_POWER.ELABEL);
    }

    public Param getElabelParam()
    {
        if (null == getElabel())
        {
            return null;
        }

        return new Param(TLV.BACKUP_POWER.ELABEL.getParamIndex(),
                TLV.BACKUP_POWER.ELABEL.getParamType(),
                getElabel());
    }

    public boolean isNormal()
    {
        // Returns true unconditionally; no health or running status is consulted.
        return true;
    }

    public String getManufacturedDate()
    {

        return mo.getStrProperty(TLV.BACKUP_POWER.MANUFACTUREDDATE);
    }

    public Param getManufacturedDateParam()
    {
        if (null == getManufacturedDate())
        {
            return null;
        }
        return new Param(TLV.BACKUP_POWER.MANUFACTUREDDATE.getParamIndex(),
                TLV.BACKUP_POWER.MANUFACTUREDDATE.getParamType(),
                getManufacturedDate());
    }

    public String getControllerID()
    {

        return mo.getStrProperty(TLV.BACKUP_POWER.CONTROLLERID);
    }

    public Param getControllerIDParam()
    {
        if (null == getControllerID())
        {
            return null;
        }
        return new Param(TLV.BACKUP_POWER.CONTROLLERID.getParamIndex(),
                TLV.BACKUP_POWER.CONTROLLERID.getParamType(),
                getControllerID());
    }

}
