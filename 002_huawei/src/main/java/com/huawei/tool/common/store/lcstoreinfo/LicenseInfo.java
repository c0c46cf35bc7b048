/*
 * Holds one pool's license and SnS agreement details, all as Strings. Counts and dates are kept as
 * text, and nothing here parses, compares or checks them for expiry, so any date ordering or
 * arithmetic must be done by callers. Every field starts null and is filled only through its
 * setter. Both ResourcePoolInfo and FCResourcePoolInfo nest one of these.
 */
package com.huawei.tool.common.store.lcstoreinfo;

public class LicenseInfo {

    // ESN
    private String esn;

    // 加载License总数
    private String loadLicenseTotal;

    // 已分配数量
    private String assignedNum;

    // License名称
    private String licenseName;

    // SnS名称
    private String snsName;

    // SnS协议生效日期
    private String snsEffectiveDate;

    // SnS协议失效日期
    private String snsExpirationDate;

    // License类型
    private String licenseType;

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getLoadLicenseTotal() {
        return loadLicenseTotal;
    }

    public void setLoadLicenseTotal(String loadLicenseTotal) {
        this.loadLicenseTotal = loadLicenseTotal;
    }

    public String getAssignedNum() {
        return assignedNum;
    }

    public void setAssignedNum(String assignedNum) {
        this.assignedNum = assignedNum;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getSnsName() {
        return snsName;
    }

    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }

    public String getSnsEffectiveDate() {
        return snsEffectiveDate;
    }

    public void setSnsEffectiveDate(String snsEffectiveDate) {
        this.snsEffectiveDate = snsEffectiveDate;
    }

    public String getSnsExpirationDate() {
        return snsExpirationDate;
    }

    public void setSnsExpirationDate(String snsExpirationDate) {
        this.snsExpirationDate = snsExpirationDate;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    @Override
    public String toString() {
        return "LicenseInfo{" +
                "esn='" + esn + '\'' +
                ", loadLicenseTotal=" + loadLicenseTotal +
                ", assignedNum=" + assignedNum +
                ", licenseName='" + licenseName + '\'' +
                ", snsName='" + snsName + '\'' +
                ", snsEffectiveDate='" + snsEffectiveDate + '\'' +
                ", snsExpirationDate='" + snsExpirationDate + '\'' +
                '}';
    }
}
