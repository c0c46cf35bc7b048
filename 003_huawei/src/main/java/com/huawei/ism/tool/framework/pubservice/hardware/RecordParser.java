/*
 * Turns lists of TLV Records read from a storage device into typed hardware beans: Ethernet ports,
 * power modules, SAS ports and PCIe ports. Each of these four parsers first rejects an empty
 * record list and logs the device ID. It then reads fixed parameter indexes from each record and
 * builds an MO identity from the device ID, the resolved type and the record ID. It copies the
 * values onto a new bean and collects one bean per record, in input order. SAS and PCIe ports also
 * read a current peer ID, but only when their running status equals LINK_UP.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.EnumDefine;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * MO Record to MO Bean Parser
 * 
 *
 */
public final class RecordParser {

	/**
	 * Private constructor keeps the class static-only; every member is a static parse or check
	 * method.
	 */
	private RecordParser() {

	}

	/**
	 * parse record to disk mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return an empty list
	 * @throws ToolException
	 */
	public static List<DiskMO> parse2DiskMO(List<Record> records,
			String deviceID) throws ToolException {
		return new ArrayList<DiskMO>();
	}

	/**
	 * parse record to ctrl mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return an empty list
	 * @throws ToolException
	 */
	public static List<ControllerMO> parse2ControllerMO(List<Record> records,
			String deviceID) throws ToolException {
		return new ArrayList<ControllerMO>();
	}

	/**
	 * parse record to intf module mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return an empty list
	 * @throws ToolException
	 */
	public static List<IntfModuleMO> parse2IntfModuleMO(List<Record> records, String deviceID) 
			throws ToolException {
		return new ArrayList<IntfModuleMO>();
	}

	/**
	 * parse record to ethernet port mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return
	 * @throws ToolException
	 */
	public static List<EthPortMO> parse2EthPortMO(List<Record> records,
			String deviceID) throws ToolException {
		// Must run before the loop so that an empty list fails before any bean is built; the
		// device ID is only logged here, not validated.
		checkRecords(records);
		checkDevID(deviceID);
		List<EthPortMO> ethPortMOs = new ArrayList<EthPortMO>();
		// One EthPortMO is produced per record, in list order, so three records yield a
		// three-element list; an exception on any record aborts the call and no partial list is
		// returned.
		for (Record record : records) {
			// Each field is read at the parameter index that its TLV.ETH_PORT descriptor defines,
			// so a record's layout must match those descriptors.
			IsmInteger typeValue = record.
					getParamIntValue(TLV.ETH_PORT.TYPE.getParamIndex());
			String id = record.getParamStrValue(TLV.ETH_PORT.ID.getParamIndex());
			String name = record.getParamStrValue(TLV.ETH_PORT.NAME.getParamIndex());
			IsmInteger parentTypeValue = record.
					getParamIntValue(TLV.ETH_PORT.PARENTTYPE.getParamIndex());
			String parentID = record.getParamStrValue(TLV.ETH_PORT.PARENTID.getParamIndex());
			String location = record.getParamStrValue(TLV.ETH_PORT.LOCATION.getParamIndex());
			IsmInteger runningStatusValue = record.
					getParamIntValue(TLV.ETH_PORT.RUNNINGSTATUS.getParamIndex());

			// Seven values are passed, and checkParams records only that count, logging
			// checkParams:7.
			checkParams(typeValue, id, name, parentTypeValue, parentID, location,
					runningStatusValue);

			// build mo,set the property
			MO mo = new MO(deviceID, MOType.getType(typeValue.intValue()), id);
			EthPortMO ethPortMO = new EthPortMO(mo);
			ethPortMO.setType(MOType.getType(typeValue.intValue()));
			ethPortMO.setID(id);
			ethPortMO.setName(name);
			// The parent type goes through the same MOType lookup as the port's own type, so the
			// port points at its parent component by type and ID.
			ethPortMO.setParentType(MOType.getType(parentTypeValue.intValue()));
			ethPortMO.setParentID(parentID);
			ethPortMO.setLocation(location);
			// The raw status integer is mapped to its RUNNING_STATUS_E constant through
			// valueOf(int).
			ethPortMO.setRunningStatus(EnumDefine.RUNNING_STATUS_E.valueOf(runningStatusValue
					.intValue()));

			ethPortMOs.add(ethPortMO);
		}
		return ethPortMOs;
	}
	
