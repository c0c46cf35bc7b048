/*
 * Mutable cursor shared by the writer helpers while they write data rows. It holds the current
 * region name and service name, along with the sheet rows where each run of equal values began and
 * where it currently ends, so a run can be merged once it closes. The constructor sets all four
 * bounds and originIndex to the first data row, while startIndex stays 0 unless setStartIndex is
 * called.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import org.apache.poi.ss.usermodel.Sheet;

public class MergeFlag {
    /**
     * Inclusive 0-based bounds of the current run of equal region names; when start equals end the
     * run is a single row and needs no merge.
     */
    private int regionStart;
    private int regionEnd;
    private int serviceStart;
    private int serviceEnd;
    private int startIndex;
    /**
     * First data row; row offsets i from the write loops are added to it.
     */
    private int originIndex;
    private Sheet serviceSheet;
    private String serviceName;
    private String regionName;
    /**
     * Number of input entries the write loop covers.
     */
    private int infoListSize;

    public MergeFlag(int startIndex, Sheet serviceSheet, int infoListSize) {
        this.regionStart = startIndex;
        this.regionEnd = startIndex;
        this.serviceStart = startIndex;
        this.serviceEnd = startIndex;
        this.serviceSheet = serviceSheet;
        this.infoListSize = infoListSize;
        this.originIndex = startIndex;
    }

    public void setRegionStart(int regionStart) {
        this.regionStart = regionStart;
    }

    public void setRegionEnd(int regionEnd) {
        this.regionEnd = regionEnd;
    }

    public void setServiceStart(int serviceStart) {
        this.serviceStart = serviceStart;
    }

    public void setServiceEnd(int serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setOriginIndex(int originIndex) {
        this.originIndex = originIndex;
    }

    public void setServiceSheet(Sheet serviceSheet) {
        this.serviceSheet = serviceSheet;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setInfoListSize(int infoListSize) {
        this.infoListSize = infoListSize;
    }

    public int getRegionStart() {
        return regionStart;
    }

    public int getRegionEnd() {
        return regionEnd;
    }

    public int getServiceStart() {
        return serviceStart;
    }

    public int getServiceEnd() {
        return serviceEnd;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getOriginIndex() {
        return originIndex;
    }

    public Sheet getServiceSheet() {
        return serviceSheet;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getInfoListSize() {
        return infoListSize;
    }
}
