/*
 * Builds a WmicConnection for a device: the framework DevNode is converted to the older entity,
 * whose IP and login user create the connection, and connect is called before it is returned.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.EntityUtils;
import com.huawei.ism.tool.obase.exception.ToolException;

/**
 * WmicConnectionCreator
 */
public class WmicConnectionCreator {
    private DevNode devNode = null;

    public WmicConnectionCreator(com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode) {
        this.devNode = EntityUtils.toOldDev(devNode);
    }

    /**
     * create
     * @return WmicConnection
     * @throws ToolException exception
     */
    public WmicConnection create() throws ToolException {
        return createSimpleWmicConnection(devNode);
    }

    private WmicConnection createSimpleWmicConnection(DevNode node) throws ToolException {
        // The constructor already runs the OS check, local-host detection and wmic probe; connect
        // only logs.
        WmicConnection connection = new WmicConnection(node.getIp(), node.getLoginUser());
        connection.connect();
        return connection;
    }
}