	/**
	 * parse record to power mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return
	 * @throws ToolException
	 */
	public static List<PowerMO> parse2PowerMO(List<Record> records,
			String deviceID) throws ToolException {
		// Same precondition as the Ethernet parser: an empty list throws before the device ID is
		// logged.
		checkRecords(records);
		checkDevID(deviceID);
		List<PowerMO> powerMOs = new ArrayList<PowerMO>();
		// Power records are read with the TLV.POWER indexes but mapped onto the same seven
		// properties as an Ethernet port.
		for (Record record : records) {
			IsmInteger typeValue = record.
					getParamIntValue(TLV.POWER.TYPE.getParamIndex());
			String id = record.getParamStrValue(TLV.POWER.ID.getParamIndex());
			String name = record.getParamStrValue(TLV.POWER.NAME.getParamIndex());
			IsmInteger parentTypeValue = record.
					getParamIntValue(TLV.POWER.PARENTTYPE.getParamIndex());
			String parentID = record.getParamStrValue(TLV.POWER.PARENTID.getParamIndex());
			String location = record.getParamStrValue(TLV.POWER.LOCATION.getParamIndex());
			IsmInteger runningStatusValue = record.
					getParamIntValue(TLV.POWER.RUNNINGSTATUS.getParamIndex());

			checkParams(typeValue, id, name, parentTypeValue, parentID, location,
					runningStatusValue);

			// build mo,set the property
			MO mo = new MO(deviceID, MOType.getType(typeValue.intValue()), id);
			PowerMO powerMO = new PowerMO(mo);
			powerMO.setType(MOType.getType(typeValue.intValue()));
			powerMO.setID(id);
			powerMO.setName(name);
			powerMO.setParentType(MOType.getType(parentTypeValue.intValue()));
			powerMO.setParentID(parentID);
			powerMO.setLocation(location);
			powerMO.setRunningStatus(EnumDefine.RUNNING_STATUS_E.valueOf(runningStatusValue
					.intValue()));

			powerMOs.add(powerMO);
		}
		return powerMOs;
	}
	

	/**
	 * parse record to sas port mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return
	 * @throws ToolException
	 */
	public static List<SasPortMO> parse2SasPortMO(List<Record> records,
			String deviceID) throws ToolException {
		checkRecords(records);
		checkDevID(deviceID);
		List<SasPortMO> sasPortMOs = new ArrayList<SasPortMO>();
		for (Record record : records) {
			IsmInteger typeValue = record
					.getParamIntValue(TLV.SAS_PORT.TYPE.getParamIndex());
			String id = record.getParamStrValue(TLV.SAS_PORT.ID.getParamIndex());
			String name = record.getParamStrValue(TLV.SAS_PORT.NAME.getParamIndex());
			IsmInteger parentTypeValue = record
					.getParamIntValue(TLV.SAS_PORT.PARENTTYPE.getParamIndex());
			String parentID = record.getParamStrValue(TLV.SAS_PORT.PARENTID.getParamIndex());
			String location = record.getParamStrValue(TLV.SAS_PORT.LOCATION.getParamIndex());
			IsmInteger runningStatusValue = record
					.getParamIntValue(TLV.SAS_PORT.RUNNINGSTATUS.getParamIndex());		
			// Stays null unless the port's status is LINK_UP; in that case it is read from the
			// record further down.
			String currentPeerID = null;
			
			// The suggested peer is read for every port, whatever its status, and becomes the
			// eighth value given to checkParams, which logs checkParams:8.
			String suggestPeerID = record.getParamStrValue(TLV.SAS_PORT.SUGGEST_PEER_ID.getParamIndex());
			checkParams(typeValue, id, name, parentTypeValue, parentID, location,
					runningStatusValue, suggestPeerID);

			// build mo,set the property
			MO mo = new MO(deviceID, MOType.getType(typeValue.intValue()), id);
			SasPortMO sasPortMO = new SasPortMO(mo);
			sasPortMO.setType(MOType.getType(typeValue.intValue()));
			sasPortMO.setID(id);
			sasPortMO.setName(name);
			sasPortMO.setParentType(MOType.getType(parentTypeValue.intValue()));
			sasPortMO.setParentID(parentID);
			sasPortMO.setLocation(location);
			sasPortMO.setRunningStatus(EnumDefine.RUNNING_STATUS_E.valueOf(runningStatusValue
					.intValue()));
			sasPortMO.setSuggestPeerID(suggestPeerID);
						
			// Only a port whose status code equals LINK_UP's value gets a current peer. A port
			// that is not linked up leaves currentPeerID unset on the bean. A linked-up port logs
			// checkParams:1 and stores the peer ID read from the record.
			if (EnumDefine.RUNNING_STATUS_E.LINK_UP.getValue() == 
			runningStatusValue.intValue()) {
				currentPeerID = record.
						getParamStrValue(TLV.SAS_PORT.CURRENT_PEER_ID.getParamIndex());
				checkParams(currentPeerID);
				sasPortMO.setCurrentPeerID(currentPeerID);
			}

			sasPortMOs.add(sasPortMO);
		}

		return sasPortMOs;
	}	
	
