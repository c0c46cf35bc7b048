/*
 * Holds one capacity record per service resource, with the raw figures and ratios kept as strings,
 * plus helpers that turn those strings into display text. The helper methods read no fields; they
 * take their values as arguments. The capacity helpers scale a value through CapacityComputeUtil,
 * where one count from validateCountByUnit drives both the divided number and the changed unit
 * label. getErrorDescStr prefers an explicit error description and otherwise grades the usage
 * ratio against thresholds from Threshold.properties, localizing keys through the given
 * ResourceBundle.
 */
package com.huawei.tool.bean;

import com.huawei.tool.common.CapacityComputeUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;

import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

public class HcServiceCapacityInfo {
    /**
     * Starts at -1 until setId assigns a value.
     */
    private Long id = -1L;

    private String serviceName;

    /**
     * cpu,内存，磁盘
     */
    private String resourceName;

    /**
     * 任务Id
     */
    private Long taskId;

    /**
     * 超售总容量
     */
    private String overSubTotalCapacity;

    /**
     * 超售分配容量
     */
    private String overSubAllocatedCapacity;

    /**
     * 超售率
     */
    private String overSubRatio;

    /**
     * 总容量
     */
    private String totalCapacity;

    /**
     * 使用容量
     */
    private String usedCapacity;

    /**
     * 使用率
     */
    private String ratio;

    /**
     * 容量单位
     */
    private String unit;

    private String regionName;
    /**
     * 错误提示
     */
    private String errorDesc;

    /**
     * Returns localized text for a record: a non-blank errorDescStr wins, and otherwise the ratio
     * picks a severity message key. With a blank errorDescStr, ratioStr must be non-null, since it
     * is split without a check.
     */
    public String getErrorDescStr(String errorDescStr,String ratioStr, ResourceBundle bundleGetName){
        String errorInfoToDisplay = "";
        if(StringUtils.isNotBlank(errorDescStr)){
            errorInfoToDisplay = errorDescStr;
            // A description of the form key@detail localizes only the key and appends the detail
            // in parentheses, so "diskFail@sda" becomes the bundle text for diskFail followed by
            // "(sda)". With more than one "@", only the text between the first and second becomes
            // the detail.
            if(errorInfoToDisplay.contains("@")){
                // A description ending in "@" keeps an empty second part.
                String selfErrorDesc = errorInfoToDisplay.split("@")[0];
                String errorDetail = errorInfoToDisplay.split("@", -1)[1];
                return  CommonOp.getString(bundleGetName,selfErrorDesc)+"("+errorDetail+")";
            }else{
                return CommonOp.getString(bundleGetName,errorInfoToDisplay);
            }
        }

        // Only the integer part is graded, so "85.9" is compared as 85 and never rounded up.
        String curRatio = ratioStr.split("\\.")[0];
        // The file is loaded on every call and before the numeric check, so all four threshold
        // keys must hold integers even when the ratio turns out non-numeric; a missing key makes
        // Integer.valueOf throw.
        Properties properties = PropertiesUtil.getPropertiesFromFile("Threshold.properties");
        int capacityCriticalThre = Integer.valueOf(properties.getProperty("capacityCriticalThreshold"));
        int capacityMajorThre = Integer.valueOf(properties.getProperty("capacityMajorThreshold"));
        int capacityMinorThre = Integer.valueOf(properties.getProperty("capacityMinorThreshold"));
        int capacityWarningThre = Integer.valueOf(properties.getProperty("capacityWarningThreshold"));
        if (CommonUtil.isNumeric(curRatio)) {
            int intCurRatio = Integer.valueOf(curRatio);
            // Checks run from most to least severe, so the first threshold met wins; with
            // thresholds 90, 80, 70 and 60, a ratio of 85 fails critical and returns the
            // majorRatio text.
            if (intCurRatio >= capacityCriticalThre) {
                return CommonOp.getString(bundleGetName,"criticalRatio");
            }else if (intCurRatio >= capacityMajorThre) {
                return CommonOp.getString(bundleGetName,"majorRatio");
            }else if (intCurRatio >= capacityMinorThre) {
                return CommonOp.getString(bundleGetName,"minorRatio");
            }else if (intCurRatio >= capacityWarningThre) {
                return CommonOp.getString(bundleGetName,"warningRatio");
            } else {
                // Below the warning threshold no message applies, so the blank description passed
                // in is returned as it came.
                return errorDescStr;
            }
        }else{
            // A ratio whose integer part is not numeric is shown unchanged instead of graded.
            return ratioStr;
        }
    }

