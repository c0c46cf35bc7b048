/*
 * Lists the configuration item types a node can carry, each with its stored text value.
 */
package com.huawei.fusioncare;

/**
 * 节点的配置项类型，存于节点的ciType
 */
public enum CiType {
    /**
     * 云服务节点
     */
    CloudService("CloudService");

    private final String value;

    CiType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
