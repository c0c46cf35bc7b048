package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;

/**
 * power mo
 *
 */
public class PowerMO extends HardwareInfoAdapter {
	/**
	 * All reads and writes go through this MO, so a PowerMO is a view on it and changes show up in
	 * any other holder of the same MO.
	 */
	private final MO mo;

	/**
	 * constructor
	 * 
	 * @param mo
	 */
	public PowerMO(MO mo) {
		this.mo = mo;
	}

	/**
	 * is normal
	 * @return true
	 */
	public boolean isNormal() {
		// Always reports normal, whatever the health or running status stored in the MO.
		return true;
	}	

	/**
	 * get the UUID 
	 * @return
	 */
	public UUID getUUID() {
		return mo.getUUID();
	}

	/**
	 * get the MO Type
	 * @return
	 */
	@Override
	public MOType getType() {
		// Throws NullPointerException if TYPE was never set, and NumberFormatException if its text
		// is not a whole number; compare SasPortMO, which returns null instead.
		return MOType.getType(Integer.parseInt(this.mo
				.getProperty(TLV.POWER.TYPE).toString()));
	}

	/**
	 * set the MO Type
	 * 
	 * @param type
	 */
	public void setType(MOType type) {
		// Stored as an Integer so that getType can parse it back through toString.
		this.mo.setProperty(TLV.POWER.TYPE, Integer.valueOf(type.getValue()));
	}

	/**
	 * get the ID
	 * 
	 * @return
	 */
	public String getID() {
		return this.mo.getStrProperty(TLV.POWER.ID);
	}

	/**
	 * set the ID
	 * @param id
	 */
	public void setID(String id) {
		this.mo.setProperty(TLV.POWER.ID, id);
	}

	
	public int getSlotID() {
		// The slot number comes from the ID text through HardwareUtils, so it is only as valid as
		// the stored ID.
		return HardwareUtils.parserID(getID());
	}

	/**
	 * get the name
	 * @return
	 */
	public String getName() {
		return this.mo.getStrProperty(TLV.POWER.NAME);
	}

	/**
	 * set the name
	 * @param name
	 */
	public void setName(String name) {
		this.mo.setProperty(TLV.POWER.NAME, name);
	}

	/**
	 * get the parent type
	 * @return
	 */
	public int getParentType() {
		// Like getType, this throws if PARENTTYPE is missing or not numeric.
		return Integer.parseInt(this.mo
				.getProperty(TLV.POWER.PARENTTYPE).toString());
	}

	/**
	 * set the parent type
	 * @param parentType
	 */
	public void setParentType(MOType parentType) {
		this.mo.setProperty(TLV.POWER.PARENTTYPE,
				Integer.valueOf(parentType.getValue()));
	}

	/**
	 * get the parent id
	 * @return
	 */
	public String getParentID() {
		return this.mo.getStrProperty(TLV.POWER.PARENTID);
	}

	/**
	 * set parent id
	 * @param parentID
	 */
	public void setParentID(String parentID) {
		this.mo.setProperty(TLV.POWER.PARENTID, parentID);
	}

	/**
	 * get location
	 * @return
	 */
	public String getLocation() {
		return this.mo.getStrProperty(TLV.POWER.LOCATION);
	}

	/**
	 * set location
	 * @param location
	 */
	public void setLocation(String location) {
		this.mo.setProperty(TLV.POWER.LOCATION, location);
	}


	/**
	 * get health status
	 * @return
	 */
	public int getHealthStatus() {
		return this.mo.getIntProperty(TLV.POWER.HEALTHSTATUS);
	}

	/**
	 * set health status
	 * @param healthStatus
	 */
	public void setHealthStatus(EnumDefine.HEALTH_STATUS_E healthStatus) {
		this.mo.setProperty(TLV.POWER.HEALTHSTATUS,
				Integer.valueOf(healthStatus.getValue()));
	}

	/**
	 * get running status
	 * @return
	 */
	public int getRunningStatus() {
		return this.mo.getIntProperty(TLV.POWER.RUNNINGSTATUS);
	}

	/**
	 * set running status
	 * @param runningStatus
	 */
	public void setRunningStatus(EnumDefine.RUNNING_STATUS_E runningStatus) {
		this.mo.setProperty(TLV.POWER.RUNNINGSTATUS,
				Integer.valueOf(runningStatus.getValue()));
	}
	
	
	/**
	 * get power count
	 * @return
	 */
	public long getCount() {
		return this.mo.getLongProperty(TLV.POWER.COUNT);
	}
	
	/**
	 * get power temperature
	 * @return
	 */
	public long getTemperature() {
		return this.mo.getLongProperty(TLV.POWER.TEMPERATURE);
	}
	
	/**
	 * get power type
	 * @return
	 */
	public EnumDefine.POWER_TYPE_E getPowerType() {
		// The stored integer is mapped back to the enum, so any value outside the enum's defined
		// set depends on how valueOf handles it.
		return EnumDefine.POWER_TYPE_E.valueOf(this.mo.getIntProperty(TLV.POWER.POWERTYPE));
	}
	
	/**
	 * get power input voltage
	 * @return
	 */
	public long getInputVoltage() {
		return this.mo.getLongProperty(TLV.POWER.INPUTVOLTAGE);
	}
	
	/**
	 * get power output voltage
	 * @return
	 */
	public long getOutputVoltage() {
		return this.mo.getLongProperty(TLV.POWER.OUTPUTVOLTAGE);
	}

	/**
	 * get power manufacturer name
	 * @return
	 */
	public String getManufacturer() {
		return this.mo.getStrProperty(TLV.POWER.MANUFACTURER);
	}

	/**
	 * get power model number
	 * @return
	 */
	@Override
	public String getModel() {
		return this.mo.getStrProperty(TLV.POWER.MODEL);
	}
	
	/**
	 * get power version
	 * @return
	 */
	public String getVersion() {
		return this.mo.getStrProperty(TLV.POWER.VERSION);
	}
	
	/**
	 * get power produce date
	 * @return
	 */
	public String getProduceDate() {
		return this.mo.getStrProperty(TLV.POWER.PRODUCEDATE);
	}

	/**
	 * get power serial number
	 * @return
	 */
	public String getSerialNumber() {
		return this.mo.getStrProperty(TLV.POWER.SERIALNUMBER);
	}

}
