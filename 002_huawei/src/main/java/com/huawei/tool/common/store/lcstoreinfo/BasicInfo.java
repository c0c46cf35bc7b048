/*
 * Plain holder for site-level facts: site name, date, several version strings, storage device,
 * network solution and virtualization type, each a String that stays null until its setter runs.
 * There is no validation or derived state, and each getter returns exactly what the matching
 * setter stored. StockInfo keeps one of these as its basic part.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class BasicInfo {
    private String siteName;

    private String date;

    private String careVersion;

    private String solutionVersion;

    private String manageOneVersion;

    private String storeDevice;

    private String networkSolution;

    private String virType;

    public String getSolutionVersion() {
        return solutionVersion;
    }

    public void setSolutionVersion(String solutionVersion) {
        this.solutionVersion = solutionVersion;
    }

    public String getCareVersion() {
        return careVersion;
    }

    public void setCareVersion(String careVersion) {
        this.careVersion = careVersion;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getManageOneVersion() {
        return manageOneVersion;
    }

    public void setManageOneVersion(String manageOneVersion) {
        this.manageOneVersion = manageOneVersion;
    }

    public String getStoreDevice() {
        return storeDevice;
    }

    public void setStoreDevice(String storeDevice) {
        this.storeDevice = storeDevice;
    }

    public String getNetworkSolution() {
        return networkSolution;
    }

    public void setNetworkSolution(String networkSolution) {
        this.networkSolution = networkSolution;
    }

    public String getVirType() {
        return virType;
    }

    public void setVirType(String virType) {
        this.virType = virType;
    }

    @Override
    public String toString() {
        return "BasicInfo{" +
                "manageOneVersion='" + manageOneVersion + '\'' +
                ", networkSolution='" + networkSolution + '\'' +
                ", virType='" + virType + '\'' +
                '\'' +
                ", storeDevice='" + storeDevice + '\'' +
                '}';
    }
}