    /**
     * Adds a percent sign only when the integer part is numeric: "42.7" becomes "42.7%", while a
     * non-numeric value is returned unchanged.
     */
    public String getRatioStr(String ratio) {
        String curRatio = ratio.split("\\.")[0];
        if (CommonUtil.isNumeric(curRatio)) {
            return ratio + "%";
        }else{
            return ratio;
        }
    }

    public String getUsedCapacityStr(String usedCapacity, boolean needUnit, String resourceNameStr, String unitStr){
        // CPU values are never rescaled here, even when needUnit is true; the other capacity
        // helpers make no such exception and pass cpu through validateCountByUnit like any
        // resource.
        if (needUnit && !"cpu".equalsIgnoreCase(resourceNameStr)) {
            // The same count feeds both the division and the unit label, which keeps the number
            // and its unit in step.
            int changeUsedCount = CapacityComputeUtil.validateCountByUnit(resourceNameStr, unitStr, usedCapacity);
            String usedCapacityStr = CapacityComputeUtil.getDividedValue(usedCapacity, changeUsedCount);
            String changeUsedUnit = CapacityComputeUtil.getChangedUnit(changeUsedCount, unitStr);
            return usedCapacityStr + " " + changeUsedUnit;
        }else{
            return usedCapacity;
        }
    }


    /**
     * Without needUnit the raw string comes back with no unit at all; otherwise the result is the
     * scaled number, a space, then the unit from getChangedUnit.
     */
    public String getTotalCapacityStr(String totalCapacity, boolean needUnit, String resourceNameStr, String unitStr){
        if (!needUnit) {
            return totalCapacity;
        }
        int changeTotalCount = CapacityComputeUtil.validateCountByUnit(resourceNameStr, unitStr, totalCapacity);
        String totalCapacityStr = CapacityComputeUtil.getDividedValue(totalCapacity, changeTotalCount);
        String changeTotalUnit = CapacityComputeUtil.getChangedUnit(changeTotalCount, unitStr);
        return totalCapacityStr + " " + changeTotalUnit;
    }


    /**
     * Same scaling as getTotalCapacityStr, applied to the oversold total.
     */
    public String getOverSubTotalCapacityStr(String overSubTotalCapacity, boolean needUnit, String resourceNameStr, String unitStr){
        if (!needUnit) {
            return overSubTotalCapacity;
        }
        int changeOverSubTotalCount = CapacityComputeUtil.validateCountByUnit(resourceNameStr, unitStr, overSubTotalCapacity);
        String overSubTotalCapacityStr = CapacityComputeUtil.getDividedValue(overSubTotalCapacity, changeOverSubTotalCount);
        String changeOverSubTotalUnit = CapacityComputeUtil.getChangedUnit(changeOverSubTotalCount, unitStr);
        return overSubTotalCapacityStr + " " + changeOverSubTotalUnit;
    }


    /**
     * Same scaling for the oversold allocated amount; its count is worked out from this value
     * itself, not shared with the total.
     */
    public String getOverSubAllocatedCapacityStr(String overSubAllocatedCapacity, boolean needUnit, String resourceNameStr, String unitStr){
        if (!needUnit) {
            return overSubAllocatedCapacity;
        }
        int changeAllocatedCount = CapacityComputeUtil.validateCountByUnit(resourceNameStr, unitStr, overSubAllocatedCapacity);
        String allocatedCapacity = CapacityComputeUtil.getDividedValue(overSubAllocatedCapacity, changeAllocatedCount);
        String changeAllocatedUnit = CapacityComputeUtil.getChangedUnit(changeAllocatedCount, unitStr);
        return allocatedCapacity + " " + changeAllocatedUnit;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getOverSubTotalCapacity() {
        return overSubTotalCapacity;
    }

    public void setOverSubTotalCapacity(String overSubTotalCapacity) {
        this.overSubTotalCapacity = overSubTotalCapacity;
    }

    public String getOverSubAllocatedCapacity() {
        return overSubAllocatedCapacity;
    }

    public void setOverSubAllocatedCapacity(String overSubAllocatedCapacity) {
        this.overSubAllocatedCapacity = overSubAllocatedCapacity;
    }

    public String getOverSubRatio() {
        return overSubRatio;
    }

    public void setOverSubRatio(String overSubRatio) {
        this.overSubRatio = overSubRatio;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }
}
