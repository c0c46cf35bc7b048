/*
 * Describes one threshold setting: an office id, environment name, node type, item number, Chinese
 * and English item descriptions, and a numeric value with its unit. These are exposed through
 * getters and setters added to what CountInfo provides.
 */
package com.huawei.tool.entities;

import com.huawei.tool.common.Unit;

/**
 * Threshold configuration
 */
public class ThresholdConfig extends CountInfo {

	/**
	 * Starts at -1, and officeId starts at 0, until they are changed through their setters.
	 */
	private Long thresholdId = -1L;
	private Long officeId = 0L;
	private String environmentName;
	private String nodeType;
	private Long itemNo;
	private String itemDescZh;
	private String itemDescEn;
	/**
	 * A boxed Long that stays null until it is set. Its unit defaults to Unit.Percentage.
	 */
	private Long value;
	private Unit unit = Unit.Percentage;

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getItemDescZh() {
		return itemDescZh;
	}

	public void setItemDescZh(String itemDescZh) {
		this.itemDescZh = itemDescZh;
	}

	public String getItemDescEn() {
		return itemDescEn;
	}

	public void setItemDescEn(String itemDescEn) {
		this.itemDescEn = itemDescEn;
	}

	public Long getThresholdId() {
		return thresholdId;
	}

	public void setThresholdId(Long thresholdId) {
		this.thresholdId = thresholdId;
	}

	public Long getOfficeId() {
		return officeId;
	}

	public void setOfficeId(Long officeId) {
		this.officeId = officeId;
	}

	public Long getItemNo() {
		return itemNo;
	}

	public void setItemNo(Long itemNo) {
		this.itemNo = itemNo;
	}

	public Long getValue() {
		return value;
	}

	public void setValue(Long value) {
		this.value = value;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

}