	/**
	 * parse record to PCIe port mo
	 * 
	 * @param records
	 * @param deviceID
	 * @return
	 * @throws ToolException
	 */
	public static List<PCIePortMO> parse2PCIePortMO(List<Record> records,
			String deviceID) throws ToolException {
		checkRecords(records);
		checkDevID(deviceID);
		List<PCIePortMO> pciePortMOs = new ArrayList<PCIePortMO>();
		for (Record record : records) {
			IsmInteger typeValue = record
					.getParamIntValue(TLV.PCIE_PORT.TYPE.getParamIndex());
			// PCIe port records carry no name, so no name is read and setName is never called;
			// checkParams therefore receives seven values.
			String id = record.getParamStrValue(TLV.PCIE_PORT.ID.getParamIndex());
			IsmInteger parentTypeValue = record
					.getParamIntValue(TLV.PCIE_PORT.PARENTTYPE.getParamIndex());
			String parentID = record
					.getParamStrValue(TLV.PCIE_PORT.PARENTID.getParamIndex());
			String location = record
					.getParamStrValue(TLV.PCIE_PORT.LOCATION.getParamIndex());
			IsmInteger runningStatusValue = record
					.getParamIntValue(TLV.PCIE_PORT.RUNNINGSTATUS.getParamIndex());
			String currentPeerID = null;
			
			String suggestPeerID = record.getParamStrValue(TLV.PCIE_PORT.SUGGEST_PEER_ID.getParamIndex());

			checkParams(typeValue, id, parentTypeValue, parentID,
					location, runningStatusValue, suggestPeerID);
			
			// build mo,set the property
			MO mo = new MO(deviceID, MOType.getType(typeValue.intValue()), id);
			
			PCIePortMO pciePortMO = new PCIePortMO(mo);
			pciePortMO.setType(MOType.getType(typeValue.intValue()));
			pciePortMO.setID(id);
			pciePortMO.setParentType(MOType.getType(parentTypeValue.intValue()));
			pciePortMO.setParentID(parentID);
			pciePortMO.setLocation(location);
			pciePortMO.setRunningStatus(EnumDefine.RUNNING_STATUS_E.valueOf(runningStatusValue
					.intValue()));
			pciePortMO.setSuggestPeerID(suggestPeerID);
			
			// As with SAS ports, the current peer is read and set only when the status code
			// matches LINK_UP.
			if (EnumDefine.RUNNING_STATUS_E.LINK_UP.getValue() == 
			    runningStatusValue.intValue()) {
				currentPeerID = record.
						getParamStrValue(TLV.PCIE_PORT.CURRENT_PEER_ID.getParamIndex());
				checkParams(currentPeerID);
				pciePortMO.setCurrentPeerID(currentPeerID);
			}
			
			pciePortMOs.add(pciePortMO);								 
		}

		return pciePortMOs;
	}

	/**
	 * logs the number of params
	 * 
	 * @param objs
	 */
	private static void checkParams(Object... objs) throws ToolException{
		// Logs only how many arguments were passed; null arguments still count, so
		// checkParams(currentPeerID) with a null value logs checkParams:1.
		ToolLoggerFactory.getLogger(RecordParser.class).info("checkParams:" + objs.length);
	}

	/**
	 * logs the device id
	 * 
	 * @param deviceID
	 */
	private static void checkDevID(String deviceID) throws ToolException{
		// Writes the device ID into the log, so a null ID shows up as checkDevID:null.
		ToolLoggerFactory.getLogger(RecordParser.class).info("checkDevID:" + deviceID);
	}

	/**
	 * @param records the records, must not be empty
	 */
	private static void checkRecords(List<Record> records) throws ToolException{
		// A null list makes isEmpty throw a NullPointerException; an empty list throws
		// ToolException carrying the string operation.log.exception.records.
		if(records.isEmpty()){
			throw new ToolException("operation.log.exception.records");
		}
	}


}
