/*
 * Wraps a managed object (MO) as a serial-port record: every getter and setter reads or writes one
 * TLV.SERIAL_PORT property on that object, so this class keeps no state of its own. Numeric
 * properties are stored as Integer values and read back by parsing their toString form. Each
 * getXxxParam method builds a TLV Param from the current value and returns null when the property
 * is absent, so callers can leave that field out of a message. getSlotID and getMOName derive
 * their values from the ID and name.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.lang.UnsignedInt32;

public class SerialPortMO extends HardwareInfoAdapter {
    /**
     * All reads and writes go through this wrapped object, so changes made by other holders of the
     * same MO show up here.
     */
    private final MO mo;

    public SerialPortMO(MO mo) {
        this.mo = mo;
    }

    public UUID getUUID() {
        return this.mo.getUUID();
    }

    @Override
    public MOType getType() {
        // The stored value may be any object whose toString is a decimal integer; a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        Object moObjet = mo.getProperty(TLV.SERIAL_PORT.TYPE);
        if (null == moObjet) {
            return null;
        }
        Integer value = Integer.parseInt(moObjet.toString());
        return MOType.getType(value);
    }

    public int getSlotID() {
        // The slot is the low 8 bits of the numeric ID; for example, ID "258" gives 258 & 0xFF =
        // 2. An absent or non-numeric ID makes Long.valueOf throw NumberFormatException.
        return (int) (Long.valueOf(getID()) & 0xFF);
    }

    public void setType(MOType type) {
        // A null type throws NullPointerException at getValue(); the stored Integer is what
        // getType parses back.
        mo.setProperty(TLV.SERIAL_PORT.TYPE, Integer.valueOf(type.getValue()));
    }

    public Param getTypeParam() {
        MOType type = getType();
        if (type == null) {
            return null;
        }

        // The enum's numeric code is sent as an unsigned 32-bit value under the TYPE field's index
        // and param type.
        return new Param(TLV.SERIAL_PORT.TYPE.getParamIndex(), TLV.SERIAL_PORT.TYPE.getParamType(), new UnsignedInt32(
                type.getValue()));
    }

    public String getID() {
        return mo.getStrProperty(TLV.SERIAL_PORT.ID);
    }

    public void setID(String id) {
        mo.setProperty(TLV.SERIAL_PORT.ID, id);
    }

    public Param getIDParam() {
        // getID is read twice, once to test for absence and once for the value; both reads see the
        // same property unless another holder of the MO changes it in between.
        if (getID() == null) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.ID.getParamIndex(), TLV.SERIAL_PORT.ID.getParamType(), getID());
    }

    public String getName() {
        return mo.getStrProperty(TLV.SERIAL_PORT.NAME);
    }

    public void setName(String name) {
        mo.setProperty(TLV.SERIAL_PORT.NAME, name);
    }

    public Param getNameParam() {
        if (getName() == null) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.NAME.getParamIndex(), TLV.SERIAL_PORT.NAME.getParamType(), getName());
    }

    public int getParentType() {
        // Like the other numeric getters, a missing PARENTTYPE returns -1.
        Object moObject = mo.getProperty(TLV.SERIAL_PORT.PARENTTYPE);
        if (null == moObject) {
            return -1;
        }
        return Integer.parseInt(moObject.toString());
    }

    public void setParentType(MOType parentType) {
        mo.setProperty(TLV.SERIAL_PORT.PARENTTYPE, Integer.valueOf(parentType.getValue()));
    }

    public Param getParentTypeParam() {
        // -1 means no parent type is stored; the parameter is then left out.
        if (getParentType() == -1) {
            return null;
        }

        // A stored parent type that is itself -1 is treated the same as an absent one.
        return new Param(TLV.SERIAL_PORT.PARENTTYPE.getParamIndex(), TLV.SERIAL_PORT.PARENTTYPE.getParamType(),
            new UnsignedInt32(getParentType()));
    }

    public String getParentID() {
        return mo.getStrProperty(TLV.SERIAL_PORT.PARENTID);
    }

    public void setParentID(String parentID) {
        mo.setProperty(TLV.SERIAL_PORT.PARENTID, parentID);
    }

    public Param getParentIDParam() {
        if (getParentID() == null) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.PARENTID.getParamIndex(), TLV.SERIAL_PORT.PARENTID.getParamType(),
            getParentID());
    }

    public String getLocation() {
        return mo.getStrProperty(TLV.SERIAL_PORT.LOCATION);
    }

    public void setLocation(String location) {
        mo.setProperty(TLV.SERIAL_PORT.LOCATION, location);
    }

    public int getHealthStatus() {
        // Returns -1 when the property is absent, which getHealthStatusParam uses as its skip
        // signal.
        Object moObject = mo.getProperty(TLV.SERIAL_PORT.HEALTHSTATUS);
        if (null == moObject) {
            return -1;
        }

        Integer value = Integer.parseInt(moObject.toString());
        return value.intValue();
    }

    public void setHealthStatus(EnumDefine.HEALTH_STATUS_E healthStatus) {
        mo.setProperty(TLV.SERIAL_PORT.HEALTHSTATUS, Integer.valueOf(healthStatus.getValue()));
    }

    public Param getHealthStatusParam() {
        // As with the parent type, a stored value of -1 cannot be told apart from a missing one.
        if (getHealthStatus() == -1) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.HEALTHSTATUS.getParamIndex(), TLV.SERIAL_PORT.HEALTHSTATUS.getParamType(),
            new UnsignedInt32(getHealthStatus()));
    }

    public EnumDefine.RUNNING_STATUS_E getRunningStatus() {
        Object moObject = mo.getProperty(TLV.SERIAL_PORT.RUNNINGSTATUS);
        if (null == moObject) {
            return null;
        }

        Integer value = Integer.parseInt(moObject.toString());
        // The parsed code is mapped back to its enum constant through valueOf(int), so the stored
        // Integer must be a code that the enum defines.
        return EnumDefine.RUNNING_STATUS_E.valueOf(value.intValue());
    }

    public void setRunningStatus(EnumDefine.RUNNING_STATUS_E runningStatus) {
        mo.setProperty(TLV.SERIAL_PORT.RUNNINGSTATUS, Integer.valueOf(runningStatus.getValue()));
    }

    public Param getRunningStatusParam() {
        EnumDefine.RUNNING_STATUS_E status = getRunningStatus();
        if (status == null) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.RUNNINGSTATUS.getParamIndex(), TLV.SERIAL_PORT.RUNNINGSTATUS.getParamType(),
            new UnsignedInt32(status.getValue()));
    }

    public EnumDefine.PORT_LOGIC_TYPE_E getLogicType() {
        Object moObject = mo.getProperty(TLV.SERIAL_PORT.LOGICTYPE);
        if (null == moObject) {
            return null;
        }

        Integer value = Integer.parseInt(moObject.toString());
        // Same parse-then-map path as the running status, but using the port logic type enum.
        return EnumDefine.PORT_LOGIC_TYPE_E.valueOf(value.intValue());
    }

    public void setLogicType(EnumDefine.PORT_LOGIC_TYPE_E logicType) {
        mo.setProperty(TLV.SERIAL_PORT.LOGICTYPE, Integer.valueOf(logicType.getValue()));
    }

    public Param getLogicTypeParam() {
        EnumDefine.PORT_LOGIC_TYPE_E type = getLogicType();
        if (type == null) {
            return null;
        }

        return new Param(TLV.SERIAL_PORT.LOGICTYPE.getParamIndex(), TLV.SERIAL_PORT.LOGICTYPE.getParamType(),
            new UnsignedInt32(type.getValue()));
    }

    public String getMOName() {
        // The result is a localized label followed by the port name; if no name is stored, Java
        // string concatenation appends the text "null".
        return ResourceManager.getString("FIGURELEGENDPANEL_SERIALPORT") + getName();
    }

    /**
     * Returns true no matter what health or running status is stored.
     */
    public boolean isNormal() {
        return true;
    }
}
