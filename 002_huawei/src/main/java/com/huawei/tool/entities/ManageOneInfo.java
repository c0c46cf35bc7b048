/*
 * Plain bean for an environment name, office name and floating IP. The getters of the last two
 * carry fastjson JSONField names, so serialization writes them as office_name and float_ip, while
 * environmentName keeps its own name.
 */
package com.huawei.tool.entities;

import com.alibaba.fastjson.annotation.JSONField;

public class ManageOneInfo {
    private String environmentName;
    private String officeName;
    private String floatIp;

    @JSONField(name = "office_name")
    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    @JSONField(name = "float_ip")
    public String getFloatIp() {
        return floatIp;
    }

    public void setFloatIp(String floatIp) {
        this.floatIp = floatIp;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

}
