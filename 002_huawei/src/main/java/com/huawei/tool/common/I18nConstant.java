/*
 * Holds string keys for localized Web UI messages, grouped by prefix. access.add.node.* covers
 * errors when adding a node, remote.inspect.* covers connection, login and directory errors during
 * remote inspection, and SFTP_ERROR covers file transfer.
 */
package com.huawei.tool.common;

/**
 * Web UI国际化用常数
 * 
 */
public class I18nConstant {
    /**
     * SFTP传送错误
     */
    public static final String STFP_ERROT = "SFTP_ERROR";

    /**
     * Callers see only the value string, so each value must stay equal to the key it is looked up
     * by; the constant name can change without affecting that.
     */
    public static final String ACCESS_ADD_NODE_ERROR_IP_UNREACABLE = "access.add.node.error.ip.unreachable";
    public static final String ACCESS_ADD_NODE_ERROR_IAASSERVICE_ERROR = "access.add.node.error.iaasservice.error";
    public static final String ACCESS_ADD_NODE_ERROR_SYSTEM_INNER_ERROR = "access.add.node.error.system.inner.error";
    public static final String ACCESS_ADD_NODE_ERROR_IP_USER_PWD_ERROR = "access.add.node.error.ip.user.pwd.error";
    public static final String ACCESS_ADD_NODE_ERROR_NODE_EXIST = "access.add.node.error.node.exist";
    // IP地址不正确
    public static final String ACCESS_ADD_NODE_ERROR_IP_INCORRECT = "access.add.node.error.ip.incorrect";

    // 远程巡检时连接主机错误
    public static final String REMOTE_INSPECT_NODE_CONNECTION_ERROR = "remote.inspect.node.connection.error";

    // 远程巡检时登录认证错误
    public static final String REMOTE_INSPECT_NODE_VERIFY_ERROR = "remote.inspect.node.verify.error";

    // 远程巡检时切换目录错误
    public static final String REMOTE_INSPECT_SWITCH_DIRECTORY_ERROR = "remote.inspect.switch.directory.error";

    // 升级巡检，升级安装页面，节点列表中至少需要有一项ManageOne
    public static final String ACCESS_ADD_NODE_ERROR_NO_MANAGEONE = "access.add.node.error.no.manageone";
}
