/*
 * Maps each user data kind to a file name string; deviceNode's value "devicenode_" ends with an
 * underscore and differs in case from its constant.
 */
package com.huawei.ism.tool.framework.platform.common.data;

/**
 * 用户数据类型 <p> 用户存储数据的大类
 *
 */
public enum UserDataType {
    device("device"),deviceNode("devicenode_"),operatingLogs("operatingLogs"),enventConfig("enventConfig");

    private UserDataType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    private String fileName = null;

}
