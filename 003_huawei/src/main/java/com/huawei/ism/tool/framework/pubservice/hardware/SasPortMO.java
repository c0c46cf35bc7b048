/*
 * Wraps a single MO and exposes a SAS port's attributes as typed getters and setters, each reading
 * or writing one TLV.SAS_PORT property on that MO. RecordParser.parse2SasPortMO creates instances
 * and fills the core fields and peer IDs; the remaining setters write counters and settings.
 * Getters for type, health status, running status, logic type and initiator/target handle an
 * absent property by returning null or -1, while getParentType and getSlotID expect the value to
 * be present.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.lang.UnsignedInt32;

/**
 * Holds no state of its own: every value lives in the wrapped MO, so two wrappers over the same MO
 * see each other's writes.
 */
public class SasPortMO extends HardwareInfoAdapter implements IPortInfo{
	private final MO mo;

	public SasPortMO(MO mo) {
		this.mo = mo;
	}

	public boolean isNormal() {
		return true;
	}

	public UUID getUUID() {
		return this.mo.getUUID();
	}

	@Override
	public MOType getType() {
		// Returns null when the type was never set; otherwise the stored value's text is parsed,
		// so the Integer written by setType comes back through its decimal string.
		Object moObject = this.mo.getProperty(TLV.SAS_PORT.TYPE);
		if(null == moObject){
			return null;
		}else{
			Integer value = Integer.parseInt(moObject.toString());
			return MOType.getType(value);
		}
	}

	public int getSlotID() {
		// The slot number is the low eight bits of the numeric ID: ID "4660" (0x1234) gives 0x34,
		// that is 52. A null or non-numeric ID throws NumberFormatException.
		return (int) ((Long.valueOf(this.getID())) & 0xff);
	}

	public void setType(MOType type) {
		this.mo.setProperty(TLV.SAS_PORT.TYPE, Integer.valueOf(type.getValue()));
	}

	public String getID() {
		return this.mo.getStrProperty(TLV.SAS_PORT.ID);
	}

	public void setID(String id) {
		this.mo.setProperty(TLV.SAS_PORT.ID, id);
	}

	public String getName() {
		return this.mo.getStrProperty(TLV.SAS_PORT.NAME);
	}

	public void setName(String name) {
		this.mo.setProperty(TLV.SAS_PORT.NAME, name);
	}

	public int getParentType() {
		// Unlike getType there is no null check here: an unset parent type makes the toString call
		// throw NullPointerException.
		return Integer.parseInt(this.mo.getProperty(TLV.SAS_PORT.PARENTTYPE).toString());
	}

	public void setParentType(MOType parentType) {
		this.mo.setProperty(TLV.SAS_PORT.PARENTTYPE, Integer.valueOf(parentType.getValue()));
	}

	public String getParentID() {
		return this.mo.getStrProperty(TLV.SAS_PORT.PARENTID);
	}

	public void setParentID(String parentID) {
		this.mo.setProperty(TLV.SAS_PORT.PARENTID, parentID);
	}

	public String getLocation() {
		return this.mo.getStrProperty(TLV.SAS_PORT.LOCATION);
	}

	public void setLocation(String location) {
		this.mo.setProperty(TLV.SAS_PORT.LOCATION, location);
	}

	public int getHealthStatus() {
		// -1 marks an absent health status, so callers must test for it before mapping the value
		// to an enum.
		Object moObject = this.mo.getProperty(TLV.SAS_PORT.HEALTHSTATUS);
		if(null == moObject){
			return -1;
		}else{
			Integer value = Integer.parseInt(moObject.toString());
			return value;
		}
	}

	public void setHealthStatus(EnumDefine.HEALTH_STATUS_E healthStatus) {
		this.mo.setProperty(TLV.SAS_PORT.HEALTHSTATUS,
				Integer.valueOf(healthStatus.getValue()));
	}

	public int getRunningStatus() {
		// Same -1 sentinel for an unset running status; parse2SasPortMO always sets this property,
		// so the sentinel shows up only for MOs filled by other code.
		Object moObject = this.mo.getProperty(TLV.SAS_PORT.RUNNINGSTATUS);
		if(null == moObject){
			return -1;
		}else{
			Integer value = Integer.parseInt(moObject.toString());
			return value;
		}		
	}

	public void setRunningStatus(EnumDefine.RUNNING_STATUS_E runningStatus) {
		this.mo.setProperty(TLV.SAS_PORT.RUNNINGSTATUS,
				Integer.valueOf(runningStatus.getValue()));
	}

