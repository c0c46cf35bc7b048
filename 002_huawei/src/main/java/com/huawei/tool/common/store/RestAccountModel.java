/*
 * Holds one row of REST account settings: row number, environment instance name, node type, REST
 * user, tenant user and description. It is a plain bean with the default constructor and setters;
 * every String starts null and rowid starts at 0.
 */
package com.huawei.tool.common.store;

/**
 * rest账号模型
 *
 */
public class RestAccountModel {

    /**
     * 行号
     */
    private int rowid;

    /**
     * 环境实例名称
     */
    private String environmentName;

    /**
     * 节点类型
     */
    private String nodeType;

    /**
     * rest账号
     */
    private String restUser;

    /**
     * 租户名称
     */
    private String tenantUser;

    /**
     * 描述
     */
    private String desc;

    /**
     * Returns 0 for a row whose number was never set, so that case cannot be told apart from an
     * explicit zero.
     */
    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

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

    public String getRestUser() {
        return restUser;
    }

    public void setRestUser(String restUser) {
        this.restUser = restUser;
    }

    public String getTenantUser() {
        return tenantUser;
    }

    public void setTenantUser(String tenantUser) {
        this.tenantUser = tenantUser;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
