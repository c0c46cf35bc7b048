package com.huawei.ism.connection;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Builds connections to the TLV device stand-in the way a host program does: starts the framework
 * runtime, registers the TLV connection class and builds the connection from login properties.
 */
public final class StandInConnections
{
    public static final String USER = "admin";

    public static final String PASSWORD = "Admin@storage1";

    static
    {
        FrameworkInitiator.init(System.getProperty("java.io.tmpdir"));
    }

    private StandInConnections()
    {
    }

    public static TLVConnection build(int port, String password)
    {
        ConnectionManager.getInstance().registerConnectionClass(DeviceType.OCEAN_STOR.name(), TLVConnectionImpl.class);
        Properties properties = new Properties();
        properties.setProperty(IConnection.USER_NAME, USER);
        properties.setProperty(IConnection.USER_WORD, password);
        properties.setProperty(IConnection.USERSCOPE, "0");
        properties.setProperty(IConnection.IP_OR_NAME, InetAddress.getLoopbackAddress().getHostAddress());
        properties.setProperty(IConnection.PORT, String.valueOf(port));
        properties.setProperty(IConnection.CONN_PROTOCOL, String.valueOf(TLVConnection.CONN_PROTOCOL_SOCKET));
        return (TLVConnection) ConnectionManager.getInstance().buildConnection(DeviceType.OCEAN_STOR.name(),
                properties);
    }

    /**
     * Builds a logged-in connection and registers it for the device ID.
     */
    public static TLVConnection connect(int port, String deviceID)
    {
        TLVConnection connection = build(port, PASSWORD);
        connection.setDeviceID(deviceID);
        ConnectionManager.getInstance().setConnection(deviceID, connection);
        connection.authenticate();
        return connection;
    }
}