	public EnumDefine.PORT_LOGIC_TYPE_E getLogicType() {
		Object moObject = this.mo.getProperty(TLV.SAS_PORT.LOGICTYPE);
		if(null == moObject){
			return null;
		}else{
			Integer value = Integer.parseInt(moObject.toString());
			return EnumDefine.PORT_LOGIC_TYPE_E.valueOf(value);
		}		
	}

	public void setLogicType(EnumDefine.PORT_LOGIC_TYPE_E logicType) {
        this.mo.setProperty(TLV.SAS_PORT.LOGICTYPE, Integer.valueOf(logicType.getValue()));

	}

	public Long getRunSpeed() {
		return this.mo.getLongProperty(TLV.SAS_PORT.RUNSPEED);
	}

	public void setRunSpeed(Long runSpeed) {
        // Counters, speed and start time are stored wrapped in UnsignedInt32 and read back through
        // getLongProperty as Long.
        this.mo.setProperty(TLV.SAS_PORT.RUNSPEED, new UnsignedInt32(runSpeed));
	}

	public String getWwn() {
		return this.mo.getStrProperty(TLV.SAS_PORT.WWN);
	}

	public void setWwn(String wwn) {
        this.mo.setProperty(TLV.SAS_PORT.WWN, wwn);
	}

	public EnumDefine.INI_OR_TGT_E getIniOrTgt() {
		Object moObject = this.mo.getProperty(TLV.SAS_PORT.INIORTGT);
		if(null == moObject){
			return null;
		}else{
			Integer value = Integer.parseInt(moObject.toString());
			return EnumDefine.INI_OR_TGT_E.valueOf(value);
		}		
	}

	public void setIniOrTgt(EnumDefine.INI_OR_TGT_E iniOrTgt) {
        this.mo.setProperty(TLV.SAS_PORT.INIORTGT, Integer.valueOf(iniOrTgt.getValue()));
	}

	public Boolean getPortSwitch() {
		return this.mo.getBoolProperty(TLV.SAS_PORT.PORTSWITCH);
	}

	public void setPortSwitch(Boolean portSwitch) {
        this.mo.setProperty(TLV.SAS_PORT.PORTSWITCH, portSwitch);
	}

	public Long getInvalidDword() {
		return this.mo.getLongProperty(TLV.SAS_PORT.INVALIDDWORD);
	}

	public void setInvalidDword(Long invalidDword) {
        this.mo.setProperty(TLV.SAS_PORT.INVALIDDWORD, new UnsignedInt32(invalidDword));
	}

	public Long getDisparityError() {
		return this.mo.getLongProperty(TLV.SAS_PORT.DISPARITYERROR);
	}

	public void setDisparityError(Long disparityError) {
        this.mo.setProperty(TLV.SAS_PORT.DISPARITYERROR, new UnsignedInt32(disparityError));
	}

	public Long getLossDword() {
		return this.mo.getLongProperty(TLV.SAS_PORT.LOSSDWORD);
	}

	public void setLossDword(Long lossDword) {
        this.mo.setProperty(TLV.SAS_PORT.LOSSDWORD, new UnsignedInt32(lossDword));
	}

	public Long getPHYResetErrors() {
		return this.mo.getLongProperty(TLV.SAS_PORT.PHYRESETERRORS);
	}

	public void setPHYResetErrors(Long pHYResetErrors) {
        this.mo.setProperty(TLV.SAS_PORT.PHYRESETERRORS, new UnsignedInt32(pHYResetErrors));
	}

	public Long getStartTime() {
		return this.mo.getLongProperty(TLV.SAS_PORT.STARTTIME);
	}

	public void setStartTime(Long startTime) {
        this.mo.setProperty(TLV.SAS_PORT.STARTTIME, new UnsignedInt32(startTime));
	}
	
	/**
	 * RecordParser calls this only when the port's running status is LINK_UP; otherwise this
	 * property stays unwritten.
	 */
	public void setCurrentPeerID(String currentPeerID) {
        this.mo.setProperty(TLV.SAS_PORT.CURRENT_PEER_ID, currentPeerID);
		
	}
	
	public String getCurrentPeerID() {
		return this.mo.getStrProperty(TLV.SAS_PORT.CURRENT_PEER_ID);
	}

	public void setSuggestPeerID(String suggestPeerID) {
	    this.mo.setProperty(TLV.SAS_PORT.SUGGEST_PEER_ID, suggestPeerID);	
	}
	
	public String getSuggestPeerID() {
		return this.mo.getStrProperty(TLV.SAS_PORT.SUGGEST_PEER_ID);
	}
}
