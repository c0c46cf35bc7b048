/*
 * Opens an SSH connection to a device node using its IP, port and login user's name and password.
 * The class only offers static methods and cannot be instantiated.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.obase.entity.DevNode;

/**
 * 获取节点连接 <br>
 *
 */
public final class ConnectionFactory {
    private ConnectionFactory() {

    }

    /**
     * 获取节点SSH连接 <br>
     */
    public static ICliConnection createConnection(DevNode node) {
        // 获取登录管理设备节点用户
        String pwd = node.getLoginUser().getPassword();
        return new SshConnection(node.getIp(), node.getLoginUser().getUserName(), pwd,
                node.getPort());
    }

}
